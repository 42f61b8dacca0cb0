// Plain stand-in for the ad service (feed ads in dialogs): the ad service is not to be had, so no
// feed ad is loaded or shown in the container.
package unnamed;

import android.app.Activity;
import android.widget.FrameLayout;

import com.garrilix.AppApplication;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.utils.LogUtils;

public class FeedAdSinglePresenter {

    private String tag = "FeedAdSinglePresenter";
    /**
     * Created lazily by getInstance; volatile together with the double-checked lock, so another
     * thread never sees a partly built object.
     */
    private static volatile FeedAdSinglePresenter instance;
    private Activity activity;
    private boolean needReload;


    private FeedAdSinglePresenter(Activity activity){
        // The held activity is replaced when it is unset, destroyed or finishing, or when the new
        // one is a HomeActivity; here the field is still null, so the argument is always kept.
        if (this.activity == null
                || this.activity.isDestroyed()
                || this.activity.isFinishing()
                || activity instanceof HomeActivity){
            this.activity = activity;
        }
        loadAd();
    }

    /**
     * The activity passed here counts only on the first call; later calls return the existing
     * instance and ignore it.
     */
    public static FeedAdSinglePresenter getInstance(Activity activity){
        if (instance == null) {
            synchronized (AdManager2.class) {
                if (instance == null) {
                    instance = new FeedAdSinglePresenter(activity);
                }
            }
        }
        return instance;
    }

    public void loadFeedAd(FrameLayout container, boolean needReload,Activity activity){
        if (this.activity == null
                || this.activity.isDestroyed()
                || this.activity.isFinishing()
                || activity instanceof HomeActivity){
            this.activity = activity;
        }
        LogUtils.i(tag,"showFeedAd isLoadAd");
        // When ads are disabled app-wide, needReload is left unchanged and nothing loads, though
        // the activity may still have been swapped above.
        if (AppApplication.isAdDisabled){
            return;
        }
        this.needReload = needReload;
        loadAd();
    }

    public void setListener(FeedAdCallback callback){
    }

    private void loadAd() {

    }

    private void showCachedAd() {

    }

    public void showFeedAd(FrameLayout container, Activity activity){
        if (this.activity == null
                || this.activity.isDestroyed()
                || this.activity.isFinishing()
                || activity instanceof HomeActivity){
            this.activity = activity;
        }
        LogUtils.i(tag,"showFeedAd isLoadAd");
        if (AppApplication.isAdDisabled){
            return;
        }

        // needReload from the last loadFeedAd call makes the next show load afresh once; it is
        // then cleared so later shows use showCachedAd.
        if (needReload) {
            needReload = false;
            loadAd();
        } else {
            showCachedAd();
        }

    }

    /**
     * Drops the held activity, so the process-wide instance does not keep a finished one.
     */
    public void release() {
        activity = null;
    }

    public interface FeedAdCallback {

    }

    public void reportEvent(boolean isSuccess, String msg, String ecpm) {

    }
}
