// Plain stand-in for the ad service (video feed ad of the video tab): the ad service is not to be
// had, so no video is shown. A video asked for is watched to its end at once, as a finished one
// is, and its red packet is asked for.
package unnamed;

import android.app.Activity;

import com.garrilix.AppApplication;

/**
 * Video ads of the video tab (DpRewardEvent type 1 loads one). When a video has been watched, its
 * red packet is asked for through DpRewardModel (Users/redAmount) and the result goes to the
 * callback.
 */
public class VideoPresenter {
    /**
     * Shared singleton, which Phone resets through reflection by name along with the other
     * managers.
     */
    private static VideoPresenter instance;
    /**
     * loadAd hands this to each DpRewardModel it builds, so setCallback must come before loadAd
     * for that request to report to it.
     */
    private DpRewardCallback callback;
    private DpRewardModel rewardModel;

    private VideoPresenter() {
    }

    /**
     * The Activity argument is not used.
     */
    public static synchronized VideoPresenter getInstance(Activity activity) {
        if (instance == null) {
            instance = new VideoPresenter();
        }
        return instance;
    }

    public void setCallback(DpRewardCallback callback) {
        this.callback = callback;
    }

    /**
     * Releases the previous model before making a new one, so at most one reward model is held.
     * The uid comes from AppApplication and aid is passed through unchanged.
     */
    public void loadAd(String aid) {
        if (rewardModel != null) {
            rewardModel.release();
        }
        rewardModel = new DpRewardModel(callback);
        rewardModel.requestReward(AppApplication.getUid(), aid);
    }

    /**
     * The video tab is shown again; the stand-in plays nothing in it.
     */
    public void resume(Activity activity) {
    }

    public void pause() {
    }

    /**
     * A loading view over the video tab; the stand-in has no view.
     */
    public void showLoading() {
    }

    public void hideLoading() {
    }

    /**
     * Releases the model first, then drops the singleton, so the next getInstance starts with no
     * callback or model.
     */
    public void release() {
        if (rewardModel != null) {
            rewardModel.release();
            rewardModel = null;
        }
        synchronized (VideoPresenter.class) {
            instance = null;
        }
    }
}
