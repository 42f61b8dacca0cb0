/*
 * Hosts the home screen's content view, which HomeMainPresenter builds, and turns presenter
 * callbacks and EventBus events into reward dialogs, rewarded-video plays and permission requests.
 * A reward that waits on a video is held in signBean, appTaskInfo, flowRewardGold or
 * pendingRewardType. showVideoAd starts the video, and the video-close events claim whichever of
 * these is set, checked in that order, through the presenter. Gold dialogs pass through a FIFO
 * queue so one shows at a time; the queue stalls while isSaveStatus is true and restarts from
 * onResume. Usage-access and overlay settings screens are started for result and handled in
 * onActivityResult under request codes 1024 and 11, while the static HomeActivity.dialogState is
 * set to 0, 3 or 4 here and read for 5.
 */
package unnamed;

import com.garrilix.wifi.utils.PermissionUtils;
import com.garrilix.wifi.utils.LoginUtils;
import com.garrilix.wifi.utils.FeatureFlags;
import com.garrilix.wifi.utils.EventTracker;
import com.garrilix.wifi.utils.DeviceInfoUtils;
import com.garrilix.wifi.utils.AppInfoUtils;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.AppApplication;
import com.garrilix.base.BaseFragment;
import com.garrilix.wifi.bean.CloseFullScreenVideoEvent;
import com.garrilix.wifi.bean.FloatOpenPerEvent;
import com.garrilix.wifi.bean.FloatWindowEvent;
import com.garrilix.wifi.bean.FlowExchangeBean;
import com.garrilix.wifi.bean.GoldEvent;
import com.garrilix.wifi.bean.HelpEvent;
import com.garrilix.wifi.bean.HomeMainAppTaskInfo;
import com.garrilix.wifi.bean.HomeMainSignBean;
import com.garrilix.wifi.bean.HomeRewardVideoTaskEvent;
import com.garrilix.wifi.bean.HomeSignTask;
import com.garrilix.wifi.bean.RefreshHomeEvent;
import com.garrilix.wifi.bean.RewardVideoBean;
import com.garrilix.wifi.bean.ShowCountDownDialogEvent;
import com.garrilix.wifi.bean.TaskContinueEvent;
import com.garrilix.wifi.bean.UsageStatsEvent;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.main.activity.SettingGuideActivity;
import com.garrilix.wifi.utils.FeatureSwitch;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.RomUtils;
import com.garrilix.wifi.utils.SpUtils;
import com.garrilix.wifi.utils.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.quliang.jsb.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The same instance goes to the presenter twice in its constructor and again as its flow listener,
 * so presenter results come back through the overridden callbacks below.
 */
public class HomeNetSpeedFragment extends BaseFragment implements ItemSelectListener<Long>, TaskCallback, GoldCallback, TaskResultListener {


    private String TAG = "HomeNetSpeedFragment";
    private HomeMainPresenter homePresenter;
    /**
     * Gold dialogs waiting their turn. addDialogToFifoShow offers to the tail and polls the head
     * only while currentDialog is null and the state is not saved.
     */
    private Queue<BaseDialogFragment> dialogQueue = new LinkedList<>();
    /**
     * The queued dialog now on screen, or null. It is set when polled and cleared in its dismiss
     * callback, which then pulls the next one.
     */
    private BaseDialogFragment currentDialog;

    /**
     * Dialogs built once and reused: each show method creates its dialog on first use and later
     * shows it again only if it is not already showing.
     */
    private HelpDialogFragment helpDialog;
    private CountDownDialogFragment countDownDialog;
    private PermissionFlowDialog permissionDialog;
    private RequestFloatPermissionDialog floatPermissionDialog;

    /**
     * Used only by showPlayAppGoldDialog, outside the dialog queue.
     */
    private GoldDialog goldDialog;

    /**
     * App-usage task whose reward waits on a video or a settings return; set by onUseAppTask or
     * setAppTaskInfo, and cleared once reported to the presenter or when the usage-access screen
     * returns.
     */
    private HomeMainAppTaskInfo appTaskInfo;
    /**
     * Sign-in reward waiting for its video; showSignReward hands it to the presenter and clears
     * it.
     */
    private HomeMainSignBean signBean;
    private Activity activity;
    /**
     * Gold amount from setFlowRewardGold, claimed by showFlowReward after the video and then set
     * to null.
     */
    private String flowRewardGold;
    /**
     * Action of the last accepted GoldEvent; both gold dialog paths pass it on.
     */
    private String goldAction;
    private SignInDialogFragment signInDialog;

    /**
     * Once this becomes "index_videoInstall", later GoldEvents no longer overwrite goldType or
     * goldAction.
     */
    private String goldType;
    /**
     * Non-empty means a timed packet is pending: an "ad" GoldEvent then plays a video, and
     * TaskContinueEvent requests its reward data. onResult and onMessage reset it to the empty
     * string.
     */
    private String pendingRewardType;

    /**
     * True from onSaveInstanceState until onViewStateRestored or onResume; while true, the dialog
     * methods that check it return early and the queue keeps its dialogs.
     */
    private boolean isSaveStatus;

    public static HomeNetSpeedFragment newInstance() {
        return new HomeNetSpeedFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events still arrive while the
        // view is torn down and rebuilt.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // activity is set in onCreateView, so a result that arrives before any view was built is
        // ignored.
        if (activity == null) return;
        // 1024 is the code requestUsageAccess uses for the usage-access settings screen.
        if (requestCode == 1024) {
            boolean isUseTasks = false;
            // The branch is chosen by login state alone; the result code and the permission itself
            // are not read here.
            if (LoginUtils.isLoggedIn()){
                // Only the task with this package name is reported straight from the settings
                // return; any other pending task is just cleared.
                if (appTaskInfo != null&&appTaskInfo.getmPackageName().equals("com.garrilix.liuliang.shoucishouquanjiangli")) {
                    if (homePresenter != null) {
                        homePresenter.reportAppUsage(appTaskInfo);
                        // Marks that reportAppUsage ran, so the dialogState 5 refresh below is
                        // skipped for this return.
                        isUseTasks = true;
                    }
                }
                loadGoldTask(2);
                appTaskInfo = null;
                EventBus.getDefault().post(new UsageStatsEvent(true));
                EventTracker.getInstance().trackEvent(activity,"count_set_syqx");
            } else {
                appTaskInfo = null;
                EventBus.getDefault().post(new UsageStatsEvent(false));
            }
            // When HomeActivity.dialogState is 5 the presenter is asked to refresh, whichever
            // login branch ran, unless a task was already reported.
            if (HomeActivity.dialogState == 5) {
                if (homePresenter != null && !isUseTasks) {
                    homePresenter.postRefresh();
                }
            }
        }

        // 11 is the code requestOverlayPermission uses. The permission is checked directly; on
        // grant the float window is marked visible, window type 1 is stored in Hawk and
        // FloatOpenPerEvent(false) is posted, while a refusal does nothing.
        if (requestCode == 11) {
            boolean hasPermission;

            hasPermission = PermissionUtils.hasOverlayPermission(activity);
            if (hasPermission) {
                FloatWindowManager.isWindowVisible = true;
                Hawk.put("KEY_SHOW_NET_FLOW_WINDOW_TYPE", 1);
                EventTracker.getInstance().trackEvent(activity, "count_set_xfc");
                EventBus.getDefault().post(new FloatOpenPerEvent(false));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached here for the whole fragment; most methods below return early while it is null.
        activity = getActivity();
        View view = inflater.inflate(R.layout.home_main_fragment, container, false);
        FrameLayout rootView = view.findViewById(R.id.fragment_root);
        view.setBackgroundResource(0);
        // A new presenter is built on every view creation and replaces the old one, which is
        // released first.
        if (homePresenter != null) {
            homePresenter.onDestroy();
        }
        homePresenter = new HomeMainPresenter(activity, this,this);
        homePresenter.setFlowListener(this);
        homePresenter.onCreateView(savedInstanceState);
        // The presenter's view goes into fragment_root; if it has none, the root stays empty.
        View contentView = homePresenter.getContentView();
        if (contentView != null) {
            rootView.addView(contentView);
        }
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestFloatPermissionEvent(FloatWindowEvent event) {
        if (event != null) {
            showFloatPermissionDialog(true);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldEventEvent(GoldEvent event) {
        if (event == null) return;
        if (event.isShow()) {
            // Only these three positions lead to a dialog or video; other events are only logged
            // below.
            if (event.getPosition() == GoldEvent.POSITION_HOME || event.getPosition() == GoldEvent.POSITION_CHARGE_BOX || event.getPosition() == GoldEvent.POSITION_HOME_HEADER_TASK_RIGHT_TOP) {
                if (!"index_videoInstall".equals(goldType)) {
                    goldType = event.getType();
                    goldAction = event.getAction();
                }

                // The timed red packet is paid by Users/dailyReward, not by its gold dialog's video:
                // the dialog posts the "ad" event, whose video ends in onContinueEvent, which
                // claims it. onResult and onMessage clear pendingRewardType again.
                if ("limitSignVideo".equals(event.getType())) {
                    pendingRewardType = event.getType();
                }
                // An "ad" event plays a video only while a timed packet is pending; otherwise the
                // event falls through to the dialog branches.
                if ("ad".equals(event.getType()) && pendingRewardType != null && !TextUtils.isEmpty(pendingRewardType)) {
                    showVideoAd();
                } else if ("sdkAppInstall".equals(goldType)) {
                    showPlayAppGoldDialog("sdkAppInstall", event.getSdkType(), event.getTaskId(), event.getPkgName());
                } else {
                    showGoldDialog(event.getType(), event.getTaskId(), event.getPkgName());
                }
            }

        }
        // Logged for every non-null event, hidden ones included.
        LogUtils.e(TAG, "onGoldEventEvent Position = " + event.getPosition());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHelpEvent(HelpEvent event) {
        if (isHelpBlocked()) return;

        // Only help events of type 2 open the dialog.
        if (event.getType() == 2) {
            showHelpDialog();
        }
    }


    /**
     * True when state is saved, the activity is missing, finishing or destroyed, or the fragment
     * is not attached.
     */
    private boolean isHelpBlocked() {
        if (isSaveStatus) return true;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return true;
        return !isAdded() || isDetached();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowCountDownDialogEvent(ShowCountDownDialogEvent event) {
        if (event == null) return;
        if (!event.isShow()) {
            return;
        }
        if (isSaveStatus) return;

        showCountDown(event.getResidueTime(), event.getType());
        LogUtils.e(TAG, "onShowCountDownDialogEvent");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(CloseFullScreenVideoEvent event) {
        if (event == null) return;
        //显示弹窗
        if (signBean != null) {
            showSignReward();
        } else if (appTaskInfo != null) {
            useAppReward();
        } else if (!TextUtils.isEmpty(flowRewardGold)) {
            showFlowReward();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(TaskContinueEvent event) {
        if (event == null) return;
        // Position POSITION_HOME_FLOW and type 5000 match the values showVideoAd hands to
        // AdManager2, so only this fragment's own videos get through.
        if (event.getPosition() != GoldEvent.POSITION_HOME_FLOW) return;
        if (event.getType() != 5000) return;
        //显示弹窗
        LogUtils.d(TAG, "sign = " + signBean + " mAppTaskInfo = " + appTaskInfo+" mFlowRewardGold = "+flowRewardGold);
        if (signBean != null) {
            showSignReward();
            LogUtils.d(TAG, "sign");
        } else if (appTaskInfo != null) {
            useAppReward();
            LogUtils.d(TAG, "useAppReward");
        } else if (!TextUtils.isEmpty(flowRewardGold)) {
            showFlowReward();
            LogUtils.d(TAG, "showFlowReward");
        } else if (!TextUtils.isEmpty(pendingRewardType) && homePresenter != null) {
            homePresenter.requestRewardData(pendingRewardType);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (homePresenter != null) homePresenter.refreshIfNeeded();
        // The flag is cleared before the call below, so the queue can show a dialog held back
        // while state was saved.
        isSaveStatus = false;
        // A null argument only advances the queue and adds nothing.
        addDialogToFifoShow(null);
        LogUtils.d(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (homePresenter != null) {
            homePresenter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (homePresenter != null) {
            homePresenter.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        isSaveStatus = false;
    }

    @Override
    public void onVisible() {
        if (homePresenter != null) {
            homePresenter.onShow();
        }
        LogUtils.d(TAG, "onVisible");
        // The presenter's onShow runs on every visit; the reload of gold tasks and ads runs only
        // when the visible-refresh switch is on, 300 ms later.
        if (!FeatureSwitch.isVisibleRefreshEnabled()) return;

        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                loadGoldTask(2);
                // AdManager2 is looked up when the runnable runs, using the activity cached at
                // that time.
                AdManager2.getInstance(activity).refresh();
            }
        }, 300L);
    }

    @Override
    public void initImmersionBar() {
        // White status and navigation bars with dark status-bar icons, laid out below the system
        // bars, not full screen.
        ImmersionBar bar = ImmersionBar.with(this);
        bar.fitsSystemWindows(false);
        bar.fullScreen(false);
        bar.statusBarDarkFont(true);
        bar.statusBarColor("#ffffff");
        bar.navigationBarColor("#ffffff");
        bar.init();
    }

    @Override
    public void onInvisible() {
        LogUtils.d(TAG, "onInvisible");
        if (homePresenter != null) {
            // The presenter's guide is turned off whenever the fragment is hidden.
            homePresenter.disableGuide();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHomeEvent(RefreshHomeEvent event) {
        if (event == null) return;
        LogUtils.e(TAG, "RefreshHomeEvent isVisible = " + fragmentVisible);
        if (!event.isRefresh()) return;
        if (event.getPosition() != RefreshHomeEvent.POSITION_HOME_MAIN) return;
        // Refresh events that arrive while hidden are dropped; onVisible reloads when its switch
        // is on.
        if (fragmentVisible) {
            loadGoldTask(2);
            LogUtils.e(TAG, "RefreshHomeEvent");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeRewardVideoTaskEvent(HomeRewardVideoTaskEvent event) {
        if (event == null) return;
        if (event.getPosition() != HomeRewardVideoTaskEvent.POSITION_FLOW_REWARD_TASK) return;
        if (TextUtils.isEmpty(event.getTask())) {
            LogUtils.e(TAG, "Task rule id is null ");
            return;
        }
        MineView<RewardVideoBean> view = new MineView<RewardVideoBean>() {
            @Override
            public void onError(String err, int type) {
                LogUtils.e(TAG, "HomeRewardVideoModel onLoadDataFail ");
            }

            @Override
            public void onSuccess(RewardVideoBean data, int type) {
                LogUtils.e(TAG, "HomeRewardVideoModel onLoadDataSuccess ");
                loadGoldTask(2);
            }
        };
        RewardVideoModel model = new RewardVideoModel(view);
        // The "sid" lookup needs the activity, so type 1 does nothing before a view exists.
        if (activity != null && event.getType() == 1) {
            model.loadVideo(AppInfoUtils.getString("sid", activity), event.getTask());
        }
        if (event.getType() == 2) {
            loadGoldTask(2);
        }
        LogUtils.e(TAG, "onHomeRewardVideoTaskEvent ");
    }

    /**
     * 申请Usage stats访问权限
     */
    private void requestUsageAccess() {
        // The flag in AppApplication is raised before the app leaves for the settings screen.
        AppApplication.skipNextResume = true;

        startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 1024);
        // SettingGuideActivity is started one second after the settings screen, and only if the
        // activity is still alive.
        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    Intent intent = new Intent(activity, SettingGuideActivity.class);
                    startActivity(intent);
                }
            }
        }, 1000L);
    }

    /**
     * Usage stats访问权限是否开启的回调
     */
    private void onUsageAccessChecked(boolean result) {
        // Only a missing permission opens the explanation dialog; a granted one needs nothing
        // more.
        if (result) return;
        showPermissionDialog();
    }
    @Override
    public void onStop() {
        super.onStop();
        if (homePresenter != null) {
            homePresenter.refreshHeader();
        }
    }

    @Override
    public void onResult(int gold, String msg) {
        showHomeGold(gold);
        pendingRewardType = "";
        LogUtils.d(TAG, "msg = " + msg + " gold = " + gold);
    }

    public void onFail(int code, String msg) {

    }

    /** The countdown dialog was closed: the header keeps counting, nothing more to do. */
    @Override
    public void onTaskResult(int status, String msg) {
        LogUtils.d(TAG, "task dialog closed, status = " + status);
    }

    @Override
    public void onMessage(String msg) {
        LogUtils.d(TAG, "errMsg = " + msg);
        pendingRewardType = "";
        // "close" (the timed packet's wait has not ended) comes before the server's own words:
        // a refresh the user asked for shows the countdown of the wait.
        if ("close".equals(msg)) {
            // "done" stays silent and any other text appears as a toast; "close" reloads with
            // request type 1 rather than the 2 used for automatic reloads.
            loadGoldTask(1);
        } else if (!"done".equals(msg)) {
            ToastUtils.showToast(msg);
        }
    }

    @Override
    public void onHomeGold(int gold) {
        showHomeGold(gold);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Set after super, so every dialog shown from now on waits for onResume.
        isSaveStatus = true;
    }

    /**
     * Queued like the other gold dialogs; unlike them, it uses the three-value setData and does
     * not pass the dialogState 5 flag.
     */
    private void showHomeGold(int gold) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded() || isDetached())
            return;
        if (!FeatureSwitch.isGoldFeatureOn()) return;
        GoldRefreshDialog dialog = GoldRefreshDialog.newInstance();
        dialog.setData("" + gold, RefreshHomeEvent.POSITION_HOME_OTHER, false);
        addDialogToFifoShow(dialog);
    }

    @Override
    public void showNetGoldDialog(String gold, boolean needReserved) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded() || isDetached())
            return;
        if (!FeatureSwitch.isNetGoldEnabled()) return;
        GoldRefreshDialog dialog = GoldRefreshDialog.newInstance();
        dialog.setData(gold, RefreshHomeEvent.POSITION_HOME_OTHER, needReserved,HomeActivity.dialogState == 5);
        addDialogToFifoShow(dialog);
        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new RefreshHomeEvent(true, RefreshHomeEvent.POSITION_HOME_MAIN));
            }
        }, 300L);
    }

    @Override
    public void showSignIn(HomeSignTask task) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded()) return;
        if (!FeatureSwitch.isSignEnabled()) return;
        HomeActivity.dialogState = 3;
        if (signInDialog == null) {
            signInDialog = SignInDialogFragment.newInstance();
            signInDialog.show(getChildFragmentManager(), "UserSignInDialogFragment", task);
        } else if (!signInDialog.isDialogShown()) {
            signInDialog.show(getChildFragmentManager(), "UserSignInDialogFragment", task);
        }
        signInDialog.setSignListener(new SignInDialogFragment.OnSignRewardListener() {
            @Override
            public void onSignRewarded(HomeMainSignBean bean) {
                HomeNetSpeedFragment.this.onSignRewarded(bean);
            }
        });
        signInDialog.setDismissCallback(new DialogDismissListener() {
            @Override
            public void onDismiss() {
                HomeActivity.dialogState = 0;
            }
        });
    }


    private void showCountDown(long time, String type) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded()) return;
        if (!FeatureSwitch.isCountDownEnabled()) return;
        if (countDownDialog == null) {
            countDownDialog = CountDownDialogFragment.newInstance();
            countDownDialog.show(getChildFragmentManager(), "CountDownFragment", time, type);
        } else {
            // An existing dialog is shown again only when isReady() is false; otherwise the new
            // time and type are not applied.
            if (!countDownDialog.isReady()) {
                countDownDialog.show(getChildFragmentManager(), "CountDownFragment", time, type);
            }
        }
        // The callback is this fragment, so closing the countdown reaches onTaskResult.
        countDownDialog.setCallback(this);
    }

    @Override
    public void onGoldTaskShow(int gold) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded() || isDetached())
            return;
        if (!FeatureSwitch.isGoldRefreshEnabled()) return;
        GoldRefreshDialog dialog = GoldRefreshDialog.newInstance();
        dialog.setData("" + gold, RefreshHomeEvent.POSITION_HOME_OTHER, false, HomeActivity.dialogState == 5);
        addDialogToFifoShow(dialog);
        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new RefreshHomeEvent(true, RefreshHomeEvent.POSITION_HOME_MAIN));
            }
        }, 300L);
    }

    @Override
    public void onUseAppTask(HomeMainAppTaskInfo info) {
        appTaskInfo = info;
        showVideoAd();
    }

    @Override
    public void setAppTaskInfo(HomeMainAppTaskInfo info) {
        appTaskInfo = info;
        hasUsageStatsPermission();
    }

    @Override
    public void onSignRewarded(HomeMainSignBean sign) {
        signBean = sign;
        showVideoAd();
    }

    @Override
    public void onFlowExchange(FlowExchangeBean bean) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded()) return;
    }

    @Override
    public void onFloatWindowRequest() {
        EventBus.getDefault().post(new FloatWindowEvent());
    }

    @Override
    public void setFlowRewardGold(String gold) {
        flowRewardGold = gold;
        /**
         * 展示视屏广告
         */
        showVideoAd();
    }

    private void requestOverlayPermission() {
        if (activity == null) return;
        boolean hasPermission = true;
        // Below Android M, overlay permission is taken as granted and nothing opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasPermission = PermissionUtils.hasOverlayPermission(activity);
        }
        if (hasPermission) {
            return;
        }
        try {
            // Matches the check in showFloatPermissionDialog: this ROM on OS "8.1.0" gets a toast
            // instead of the settings screen.
            if (RomUtils.isSpecialRom() && "8.1.0".equals(DeviceInfoUtils.getOsVersion())) {
                ToastUtils.showToast(R.string.permission_result);
            } else {
                AppApplication.skipNextResume = true;
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + AppApplication.getInstance().getPackageName())),
                        11);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * 展示流量悬浮窗申请说明页
     */
    private void showFloatPermissionDialog(boolean fromActiveUser) {
        if (activity == null) return;
        if (activity.isFinishing() || activity.isDestroyed()) return;
        if (!isAdded()) return;
        if (isSaveStatus) return;
        // Returns at the first failing check: state, existing permission, flag 11 with a non-user
        // request, the special ROM, then the feature switch.
        if (PermissionUtils.hasOverlayPermission(activity)) {
            return;
        }
        if (FeatureFlags.isEnabled(11)) {
            if (!fromActiveUser) {
                return;
            }
        }
        if (RomUtils.isSpecialRom() && "8.1.0".equals(DeviceInfoUtils.getOsVersion())) {
            return;
        }
        if (!FeatureSwitch.isRequestPermissionEnabled()) return;
        if (floatPermissionDialog == null) {
            floatPermissionDialog = RequestFloatPermissionDialog.newInstance();
            floatPermissionDialog.show(getChildFragmentManager(), "RequestFloatPermissionDialog");
        } else if (!floatPermissionDialog.isShowing()) {
            floatPermissionDialog.show(getChildFragmentManager(), "RequestFloatPermissionDialog");
        }
        // Both listeners are set again on every call; confirming opens the overlay settings
        // through requestOverlayPermission.
        floatPermissionDialog.setDismissCallback(new DialogDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        floatPermissionDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestOverlayPermission();
            }
        });
    }
    /**
     * 展示权限申请对话框
     */
    private void showPermissionDialog() {
        // The same guards as the other dialogs, plus the saved-state flag.
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded() || isSaveStatus) {
            return;
        }
        if (!FeatureSwitch.isRequestPermissionEnabled()) return;
        if (permissionDialog == null) {
            permissionDialog = PermissionFlowDialog.newInstance();
            permissionDialog.show(getChildFragmentManager(), "RequestPermissionDialog");
        } else if (!permissionDialog.isShown()) {
            permissionDialog.show(getChildFragmentManager(), "RequestPermissionDialog");
        }
        // Confirming leads to the usage-access settings screen; cancelling refreshes only under
        // dialogState 5.
        permissionDialog.setOkClickListener(v -> onPermissionConfirm(v));
        permissionDialog.setCancelListener(() -> postRefreshIfNeeded());
    }

    private void onPermissionConfirm(View v) {
        if (homePresenter != null) {
            // The presenter goes idle before the app leaves for settings.
            homePresenter.onIdle();
        }
        requestUsageAccess();
    }

    private void postRefreshIfNeeded() {
        // The same dialogState 5 rule the settings return applies in onActivityResult.
        if (HomeActivity.dialogState != 5) return;
        if (homePresenter == null) return;
        homePresenter.postRefresh();
    }

    /**
     * 显示金币倍数弹窗
     */
    private void showGoldDialog(String type, String taskId, String pkgName) {
        Log.e(TAG, "showGoldDialog isVisible = " + fragmentVisible);

        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded()) {
            Log.e(TAG, "showGoldDialog return ");
            return;
        }

        if (!FeatureSwitch.isGoldDialogEnabled()) return;
        // A new dialog each call, handed to the queue instead of shown directly; the queue handles
        // the saved-state case.
        GoldDialog dialog = GoldDialog.newInstance();
        // The dialog receives the goldAction field, not the taskId argument; the argument goes in
        // as the fourth value.
        dialog.setData(type, goldAction, GoldEvent.POSITION_HOME, taskId, pkgName, RefreshHomeEvent.POSITION_HOME_MAIN);
        addDialogToFifoShow(dialog);
    }

    /**
     * 展示流量广告二次转化后所得的金币
     */
    private void showFlowReward() {
        // The amount is cleared only after the presenter takes it; with no presenter it stays for
        // the next close event.
        if (homePresenter != null) {
            homePresenter.claimFlowReward(flowRewardGold);
            flowRewardGold = null;
        }
    }

    /**
     * 展示游戏自动弹窗倍数提示
     */
    private void showPlayAppGoldDialog(String type, String sdkType, String taskId, String pkgName) {
        LogUtils.d(TAG, "showPlayAppGoldDialog isVisible = " + fragmentVisible);
        // Unlike the queued dialogs, this one also needs the fragment to be visible, and it
        // bypasses the queue.
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded() || !fragmentVisible) {
            return;
        }
        if (!FeatureSwitch.isPlayAppGoldEnabled()) return;
        if (goldDialog == null) {
            goldDialog = GoldDialog.newInstance();
            goldDialog.showDialog(getChildFragmentManager(), TAG, type, sdkType,
                    goldAction, GoldEvent.POSITION_HOME, taskId, pkgName, RefreshHomeEvent.POSITION_HOME_MAIN);
        } else {
            if (!goldDialog.isShowing()) {
                goldDialog.showDialog(getChildFragmentManager(), TAG, type, sdkType,
                        goldAction, GoldEvent.POSITION_HOME, taskId, pkgName, RefreshHomeEvent.POSITION_HOME_MAIN);
            }
        }
        // Set again on every call; each dismissal reloads gold tasks with request type 2.
        goldDialog.setCallback(new DialogDismissListener() {
            @Override
            public void onDismiss() {
                HomeNetSpeedFragment.this.loadGoldTask(2);
            }
        });
    }

    /**
     * 展示签到广告奖励
     */
    private void showSignReward() {
        // The bean is cleared only when the presenter takes it, so a missing presenter leaves it
        // pending.
        if (signBean != null) {
            if (homePresenter != null) {
                homePresenter.signDay(signBean);
                signBean = null;
            }
        }
    }

    /**
     * 展示HomeMainAppTaskInfo广告奖励
     */
    private void useAppReward() {
        // As with the sign reward, the task stays pending if there is no presenter.
        if (appTaskInfo != null) {
            if (homePresenter != null) {
                homePresenter.reportAppUsage(appTaskInfo);
                appTaskInfo = null;
            }
        }
    }

    /**
     * 展示Video广告
     */
    private void showVideoAd() {
        LogUtils.d(TAG, "--showVideoAd--调用激励视频");
        // With videos switched off, any pending reward stays set until a later close event claims
        // it.
        if (!FeatureSwitch.isVideoEnabled()) return;

        AdManager2 adManager = AdManager2.getInstance(activity);
        adManager.setTaskInfo(GoldEvent.POSITION_HOME_FLOW, "", "");
        // The listener is cleared; this fragment follows the video through its TaskContinueEvent
        // and CloseFullScreenVideoEvent subscribers instead.
        adManager.setListener(null);
        adManager.loadAndShowVideo(5000, activity);
    }

    public void loadGoldTask(int requestType) {
        // The request type is passed through unchanged: 2 for automatic reloads, 1 after a "close"
        // message.
        if (homePresenter == null) return;
        homePresenter.requestData(requestType);
    }

    @Override
    public void onItemSelected(Long item, int requestType) {
        // item is a remaining time. An automatic request with time left shows nothing; other
        // requests go on. Example: requestType 1 with item 120 posts isShow true and residue 120,
        // while item 0 posts isShow false, which the handler ignores.
        if (requestType == 2 && item > 0) {
            LogUtils.e(TAG, "requestType REQUEST_AUTO");
            return;
        }
        if (!HomeActivity.autoShowEnabled) {
        }
        // A refresh the user asked for while the timed red packet cools down shows its countdown.
        EventBus.getDefault().post(new ShowCountDownDialogEvent(item > 0, item.intValue(), "limitSignVideo"));
    }

    /**
     * 检查是否有Usage stats访问权限
     */
    private boolean hasUsageStatsPermission() {
        // Logged-out users count as lacking access, which opens the permission dialog.
        if (!LoginUtils.isLoggedIn()){
            onUsageAccessChecked(false);
            return false;
        }
        // activity is read without a null check, so this runs only after onCreateView.
        AppOpsManager appOpsManager = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        if (appOpsManager == null) {
            UsageStatsManager usm = (UsageStatsManager) activity.getSystemService(Context.USAGE_STATS_SERVICE);
            if (usm == null) {
                onUsageAccessChecked(false);
                return false;
            }
            long ts = System.currentTimeMillis();
            // Fallback without AppOpsManager: stats from time 0 to now are queried, and a
            // non-empty list counts as access.
            List<UsageStats> queryUsageStats = usm.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, ts);
            boolean isReadable = queryUsageStats != null && !queryUsageStats.isEmpty();
            onUsageAccessChecked(isReadable);
            return isReadable;
        }
        // The normal path: access holds only when the op mode for this uid and package is
        // MODE_ALLOWED.
        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), activity.getPackageName());
        boolean isReadable = mode == AppOpsManager.MODE_ALLOWED;
        onUsageAccessChecked(isReadable);
        return isReadable;
    }

    private void showHelpDialog() {
        // Same lifecycle guards as the other dialogs; the saved-state check sits in onHelpEvent
        // instead.
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded()) return;
        if (!FeatureSwitch.isHelpEnabled()) return;
        if (helpDialog == null) {
            helpDialog = HelpDialogFragment.newInstance();
            helpDialog.show(getChildFragmentManager(), "HelpDialog");
        } else {
            if (!helpDialog.isDialogShowing()) {
                helpDialog.show(getChildFragmentManager(), "HelpDialog");
            }
        }
    }

    /**
     * 将弹窗加入队列，按照队列的先后顺序进行展示
     */
    private void addDialogToFifoShow(BaseDialogFragment dialog) {
        // A null dialog only tries to advance the queue.
        if (dialog != null) {
            dialogQueue.offer(dialog);
            LogUtils.i(TAG, "加入队列 size = " + dialogQueue.size());
        }
        LogUtils.i(TAG, "addDialogToFifoShow currentDialog = " + currentDialog + " isOnSaveStatus = " + isSaveStatus);
        // One dialog at a time, and nothing shows after state is saved; the queued dialogs wait
        // for onResume or the next dismissal.
        if (currentDialog != null || isSaveStatus) {
            return;
        }

        currentDialog = dialogQueue.poll();
        LogUtils.i(TAG, "读取队列 size = " + dialogQueue.size());
        if (currentDialog != null) {
            // The callback is set before show, so each dismissal frees the slot and pulls the next
            // dialog.
            currentDialog.setCallback(new DialogDismissListener() {
                @Override
                public void onDismiss() {
                    HomeActivity.dialogState = 0;
                    // A GoldRefreshDialog flagged to refresh after dismissal asks the presenter to
                    // refresh before the next dialog shows.
                    if (currentDialog instanceof GoldRefreshDialog && ((GoldRefreshDialog) currentDialog).isRefreshAfterDismiss()) {
                        if (homePresenter != null) {
                            homePresenter.postRefresh();
                        }
                    }
                    currentDialog = null;
                    addDialogToFifoShow(null);
                    LogUtils.i(TAG, "关闭弹窗监听");
                    Log.d("GoldDialogFragment", "关闭弹窗监听");
                }
            });
            if (currentDialog instanceof GoldDialog) {
                LogUtils.i(TAG, "显示GoldDialogFragment弹窗");
                // Both gold dialog types set dialogState to 4 while they are on screen; the
                // dismiss callback resets it to 0.
                HomeActivity.dialogState = 4;
                currentDialog.show(getChildFragmentManager(), TAG);
            } else if (currentDialog instanceof GoldRefreshDialog) {
                LogUtils.i(TAG, "显示ShowGoldDialogFragment弹窗");
                HomeActivity.dialogState = 4;
                currentDialog.show(getChildFragmentManager(), TAG);
            }
        }
    }

}
