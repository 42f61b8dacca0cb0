/*
 * Base for top-anchored, non-cancelable dialog fragments that carry an optional express feed ad
 * and a delayed close button. onCreateView sets up the window and inflates getLayoutId. It then
 * calls onPrepare, initViews, the ad load and onDialogReady in that order, and finally starts a
 * 3.5-second timer that keeps closeButton invisible. Subclasses fill closeButton, adId,
 * useFullScreenAd and canDismiss during those hooks. The same instance listens to the feed-ad
 * presenter and to AdManager2 for reward-video results. dismissDialog tears down the animation,
 * the timer and the fragment together.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.garrilix.AppApplication;
import com.garrilix.wifi.bean.RewardVideoParam;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.SdkInitializer;
import com.quliang.jsb.R;

import java.lang.reflect.Field;

/**
 * The abstract base dialog fragment class
 */

public abstract class BaseDialogFragment extends DialogFragment implements TaskResultListener,
        FeedAdSinglePresenter.FeedAdCallback {
    protected String logTag = "BaseDialogFragment";
    protected LottieAnimationView loadingAnimation;
    protected ImageView closeButton;
    /**
     * whether the back key dismisses the dialog
     */
    protected boolean canDismiss;
    /**
     * whether the express ad is shown full screen
     */
    protected boolean useFullScreenAd;
    protected Activity activity;
    protected String tag;
    protected boolean isShowing = false;
    protected String adId;
    protected boolean isLoaded;
    /**
     * whether the close button timeout is running
     */
    private boolean timerRunning = false;
    /**
     * Live only between startTimeout and cancelTimeout; null means no countdown is pending.
     */
    private CountDownTimer timeoutTimer;
    private DialogDismissListener callback;
    private AdManager2 rewardVideoHelper;
    protected View rootView;

    /**
     * start close button timeout
     */
    private void startTimeout() {
        // Without a close button there is nothing to reveal, and a running countdown is not
        // restarted, so repeated calls keep the first deadline.
        if (closeButton == null) return;
        if (timerRunning) return;

        cancelTimeout();
        timerRunning = true;
        // The button stays hidden for the whole 3500 ms; the 1000 ms ticks do nothing, and only
        // onFinish shows it again.
        closeButton.setVisibility(View.INVISIBLE);

        timeoutTimer = new CountDownTimer(3500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                closeButton.setVisibility(View.VISIBLE);
                cancelTimeout();
            }
        };
        timeoutTimer.start();
    }

    /**
     * stop close button timeout
     */
    private void cancelTimeout() {
        LogUtils.d(logTag, "cancelTimerOut");

        // Also works when no timer exists: it resets the flag and, if a timer is present, cancels
        // and drops it, leaving the close button's visibility as it is.
        timerRunning = false;
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    protected void dismissDialog(boolean doCallBack) {
        // The listener runs first, and only when doCallBack is true, before the animation, timer
        // and fragment are torn down.
        if (callback != null && doCallBack) {
            callback.onDismiss();
        }

        if (loadingAnimation != null) {
            loadingAnimation.cancelAnimation();
            loadingAnimation = null;
        }

        cancelTimeout();
        isShowing = false;
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws after state is
        // saved; any other exception is printed and swallowed.
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Any exception from the transaction or from super.show sends the show through showFallback
     * instead.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // The tag is stored for loadExpressAd, which reports it together with adId to the feed-ad
        // presenter.
        this.tag = tag;
        LogUtils.i(tag, "===上报模块===");
        try {
            // Removing this fragment first clears any earlier add before super.show adds it again
            // under the given tag.
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(this);
            transaction.commit();
            super.show(manager, tag);
        } catch (Exception ex) {
            showFallback(manager, tag);
        }
    }

    /**
     * The listener is only invoked from dismissDialog(true), including the RewardVideoErrorFull
     * message path; the back-key dismissal does not call it.
     */
    public void setCallback(DialogDismissListener callback) {
        this.callback = callback;
    }

    protected boolean isActivityInvalid() {
        // True when there is no usable host: activity unset (onCreateView assigns it), destroyed
        // or finishing, or this fragment not added or detached.
        if (activity == null || activity.isDestroyed() || activity.isFinishing() || !isAdded() ||
                isDetached()) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every dismissal, including the back key, ends the showing state and stops the
        // close-button countdown.
        isShowing = false;
        cancelTimeout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // -- place the dialog at the top of the screen
        Dialog dialog = getDialog();
        activity = getActivity();
        Window window = dialog.getWindow();
        // Window setup and the density setting are skipped when either is missing, but the view is still
        // inflated.
        if (activity != null && window != null) {
            // Outside touches and the platform cancel are disabled; the back key is handled
            // separately by the listener installed below.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP;
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            SdkInitializer.init(AppApplication.getAppContext(), activity);
        }

        // -- create dialog
        rootView = inflater.inflate(getLayoutId(), container, false);
        // onPrepare and initViews run before loadExpressAd and startTimeout, so the adId,
        // useFullScreenAd and closeButton they set are in place when those read them; a null
        // closeButton means no countdown starts.
        onPrepare();
        initViews(rootView);
        isShowing = true;

        // -- load express ad and it's callbacks
        loadExpressAd(rootView);

        // -- the back key is consumed and only dismisses the dialog when canDismiss is set
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (canDismiss) {
                        dismissAllowingStateLoss();
                    }
                    return true;
                }
                return false;
            }
        });

        // onDialogReady runs after the key listener is installed but before the reward helper is
        // fetched and the timer starts.
        onDialogReady();

        rewardVideoHelper = AdManager2.getInstance(activity);

        startTimeout();

        return rootView;
    }

    protected void onExpressAdShown() {
    }

    /**
     * load express ad
     */
    private void loadExpressAd(View rootView) {
        // With ads disabled the container is left untouched; otherwise a layout without
        // tt_express_container skips the ad entirely.
        if(AppApplication.adsDisabled)return;
        FrameLayout adContainer = rootView.findViewById(R.id.tt_express_container);
        if (adContainer == null) return;

        if(AppApplication.adsDisabled)
        {
            adContainer.setVisibility(View.INVISIBLE);
            return;
        }

        FeedAdSinglePresenter presenter = FeedAdSinglePresenter.getInstance(activity);
        // This fragment receives the presenter's callbacks, and the event is reported with the
        // stored tag and adId before the ad is requested.
        presenter.setListener(this);
        presenter.reportEvent(true, tag, adId);
        // useFullScreenAd chooses loadFeedAd with the full-screen flag; otherwise showFeedAd
        // displays into the container.
        if (useFullScreenAd) {
            presenter.loadFeedAd(adContainer, true, activity);
        } else {
            presenter.showFeedAd(adContainer, activity);
        }

        onExpressAdShown();
    }

    @Override
    public void onMessage(String msg) {
        // Only this exact message dismisses, and it notifies the dismiss listener; every other
        // message is ignored here.
        if ("RewardVideoErrorFull".equals(msg)) {
            dismissDialog(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * @param cancelable = true, press Android's back button, the dialog can be canceled
     *                   otherwise, the dialog can only be closed by user or the logic controller
     */
    protected void setDialogCancelable(boolean cancelable) {
        // Before the dialog exists this does nothing; onCreateView sets both flags to false, so
        // call this afterwards to change them.
        Dialog dialog = getDialog();
        if (dialog == null) return;

        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
    }

    @Override
    public void onResult(int gold, String did) {
    }

    protected void showRewardVideo(RewardVideoParam param) {
        // The helper is fetched here when this runs before onCreateView has assigned it.
        if (rewardVideoHelper == null) rewardVideoHelper = AdManager2.getInstance(activity);
        String taskId = param.getTaskId();
        String did = param.getDid();
        int showType = param.getShowType();

        // Null or empty taskId and did are passed on as empty strings.
        rewardVideoHelper.setTaskInfo(param.getPosition(),
                TextUtils.isEmpty(taskId) ? "" : taskId,
                TextUtils.isEmpty(did) ? "" : did);
        rewardVideoHelper.setListener(this);

        // Force-show is set on every call so that a true from an earlier call does not carry over.
        if (param.isForceShow()) {
            rewardVideoHelper.setForceShow(true);
        } else {
            rewardVideoHelper.setForceShow(false);
        }

        // A nonzero showType goes to showVideo with that type; zero goes through loadAndShowVideo
        // instead.
        if (showType != 0) {
            rewardVideoHelper.showVideo(param.getType(), showType, activity);
        } else {
            rewardVideoHelper.loadAndShowVideo(param.getType(), activity);
        }
    }

    protected void onPrepare() {
    }

    protected void onDialogReady() {
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView);

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Sets DialogFragment's private mDismissed to false and mShownByMe to true by reflection, the
     * flags its own show sets, then adds the fragment with commitAllowingStateLoss so a manager
     * with saved state does not throw. A missing field only prints the error, and the add still
     * runs.
     */
    public void showFallback(FragmentManager manager, String tag) {
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            Field shownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
