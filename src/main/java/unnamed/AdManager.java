// Plain stand-in for the ad service (full-screen video): the ad service is not to be had, so no
// ad is shown. Each full-screen video closes at once, as a finished one does.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garrilix.wifi.bean.CloseFullScreenVideoEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Full-screen video ads of the tool pages. When the ad closes, CloseFullScreenVideoEvent carries
 * the position of the page that showed it, and that page continues.
 */
public class AdManager {
    /**
     * Volatile, so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile AdManager instance;
    /**
     * Main-thread handler; the close event is posted through it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AdManager() {
    }

    /**
     * Creates the single instance on the first call; every later call returns that same object.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sets up the ad service; the stand-in has nothing to set up beyond the instance.
     */
    public static void init(Context context) {
        getInstance(context);
    }

    /**
     * Preloads a full-screen video; there is nothing to load.
     */
    public static void preload(Context context) {
        getInstance(context);
    }

    /**
     * Nothing is displayed; only the close event follows, so the page continues just as it would
     * after a watched ad.
     */
    public void showFullScreenVideo(Activity activity, final int position) {
        // Reported after the caller's own code has run, as a real ad closes later.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Carries back the same position the caller passed, so only the page that asked
                // reacts.
                EventBus.getDefault().post(new CloseFullScreenVideoEvent(position));
            }
        });
    }
}
