/*
 * Hosts the home "me" page: it builds a HomeCallback presenter, adds its view to the layout, and
 * routes EventBus gold and refresh events into gold dialogs or presenter calls. The paused flag is
 * set when state is saved and cleared on restore or resume; a gold event that arrives in that
 * window is parked in type, action and pkgName and shown from onResume. An adId set by onTaskClick
 * sends the next "ad" gold event to presenter.submitData, and onResult clears it. The interstitial
 * ad is rebuilt on view creation and resume and released in onStop.
 */
package unnamed;

import com.garrilix.wifi.utils.FeatureSwitch;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.AppApplication;
import com.garrilix.base.BaseFragment;
import com.garrilix.wifi.bean.GoldEvent;
import com.garrilix.wifi.bean.RefreshHomeEvent;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.v.sample.SettingActivity;
import com.orhanobut.hawk.Hawk;
import com.quliang.jsb.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's task-result and flow callback, and as an EventBus subscriber between
 * onCreate and onDestroy.
 */
public class HomeMeFragment extends BaseFragment
        implements TaskResultListener, FlowCallback {

    private String logTag = "HomeMeFragment";


    /**
     * Taken from getActivity in onCreateView; stays null until then, which makes isActivityGone
     * report true.
     */
    private Activity activity;
    /**
     * Created in onCreateView, so each use before then is guarded by a null check.
     */
    private HomeCallback presenter;
    private LinearLayout rootLayout;
    private View rootView;
    /**
     * Null until the first onTaskClick; onResult sets it to "" rather than null.
     */
    private String adId;
    //挂起时不弹金币
    private boolean paused;
    //当挂起时，弹出金币框的参数
    private String type, action ,pkgName;
    //当挂起时，是否弹框
    private boolean pendingShowGold;
    /**
     * Each dialog is created once and reused, so repeated events never stack a second copy.
     */
    private GoldDialog goldDialog;
    private GoldRefreshDialog goldRefreshDialog;
    private InteractionAd interactionAd;


    /**
     * Shows nothing unless the host activity is alive, the fragment is added and visible, and the
     * gold-dialog switch is on; an open dialog is left as it is.
     */
    private void showGoldDialogAd(String type, String action,String pkgName) {
        LogUtils.d(logTag, "showGoldDialog isVisible = " + fragmentVisible);
        if (activity != null && !activity.isFinishing()
                && !activity.isDestroyed() && isAdded() && fragmentVisible) {
            if (FeatureSwitch.isGoldDialogEnabled() ) {
                if (goldDialog == null) {
                    goldDialog = GoldDialog.newInstance();
                    // The fourth argument is the field action, while the sixth is the action
                    // parameter.
                    goldDialog.show(getChildFragmentManager(), logTag, type,this.action, GoldEvent.POSITION_HOME,action,pkgName, RefreshHomeEvent.POSITION_HOME_ME);
                } else {
                    if (!goldDialog.isShowing()) {
                        goldDialog.show(getChildFragmentManager(), logTag, type,this.action, GoldEvent.POSITION_HOME,action,pkgName, RefreshHomeEvent.POSITION_HOME_ME);
                    }
                }
                // The listener is set again on every call that passes the checks and reads the
                // field type, so it follows the latest stored gold event, not the parameter.
                goldDialog.setCallback(new DialogDismissListener() {
                    @Override
                    public void onDismiss() {
                        //应用安装，要刷新界面显示
                        if ("appInstall".equals(HomeMeFragment.this.type)){
                            refreshData();
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows the interstitial only when the Hawk flag is set and ads are not disabled app-wide.
     */
    private void showInteractionAd() {
        if (AppApplication.adsDisabled) {
            return;
        }
        if (Hawk.get("KEY_SHOW_INTERACTION_AD", false)) {
            MainHandler.postDelayedOnMain(new BaseRunnable() {
                @Override
                public void run() {
                    // The fragment may have gone in the 500 ms delay.
                    if (isActivityGone()) return;
                    if (interactionAd != null) {
                        interactionAd.show(activity);
                        // The flag is cleared only after a show; if the ad is null it stays set,
                        // so a later onVisible tries again.
                        Hawk.put("KEY_SHOW_INTERACTION_AD", false);
                    }
                }
            }, 500);
        }
    }

    public static HomeMeFragment newInstance() {
        return new HomeMeFragment();
    }


    /**
     * True when there is no activity, it is finishing or destroyed, or the fragment is not
     * attached.
     */
    private boolean isActivityGone() {
        return activity == null || activity.isFinishing()
                || activity.isDestroyed() || !isAdded()
                || isDetached();
    }

    /**
     * Unlike showGoldDialogAd, this does not require fragmentVisible; only a gone activity or the
     * refresh switch being off blocks it.
     */
    private void showGoldDialogForGold(int gold) {
        LogUtils.d(logTag, "showGoldDialog isVisible = " + fragmentVisible);
        if (!isActivityGone()) {
            if (FeatureSwitch.isGoldRefreshEnabled()) {
                if (goldRefreshDialog == null) {
                    goldRefreshDialog = GoldRefreshDialog.newInstance();
                    goldRefreshDialog.show(getChildFragmentManager(), logTag, gold, RefreshHomeEvent.POSITION_HOME_ME);
                } else {
                    if (!goldRefreshDialog.isShowing()) {
                        goldRefreshDialog.show(getChildFragmentManager(), logTag, gold, RefreshHomeEvent.POSITION_HOME_ME);
                    }
                }
            }
        }
    }

    @Override
    public void onResult(int gold, String msg) {
        showGoldDialogForGold(gold);
        // Clears the id stored by onTaskClick, so the next "ad" gold event falls back to the dialog.
        adId = "";
        LogUtils.d(logTag, "msg = " + msg + " gold = " + gold);
    }

    @Override
    public void onVisible() {
        LogUtils.i(logTag, "onVisible");
        if (!FeatureSwitch.isVisibleRefreshEnabled()) {
            return;
        }
        //延时刷新
        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                refreshData();
            }
        }, 300);
        showInteractionAd();
    }

    @Override
    public void onLazyLoad() {
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = getActivity();
        rootView = inflater.inflate(R.layout.home_me_fragment, container, false);
        rootLayout = rootView.findViewById(R.id.fragment_root);
        presenter = new HomeCallback(activity, this, this);
        // savedInstanceState is null on a first creation and is passed through unchanged.
        presenter.restoreState(savedInstanceState);
        View view = presenter.getView();
        // When the presenter has no view, the root layout stays empty.
        if (view != null) {
            rootLayout.addView(view);
        }
        // A new ad is built on each view creation and released in onStop; onResume builds it again.
        interactionAd = new InteractionAd(activity, false);
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate; handlers can still run after onDestroyView,
        // which is why they guard on presenter or activity state.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldEventEvent(GoldEvent event) {
        // Only shown events for POSITION_HOME_ME act; every non-null event is still logged.
        if (event != null) {
            if (event.isShow()) {
                if (event.getPosition() == GoldEvent.POSITION_HOME_ME) {
                    type = event.getType();
                    action = event.getAction();
                    pkgName = event.getPkgName();
                    // Values are stored before this check so a deferred dialog in onResume uses
                    // them; a later event overwrites an earlier pending one.
                    if (paused){
                        pendingShowGold = true;
                    }else {
                        // An "ad" event with an id left by onTaskClick goes to the presenter instead
                        // of a dialog.
                        if ("ad".equals(event.getType()) && adId != null && !TextUtils.isEmpty(adId)) {
                            if (presenter != null) {
                                presenter.submitData(adId);
                            }
                        } else {
                            // The 100 ms delay is followed by the same liveness and visibility
                            // checks inside showGoldDialogAd.
                            MainHandler.postDelayedOnMain(new BaseRunnable() {
                                @Override
                                public void run() {
                                    showGoldDialogAd(event.getType(),event.getAction(),event.getPkgName());
                                }
                            }, 100);
                        }
                    }
                }
            }
            LogUtils.v(logTag, "onGoldEventEvent Position = " + event.getPosition());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHomeEvent(RefreshHomeEvent refreshHomeEvent) {
        if (refreshHomeEvent != null) {
            LogUtils.v(logTag, "RefreshHomeMeEvent isVisible = " + fragmentVisible);
            if (refreshHomeEvent.isRefresh() && refreshHomeEvent.getPosition() == RefreshHomeEvent.POSITION_HOME_ME) {
                // Events that arrive while hidden are dropped, not queued; onVisible refreshes
                // when the switch allows it.
                if (fragmentVisible) {
                    refreshData();
                    LogUtils.v(logTag, "RefreshHomeMeEvent");
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
        paused = false;
        // The ad that onStop released is built again.
        if (interactionAd == null) {
            interactionAd = new InteractionAd(activity, false);
        }

        //金币弹窗
        if (pendingShowGold){
            MainHandler.postDelayedOnMain(new BaseRunnable() {
                @Override
                public void run() {
                    showGoldDialogAd(type,action,pkgName);
                }
            },200);
            pendingShowGold = false;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Gold events received from here until resume or restore are deferred instead of shown.
        paused = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (interactionAd != null) {
            interactionAd.release();
            interactionAd = null;
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        paused = false;
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .fullScreen(false)
                .statusBarDarkFont(true)
                .statusBarColor("#ffffff")
                .navigationBarColor("#ffffff")
                .init();
    }

    @Override
    public void onMessage(String errMsg) {
        LogUtils.d(logTag, "errMsg = " + errMsg);
    }


    @Override
    public void onTaskClick(String adId) {
        // Kept so the next "ad" gold event is routed to presenter.submitData.
        this.adId = adId;
    }

    @Override
    public void onSettingsClick() {
        startActivity(new Intent(activity, SettingActivity.class));
    }

    @Override
    public void onInvisible() {
        LogUtils.i(logTag, "onInvisible");
    }

    /**
     * Does nothing before onCreateView has built the presenter.
     */
    public void refreshData() {
        if (presenter == null) {
            return;
        }
        presenter.onRefresh(0);
    }
}
