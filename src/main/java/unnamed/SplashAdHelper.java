// Plain stand-in for the ad service (splash ad): the ad service is not to be had, so no ad is
// shown in the container. The splash ad shows and closes at once, as a finished one does.
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.garrilix.wifi.bean.CloseHomeSplashEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Splash ad of HomeSplashActivity. It reports through CloseHomeSplashEvent: type 1 when the ad is
 * on screen (the splash fills its progress bar), then type 2 when the ad closes (the splash moves
 * on).
 */
public class SplashAdHelper {
    /**
     * Sent first by loadAd, before TYPE_CLOSED.
     */
    public static final int TYPE_SHOWN = 1;
    public static final int TYPE_CLOSED = 2;

    /**
     * Bound to the main looper, so the events are posted on the main thread whichever thread calls
     * loadAd.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The ad would fill adContainer above bottomLayout (the logo bar); the stand-in leaves both as
     * they are.
     */
    public SplashAdHelper(Activity activity, FrameLayout adContainer, RelativeLayout bottomLayout) {
    }

    /**
     * Each call posts one pair of events; calling it twice reports the ad twice.
     */
    public void loadAd() {
        // Posted, so the splash has started its progress before the ad reports.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Both events are sent back to back in the same main-thread task, so subscribers
                // see shown and then closed with no frame drawn between them.
                EventBus.getDefault().post(new CloseHomeSplashEvent(TYPE_SHOWN));
                EventBus.getDefault().post(new CloseHomeSplashEvent(TYPE_CLOSED));
            }
        });
    }

    /**
     * A real ad resumes its countdown here; the stand-in has none.
     */
    public void onResume() {
    }

    /**
     * A real ad pauses here; the stand-in has nothing to pause.
     */
    public void onStop() {
    }
}
