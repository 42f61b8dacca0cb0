/*
 * Hosts the home screen: a ViewPager of tabs from HomeTabsAdapter driven by an AlphaTabsIndicator,
 * two floating views over it, and a bound PollingService. onCreate reads AppConfig.configBean to
 * pick the tab set and to act on the app status. It then posts delayed main-thread work (ad
 * set-up, an update check, the new-user red packet) and registers for EventBus events, whose
 * MAIN-thread subscribers below switch tabs, toggle the float views, run the guides, show
 * notifications and close the screen. The static dialogState is shared by the dialogs and guides.
 * Page selection decides which float view is visible and whether video plays.
 */
package com.garrilix.wifi.main.activity;

import com.garrilix.wifi.utils.LoginUtils;
import android.Manifest;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.binioter.guideview.GuideBuilder;
import com.binioter.guideview.Guide;
import com.garrilix.base.BaseActivity;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.AppConfigBean;
import com.garrilix.wifi.bean.AppUpdateEvent;
import com.garrilix.wifi.bean.DpRewardEvent;
import com.garrilix.wifi.bean.ExitAppEvent;
import com.garrilix.wifi.bean.FloatOpenPerEvent;
import com.garrilix.wifi.bean.FlowNetEvent;
import com.garrilix.wifi.bean.GuideFinishEvent;
import com.garrilix.wifi.bean.HomeUpdateFloatViewEvent;
import com.garrilix.wifi.bean.HomeViewPageEvent;
import com.garrilix.wifi.bean.LogoutEvent;
import com.garrilix.wifi.bean.NewUserRedPacketEvent;
import com.garrilix.wifi.bean.PowerGoldEvent;
import com.garrilix.wifi.bean.RefreshHomeEvent;
import com.garrilix.wifi.bean.ShowGuideEvent;
import com.garrilix.wifi.main.service.PollingService;
import com.garrilix.wifi.main.view.tab.AlphaTabsIndicator;
import com.garrilix.wifi.update.AppUpdatePresenter;
import com.garrilix.wifi.utils.AppInfoUtils;
import com.garrilix.wifi.utils.AppStateUtils;
import com.garrilix.wifi.utils.DeviceInfoUtils;
import com.garrilix.wifi.utils.EventTracker;
import com.garrilix.wifi.utils.FeatureFlags;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.PermissionUtils;
import com.garrilix.wifi.utils.RomUtils;
import com.garrilix.wifi.utils.SdkInitializer;
import com.garrilix.wifi.utils.ToastUtils;
import com.garrilix.wifi.view.FloatOpenPreView;
import com.garrilix.wifi.view.FloatTxView;
import com.garrilix.wifi.web.X5WebViewActivity;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdManager;
import unnamed.AppConfig;
import unnamed.BaseRunnable;
import unnamed.DoubleRedPacketDialog;
import unnamed.DoubleRedPacketRequest;
import unnamed.FeedAdSinglePresenter;
import unnamed.FloatTxPresenter;
import unnamed.FloatWindowManager;
import unnamed.GuideRecorder;
import unnamed.HomeTabsAdapter;
import unnamed.MainHandler;
import unnamed.MeGuideLayer;
import unnamed.MineView;
import unnamed.NewUserDialogFragment;
import unnamed.NewUserRedPacketModel;
import unnamed.NotificationChannelHelper;
import unnamed.NotificationHelper;
import unnamed.ShopConfig;
import unnamed.SignRemindDialogFragment;
import unnamed.StopAppServiceDialog;
import unnamed.TaskCallback;
import unnamed.TaskResultListener;
import unnamed.VideoAdManager;
import unnamed.VideoPresenter;
import unnamed.WifiGuideLayer;

public class HomeActivity extends BaseActivity implements TaskResultListener, ViewPager.OnPageChangeListener {
    /**
     * Intent extra read by handleLLTabIntent; a true value jumps the pager to HOME_LL_PAGE once
     * per intent handled.
     */
    public static String KEY_TO_LL_TAB = "toLLTab";
    /**
     * Only holds a value while handleLLTabIntent runs; it is false again when that method returns.
     */
    private boolean toLLTab;
    /**
     * Set in onStop and never cleared here, so after the first stop this part of the onResume
     * recheck test always passes.
     */
    private boolean isStopped;
    /**
     * Last page reported to onPageSelected, starting at 0. refreshFloatTxView reads it to keep
     * floatTxView hidden on HOME_LL_PAGE.
     */
    private int currentPage;
    /**
     * Set to 1 by the red-packet flows and back to 0 by their dialog callbacks. Set to 5 by
     * showGuide4 or showGuide5 when that guide was not yet shown. onBackPressed ignores Back at 5,
     * and onResume rechecks updates only at 0.
     */
    public static int dialogState;
    private HomeTabsAdapter pagerAdapter;
    private AlphaTabsIndicator tabsIndicator;
    private FloatOpenPreView floatOpenPreView;
    /**
     * Package-private so FloatTxDataCallback can write the amount into it. It is null until
     * refreshFloatTxView first calls initFloatTxView.
     */
    FloatTxView floatTxView;
    private SignRemindDialogFragment remindDialog;
    private VideoPresenter videoPresenter;
    private AppUpdatePresenter updatePresenter;
    /**
     * Created by the first FloatTxRequestTask that runs, then reused by every later task.
     */
    FloatTxPresenter floatTxPresenter;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected. Until binding completes it
     * is null, which is why the net-flow methods check it before calling refreshNetFlow.
     */
    private PollingService pollingService;
    private ServiceConnection serviceConnection;
    private NotificationManager notificationManager;
    private NewUserDialogFragment newUserDialog;
    private DoubleRedPacketDialog doubleRedPacketDialog;
    private GuideRecorder guideRecorder;
    public static boolean autoShowEnabled = true;
    /**
     * Filled by onResult and sent with the double red-packet request; it is still empty if
     * onResult has not run yet.
     */
    private String deviceId = "";
    private String logTag = "JLHomeActivity";
    /**
     * Time in milliseconds of the last Back press that showed the exit toast. The start value of 0
     * makes the first press always show the toast.
     */
    private long lastBackPressTime = 0;
    /**
     * True only when configBean.getLtvTab() is 1. It chooses the adapter's tab set and whether
     * floatTxView may show on pages other than HOME_LL_PAGE.
     */
    public static boolean showLtvTab;
    /**
     * Set and cleared by the guide callbacks so that showGuide4 and showGuide5 return early
     * instead of stacking a second guide.
     */
    public static boolean guideShowing;
    /**
     * Target of guide 4. When the layout has no such view, showGuide4 shows nothing and does not
     * schedule showGuide5.
     */
    private View guideAnchorView;
    /**
     * Built on the first single (non-double) red-packet event and reused afterwards.
     */
    private NewUserRedPacketModel newUserRedPacketModel;

    ////=====生命周期方法在此统一管理=====

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isHomePage = true;
        // 允许主线程访问网络
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitNetwork().build());
        SdkInitializer.init(getApplication(), this);
        setContentView(R.layout.activity_home);

        // 1. 初始化视图组件
        ViewPager viewPager = findViewById(R.id.view_pager);
        guideAnchorView = findViewById(R.id.guideView);

        // 2. 判断 LTV Tab 是否显示
        if (AppConfig.configBean.getLtvTab() == 1) {
            showLtvTab = true;
        } else {
            showLtvTab = false;
        }
        // 3. 检查应用状态
        checkAppStatus();
        // 4. 初始化 ViewPager 适配器
        pagerAdapter = new HomeTabsAdapter(getSupportFragmentManager(), showLtvTab);
        viewPager.setAdapter(pagerAdapter);
        // A limit of four keeps up to four pages on each side of the current page attached, so
        // switching among nearby tabs does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(4);
        // The adapter is added before this activity, so ViewPager notifies the adapter of each
        // page change first.
        viewPager.addOnPageChangeListener(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        // 5. 初始化底部导航指示器
        tabsIndicator = findViewById(R.id.alpha_indicator);
        tabsIndicator.setShowTTTKJ(showLtvTab);
        tabsIndicator.setViewPager(viewPager);
        // The indicator is linked to the pager before handleLLTabIntent runs, because that method
        // reaches the pager through tabsIndicator.getViewPager() and does nothing without it.
        pagerAdapter.setTabsIndicator(tabsIndicator);
        // 6. 处理 Intent 参数（如跳转到 LL Tab）
        handleLLTabIntent();
        // 7. 延迟检查应用更新
        scheduleUpdateCheck();
        // 8. 埋点统计
        EventTracker.getInstance().trackEvent(this, "count_into_home");
        // 9. 注册 EventBus
        EventBus.getDefault().register(this);
        // 10. 根据权限状态初始化悬浮窗口标志
        if (PermissionUtils.hasOverlayPermission(this)) {
            // The stored window type defaults to 0. Only types 1 and 2, the same ones
            // setNetFlowWindowType treats as visible, set the flag when overlay permission is
            // held.
            int type = Hawk.get("KEY_SHOW_NET_FLOW_WINDOW_TYPE", 0);
            if (type == 1 || type == 2) {
                FloatWindowManager.isWindowVisible = true;
            } else {
                FloatWindowManager.isWindowVisible = false;
            }
        } else {
            FloatWindowManager.isWindowVisible = false;
        }
        // 11. 初始化新用户奖励领取记录
        applyNewUserRewards();
        // 12. 初始化广告服务
        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                // Runs 600 ms after onCreate posts it, so the ad managers are set up once onCreate
                // has finished. onDestroy releases VideoAdManager and FeedAdSinglePresenter again.
                Log.e(logTag, "VideoPresenter getInstance ... ");
                VideoAdManager.init(HomeActivity.this);
                AdManager.init(HomeActivity.this);
                FeedAdSinglePresenter.getInstance(HomeActivity.this);
            }
        }, 600);
        Log.e(logTag, "VideoPresenter Activity onCreate ");
        // 13. 初始化悬浮金额视图
        initFloatOpenPreView();
        // 14. 初始化视频展示器
        initVideoPresenter();
        // 15. 绑定后台轮询服务
        bindPollingService();
        // 16. 加载商店配置
        new ShopConfig().load();
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the getIntent() call in handleLLTabIntent return this new intent;
        // without it the extras of the launch intent would be read again.
        setIntent(intent);
        handleLLTabIntent();
        refreshFloatTxView(showLtvTab);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(logTag, "VideoPresenter Activity onResume ");
        // 从后台返回且没有弹窗时重新检查更新
        if (updatePresenter != null && updatePresenter.needRecheck
                && isStopped && dialogState == 0) {
            // All four conditions must hold: a presenter exists, it set needRecheck, the activity
            // has been stopped at least once, and dialogState is 0, meaning no red-packet dialog
            // or guide is marked.
            LogUtils.d(logTag, "onResume mUpdatePresenter");
            initUpdateApp("");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
        LogUtils.d(logTag, "onStop mUpdatePresenter");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tear-down follows onCreate: the float views, the video presenter, EventBus, the service
        // binding and the service, then the ad singletons set up by the delayed task.
        releaseFloatTxView();
        releaseFloatOpenPreView();
        if (videoPresenter != null) {
            videoPresenter.release();
        }
        // Until this call, events posted while the activity is finishing still reach the
        // subscribers. Most of them check isFinishing() and isDestroyed() first.
        EventBus.getDefault().unregister(this);
        if (serviceConnection != null) {
            // The connection object is the one passed to bindService in bindPollingService, and an
            // unbind must use that same object.
            unbindService(serviceConnection);
        }
        stopService(new Intent(HomeActivity.this, PollingService.class));
        VideoAdManager.getInstance(this).release();
        FeedAdSinglePresenter.getInstance(this).release();
    }

    @Override
    public void onBackPressed() {
        // While a guide is pending or showing (state 5), Back is ignored entirely.
        if (dialogState == 5) {
            return;
        } else {
            // The double-press exit applies only once KEY_NO_SHOW_REMIND_DIALOG is stored true and
            // privacy is accepted. Otherwise Back opens the remind dialog, which showRemindDialog
            // shows only to a logged-in user, so for others Back does nothing here.
            if (Hawk.get("KEY_NO_SHOW_REMIND_DIALOG", Boolean.FALSE) && PermissionUtils.isPrivacyAccepted()){
                 // Example: a press at 10000 ms shows the toast and stores 10000. A press at 11500
                 // is 1500 ms later, not above 2000, so super.onBackPressed runs. A press at 12500
                 // instead would show the toast again.
                 if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    // 第一次点击返回键，显示提示
                    ToastUtils.showToast(R.string.biz_exit_app);
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    // 第二次点击返回键，直接退出应用
                    super.onBackPressed();
                }
            } else {
                showRemindDialog();
            }
        }
    }

    ////=====public方法在此统一管理=====

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // On HOME_LL_PAGE the amount preview is shown only when the API level is 23 or higher, the
        // device is not the special ROM on Android 8.1.0, and overlay permission is missing. For
        // example, API 26 on another ROM without the permission gives true.
        if (position == HomeViewPageEvent.HOME_LL_PAGE) {
            // 金额悬浮窗
            onHomeOpenPerEvent(new FloatOpenPerEvent(
                    android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && !(RomUtils.isSpecialRom()
                            && "8.1.0".equals(DeviceInfoUtils.getOsVersion()))
                            && !PermissionUtils.hasOverlayPermission(HomeActivity.this)
            ));
            // With false, floatTxView is hidden on this page and no amount request is posted.
            refreshFloatTxView(false);
        } else {
            // On other pages the preview is hidden, and onHomeOpenPerEvent with false stores
            // net-flow type 2. resetNetFlowWindow then stores type 3 and clears the visible flag,
            // so the stored type ends as 3.
            onHomeOpenPerEvent(new FloatOpenPerEvent(false));
            refreshFloatTxView(showLtvTab);
            resetNetFlowWindow();
        }
        // Applies only when the config's video tab value is 0 and initVideoPresenter created a
        // presenter: playback resumes on HOME_LL_PAGE and pauses on every other page.
        if (videoPresenter != null && AppConfig.configBean.getVideoTab() == 0) {
            if (position==HomeViewPageEvent.HOME_LL_PAGE){
                videoPresenter.resume(HomeActivity.this);
            }else{
                videoPresenter.pause();
            }
        }
    }

    ////=====private方法在此统一管理=====

    private void scheduleUpdateCheck() {
        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                // The first update check runs 2 s after onCreate. initUpdateApp may ask for
                // storage permission instead of checking at once.
                LogUtils.d(logTag, "postUIDelay updateApp");
                initUpdateApp("");
            }
        }, 2000);
    }

    private void initFloatTxView() {
        // Starts hidden; the refreshFloatTxView call that looked it up sets its visibility right
        // after.
        floatTxView = findViewById(R.id.float_view);
        floatTxView.setVisibility(View.GONE);
    }

    private void showNewUserDialog() {
        // Marked at once, so the guides the home list starts meanwhile wait for the red packet.
        dialogState = 1;
        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                // The activity may have finished during the 500 ms delay, and without user data
                // there is no amount to show.
                if (isFinishing() || isDestroyed() || AppConfig.configBean.getUserData() == null) {
                    return;
                }
                // 1. 获取红包金额
                String money = AppConfig.configBean.getUserData().getMoney();
                // A null or empty amount is passed to the dialog as an empty string.
                if (TextUtils.isEmpty(money)) {
                    money = "";
                }

                // 2. 根据新用户状态和开关状态，显示相应的弹窗
                if (AppStateUtils.isNewUserFlowEnabled()) {
                    dialogState = 1;
                    // The fragment is created once and reused; both branches show it with the same
                    // tag and amount.
                    if (newUserDialog == null) {
                        newUserDialog = NewUserDialogFragment.newInstance();
                        newUserDialog.show(getSupportFragmentManager(), "NewUserDialog", money);
                    } else {
                        newUserDialog.show(getSupportFragmentManager(), "NewUserDialog", money);
                    }
                    // The callback is set again on each show. On any result it clears dialogState.
                    // Only when the double red packet is off (0) does it start the update check
                    // and refresh the home list 200 ms later; when it is on, the
                    // showDoubleRedPacketDialog callback runs those same steps.
                    newUserDialog.setTaskCallback(new TaskCallback() {
                        @Override
                        public void onTaskResult(int status, String msg) {
                            dialogState = 0;
                            if (AppConfig.configBean.getNuser_double_red_packet() == 0) {
                                initUpdateApp("");
                                MainHandler.postDelayedOnMain(new BaseRunnable() {
                                    @Override
                                    public void run() {
                                        // 延迟刷新首页数据
                                        EventBus.getDefault().post(new RefreshHomeEvent(true, RefreshHomeEvent.POSITION_HOME_MAIN));
                                    }
                                }, 200);
                            }

                        }
                    });
                }
            }
        }, 500);

    }

    private void refreshFloatTxView(boolean showFloatTx) {
        // The view is looked up on first use, so this method works whichever caller reaches it
        // first.
        if (floatTxView == null) {
            initFloatTxView();
        }
        // The popup setting counts as on until it is stored false.
        boolean isShowPop = Hawk.get("KEY_SHOW_TKJ_WINDOW", Boolean.TRUE);
        LogUtils.d(logTag, "requestFloatTxData isShowPop = " + isShowPop);
        // The view is visible only if all three conditions hold. Example: showFloatTx true on a
        // page other than HOME_LL_PAGE with the setting on shows and animates it; on HOME_LL_PAGE
        // it is hidden whatever the flags are.
        if (isShowPop && showFloatTx && currentPage != HomeViewPageEvent.HOME_LL_PAGE) {
            floatTxView.playAnimation();
            floatTxView.setVisibility(View.VISIBLE);
        } else {
            floatTxView.stopAnimation();
            floatTxView.setVisibility(View.GONE);
        }
        // The amount request does not depend on visibility: it is posted whenever showFloatTx and
        // the feature are on, and the task carries isShowPop so the callback knows whether to
        // write the amount.
        if (showFloatTx && AppStateUtils.isFloatTxEnabled()) {
            MainHandler.postDelayedOnMain(new FloatTxRequestTask(HomeActivity.this, isShowPop), 500);
        }
    }

    private void bindPollingService() {
        Intent service = new Intent(HomeActivity.this, PollingService.class);
        // The connection is built once, so onDestroy unbinds with the same object.
        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // The cast expects a PollingService.LocalBinder; any other binder would throw
                    // ClassCastException here.
                    PollingService.LocalBinder binder = (PollingService.LocalBinder) service;
                    // 服务与活动成功绑定
                    pollingService = binder.getService();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // 服务与活动断开
                    pollingService = null;
                }
            };
        }
        // BIND_AUTO_CREATE creates the service if it is not already running, and the binding lasts
        // until unbindService in onDestroy.
        bindService(service, serviceConnection, BIND_AUTO_CREATE);
    }

    private void showDoubleRedPacketDialog() {
        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                // Unlike showNewUserDialog, nothing is marked in advance: the method returns when
                // the config or user data is missing or the double red packet is off (0).
                if (isFinishing() || isDestroyed() || AppConfig.configBean == null
                        || AppConfig.configBean.getNuser_double_red_packet() == 0
                        || AppConfig.configBean.getUserData() == null) {
                    return;
                }
                // 1. 获取红包金额
                String money = AppConfig.configBean.getUserData().getMoney();
                if (TextUtils.isEmpty(money)) {
                    money = "";
                }

                // 2. 根据新用户状态和开关状态，显示相应的弹窗
                if (AppStateUtils.isNewUserFlowEnabled()) {
                    // dialogState is set only here, once the dialog is about to be shown.
                    dialogState = 1;
                    if (doubleRedPacketDialog == null) {
                        doubleRedPacketDialog = DoubleRedPacketDialog.newInstance();
                        doubleRedPacketDialog.show(HomeActivity.this.getSupportFragmentManager(), "DoubleRedPacket", money);
                    } else {
                        doubleRedPacketDialog.show(HomeActivity.this.getSupportFragmentManager(), "DoubleRedPacket", money);
                    }
                    // On any result the callback clears dialogState, starts the update check and
                    // refreshes the home list 200 ms later.
                    doubleRedPacketDialog.setTaskCallback(new TaskCallback() {
                        @Override
                        public void onTaskResult(int status, String msg) {
                            dialogState = 0;
                            initUpdateApp("");
                            MainHandler.postDelayedOnMain(new BaseRunnable() {
                                @Override
                                public void run() {
                                    // 延迟刷新首页数据
                                    EventBus.getDefault().post(new RefreshHomeEvent(true, RefreshHomeEvent.POSITION_HOME_MAIN));
                                }
                            }, 200);
                        }
                    });
                }
            }
        }, 200);
    }

    private void handleLLTabIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // An intent without extras leaves toLLTab unchanged, and it is false between calls.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            toLLTab = bundle.getBoolean(KEY_TO_LL_TAB, false);
        }
        LogUtils.d(logTag, "mToLLTab = " + toLLTab);
        if (toLLTab) {
            // Jumps without smooth scrolling, and only when the pager is not already on
            // HOME_LL_PAGE. The change triggers onPageSelected, which updates the float views.
            if (tabsIndicator != null && tabsIndicator.getViewPager() != null && tabsIndicator.getViewPager().getCurrentItem() != HomeViewPageEvent.HOME_LL_PAGE) {
                tabsIndicator.getViewPager().setCurrentItem(HomeViewPageEvent.HOME_LL_PAGE, false);
            }
            toLLTab = false;
        }
    }

    //显示权限弹窗
    private void showRemindDialog() {
        if (LoginUtils.isLoggedIn()) {
            if (remindDialog == null) {
                remindDialog = SignRemindDialogFragment.newInstance();
                remindDialog.show(getSupportFragmentManager(), logTag);
            } else {
                // A reused fragment is shown again only when it is not already showing, so it is
                // not added twice.
                if (!remindDialog.isShowing()) {
                    remindDialog.show(getSupportFragmentManager(), logTag);
                }
            }
        }
    }

    private void showGuide4() {
        LogUtils.e(logTag, "---showGuide4()---引导完成");
        // guideShowing is set in onShown and cleared in onDismiss, so a call while a guide is on
        // screen returns at once.
        if (guideShowing || isDestroyed() || isFinishing()) {
            return;
        }
        // 检查是否开启引导
        String strGuide = AppConfig.configBean.getUser_guid_switch();
        // An empty switch string turns off both guides and leaves dialogState as it was.
        if (TextUtils.isEmpty(strGuide)) {
            return;
        }
        // dialogState becomes 5 before the switch list is read, so the tour state is already on
        // while guide 5 is considered.
        if (!Hawk.get("KEY_WIFI_GUIDE_4", Boolean.FALSE)) {
            dialogState = 5;
        }
        // 分解字符串
        String[] tabArray = strGuide.split("_");
        // A string of only underscores, such as "_", splits into an empty array, and the method
        // stops here.
        if (tabArray.length == 0) {
            return;
        }
        // 是否包含引导 4
        boolean findGuideTab = false;
        for (String s : tabArray) {
            if (s.equals("4")) {
                findGuideTab = true;
                break;
            }
        }
        // Guide 4 is skipped when it is not listed or was already shown, and guide 5 is tried 200
        // ms later.
        if (!findGuideTab || Hawk.get("KEY_WIFI_GUIDE_4", Boolean.FALSE)) {
            MainHandler.postDelayedOnMain(new BaseRunnable() {
                @Override
                public void run() {
                    showGuide5();
                }
            }, 200);
            return;
        }
        if (guideAnchorView != null) {
            GuideBuilder builder = new GuideBuilder();
            builder.setTargetView(guideAnchorView);
            builder.setAlpha(220);
            builder.setHighTargetPadding(0);
            builder.setOverlayTarget(false);
            builder.setOutsideTouchable(false);
            // Dismissing guide 4 clears guideShowing and then chains to guide 5 after 200 ms, so
            // the two guides show one after another.
            builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onDismiss() {
                    guideShowing = false;
                    MainHandler.postDelayedOnMain(new BaseRunnable() {
                        @Override
                        public void run() {
                            showGuide5();
                        }
                    }, 200);
                }

                @Override
                public void onShown() {
                    guideShowing = true;
                }
            });
            builder.addComponent(new WifiGuideLayer());
            Guide guideView = builder.createGuide();
            guideView.setShouldCheckLocInWindow(true);
            guideView.show(this);

            // 标记已展示过引导 4
            Hawk.put("KEY_WIFI_GUIDE_4", Boolean.TRUE);
            if (guideRecorder == null) {
                guideRecorder = new GuideRecorder();
            }
            // Each display is recorded with the stored sid and the guide number.
            guideRecorder.record(AppInfoUtils.getString("sid", this), "4");
        }
    }

    // 重置网速窗口
    private void resetNetFlowWindow() {
        // Clears the visible flag and stores type 3. The bound service is asked to refresh only if
        // binding has already completed.
        FloatWindowManager.isWindowVisible = false;
        Hawk.put("KEY_SHOW_NET_FLOW_WINDOW_TYPE", 3);
        if (pollingService != null) {
            pollingService.refreshNetFlow(true);
        }
    }

    private void initVideoPresenter() {
        // A presenter exists only when feature flag 8 is off; otherwise videoPresenter stays null,
        // and every use of it in this class is skipped. It starts paused with no callback until
        // onPageSelected resumes it on HOME_LL_PAGE.
        if (!FeatureFlags.isEnabled(8)) {
            videoPresenter = VideoPresenter.getInstance(this);
            videoPresenter.setCallback(null);
            videoPresenter.pause();
        }
    }

    private void initUpdateApp(String runType) {
        LogUtils.i("AppUpdatePresenter", "initUpdateApp ");
        if (updatePresenter == null) {
            // Created once and kept, so onResume can read its needRecheck flag.
            updatePresenter = new AppUpdatePresenter(this);
        }
        // On API 23 to 32 without storage permission, the check waits for request 1000.
        // onRequestPermissionsResult then calls checkUpdate(""), so a runType such as "3" is not
        // kept. From API 33 the permission is never granted, so the check runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        } else {
            updatePresenter.checkUpdate(runType);
        }
    }

    private void initFloatOpenPreView() {
        floatOpenPreView = findViewById(R.id.floatOpenPreView);
        // INVISIBLE keeps the view's space in the layout, unlike the GONE used for floatTxView.
        floatOpenPreView.setVisibility(View.INVISIBLE);
        // Each time the view is set up, the net-flow window is also reset to type 3 with the
        // visible flag cleared.
        resetNetFlowWindow();
    }

    private void showNotificationBar(double newFlowCount, long netUsageData, double newGoldCount) {
        // Notifications are on unless KEY_SHOW_NOTIFICATION_BAR was stored false.
        if (Hawk.get("KEY_SHOW_NOTIFICATION_BAR", Boolean.TRUE)) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            this.notificationManager = manager;
            NotificationHelper helper = NotificationHelper.getInstance();

            // From API 26 a channel is created first, as Android requires there. API 24 and 25 use
            // the same high-API path without a channel, and older versions use the legacy path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannelHelper.createChannel(this);
                }
                helper.showHighApi(this, manager, newFlowCount, netUsageData, newGoldCount);
            } else {
                helper.showLegacy(this, manager, newFlowCount, netUsageData, newGoldCount);
            }
        }
    }


    private void applyNewUserRewards() {
        // Only users with user data and an isNew value other than 0 get the first-reward gold
        // amounts stored, the flow count reset to 0L and the new-user dialog.
        if (AppConfig.configBean.getUserData() == null
                ||AppConfig.configBean.getUserData().getIsNew() == 0){
            return;
        }
        AppConfigBean.UserDataBean userData = AppConfig.configBean.getUserData();
        Hawk.put("KEY_FLOW_REWARD_GOLD", userData.getFlow_first_gold());
        Hawk.put("KEY_FLOW_COUNT", 0L);

        Hawk.put("KEY_POWER_REWARD_GOLD", userData.getRecharge_first_gold());

        showNewUserDialog();
    }

    private void releaseFloatTxView() {
        if (floatTxView != null) {
            floatTxView.release();
        }
    }

    private void releaseFloatOpenPreView() {
        if (floatOpenPreView != null) {
            floatOpenPreView.release();
        }
    }


    private void showGuide5() {
        // Same early return as showGuide4, so guide 5 never stacks on a guide that is still on
        // screen.
        if (guideShowing || isDestroyed() || isFinishing()) {
            return;
        }
        // 检查是否开启引导
        String strGuide = AppConfig.configBean.getUser_guid_switch();
        if (TextUtils.isEmpty(strGuide)) {
            return;
        }
        // As in showGuide4, state 5 is marked before the switch list is checked.
        if (!Hawk.get("KEY_WIFI_GUIDE_5", Boolean.FALSE)) {
            dialogState = 5;
        }
        // 分解字符串
        String[] tabArray = strGuide.split("_");
        if (tabArray.length == 0) {
            return;
        }
        // 是否包含引导 5
        boolean findGuideTab = false;
        for (String s : tabArray) {
            if (s.equals("5")) {
                findGuideTab = true;
                break;
            }
        }
        if (!findGuideTab || Hawk.get("KEY_WIFI_GUIDE_5", Boolean.FALSE)) {
            // No guide 5 to show: the tour ends here, as it does after guide 5, which clears
            // state 5.
            EventBus.getDefault().post(new GuideFinishEvent());
            return;
        }
        // The guide targets the fifth child of the indicator; with four or fewer children guide 5
        // is not shown.
        if (tabsIndicator != null && tabsIndicator.getChildCount() > 4) {
            // 获取第五个tab
            View view = tabsIndicator.getChildAt(4);
            GuideBuilder builder = new GuideBuilder();
            builder.setTargetView(view);
            builder.setAlpha(220);
            builder.setHighTargetPadding(0);
            builder.setHighTargetGraphStyle(1);
            builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onDismiss() {
                    guideShowing = false;
                    // After guide 5 the pager moves to HOME_ME_PAGE by calling the subscriber
                    // directly, and GuideFinishEvent is posted 200 ms later.
                    onHomeViewPageEvent(new HomeViewPageEvent(HomeViewPageEvent.HOME_ME_PAGE));
                    MainHandler.postDelayedOnMain(new BaseRunnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new GuideFinishEvent());
                        }
                    }, 200);
                }

                @Override
                public void onShown() {
                    guideShowing = true;
                }
            });
            builder.addComponent(new MeGuideLayer());
            Guide guideView = builder.createGuide();
            guideView.setShouldCheckLocInWindow(true);
            guideView.show(this);

            // 标记已展示过引导 5
            Hawk.put("KEY_WIFI_GUIDE_5", Boolean.TRUE);
            if (guideRecorder == null) {
                guideRecorder = new GuideRecorder();
            }
            guideRecorder.record(AppInfoUtils.getString("sid", this), "5");
        }
    }

    /**
     * 检查应用状态
     */
    private void checkAppStatus() {
        // Status 2 shows the stop dialog over the home screen when a URL is given. Status 3 opens
        // the URL in X5WebViewActivity when one is given and finishes home even if the URL is
        // empty. Any other status does nothing.
        if (AppConfig.configBean.getApp_status() == 2) {
            // 应用下线
            String value = AppConfig.configBean.getApp_stop_url();
            if (!TextUtils.isEmpty(value)) {
                StopAppServiceDialog stopDialog = StopAppServiceDialog.newInstance();
                if (!stopDialog.isShowing()) {
                    stopDialog.show(getSupportFragmentManager(), logTag, value);
                }
            }
        } else if (AppConfig.configBean.getApp_status() == 3) {
            // 跳转H5页面
            String value = AppConfig.configBean.getApp_stop_url();
            if (!TextUtils.isEmpty(value)) {
                Intent newIntent = new Intent(this, X5WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Url", value);
                bundle.putString("Title", "");
                bundle.putString("Task", "H5");
                newIntent.putExtras(bundle);
                startActivity(newIntent);
            }
            // finish() does not end onCreate, which calls this method before building the pager,
            // so the rest of set-up still runs before the activity is destroyed.
            finish();
        }
    }

    /**
     * 设置网速窗口类型
     *
     * @param type 网速窗口类型
     */
    private void setNetFlowWindowType(int type) {
        // Types 1 and 2 set the visible flag, while other types leave it as it was. The type is
        // stored either way, and a bound service is told to refresh.
        if (type == 1 || type == 2) {
            FloatWindowManager.isWindowVisible = true;
        }
        Hawk.put("KEY_SHOW_NET_FLOW_WINDOW_TYPE", type);
        if (pollingService != null) {
            pollingService.refreshNetFlow(true);
        }
    }

    /**
     * 检查所有权限是否已授予
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        // An empty result array, as delivered when a request is interrupted, counts as not
        // granted.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        // Example: [GRANTED] gives true, [GRANTED, DENIED] gives false at the second entry, and []
        // gives false.
        return grantResults.length > 0;
    }

    /**
     * 设置金额悬浮框
     */
    private void setFloatOpenPreViewVisible(boolean isShow) {
        // The two float views exclude each other: showing the preview hides floatTxView, and
        // hiding the preview hands back to refreshFloatTxView with showLtvTab.
        if (isShow) {
            if (floatOpenPreView == null) {
                initFloatOpenPreView();
            }
            if (floatTxView != null) {
                floatTxView.stopAnimation();
                floatTxView.setVisibility(View.GONE);
            }
            floatOpenPreView.setVisibility(View.VISIBLE);
        } else {
            if (floatOpenPreView != null) {
                floatOpenPreView.setVisibility(View.INVISIBLE);
            }
            refreshFloatTxView(showLtvTab);
        }
    }

    ////=====@Override 回调在此统一管理=====

    @Override
    public void onResult(int gold, String did) {
        // The did is kept for the double red-packet request in onNewUserRedPacketEvent.
        deviceId = did;
        LogUtils.d(logTag, "did = " + deviceId + " gold = " + gold);
        showDoubleRedPacketDialog();
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // Pins the font scale to 1.0 whenever the system value differs (for example 1.3 becomes
        // 1.0), so the user's font size setting does not change this activity's text size.
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 10019, whatever its resultCode, starts the guide tour 200 ms
        // later.
        if (requestCode == 10019) {
            MainHandler.postDelayedOnMain(new BaseRunnable() {
                @Override
                public void run() {
                    showGuide4();
                }
            }, 200);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request 100 belongs to the remind dialog and is forwarded to it.
        if (requestCode == 100) {
            if (remindDialog != null) {
                remindDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
        // For storage request 1000, the update check reruns with an empty runType only when every
        // entry in the result was granted; a denial means no check runs.
        if (requestCode == 1000) { // 存储权限请求码
            if (allPermissionsGranted(grantResults)) {
                // 权限已授予，可以继续执行需要权限的操作
                if (updatePresenter != null) {
                    updatePresenter.checkUpdate("");
                }
            }
        }
    }

    ////=====@Subscribe 回调在此统一管理=====

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppUpdateEvent(AppUpdateEvent event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (event != null && event.isUpdate()) {
            LogUtils.d(logTag, "onAppUpdateEvent mUpdatePresenter");
            // Waits 2 s and then checks with runType "3"; initUpdateApp explains when that runType
            // is not kept.
            MainHandler.postDelayedOnMain(new BaseRunnable() {
                @Override
                public void run() {
                    initUpdateApp("3");
                }
            }, 2000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlowNetEvent(FlowNetEvent event) {
        if (event != null) {
            // 展示通知
            showNotificationBar(event.getFlowRewardGoldCount(), event.getFlowNetCount(), event.getFlow_max_gold());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitAppEvent(ExitAppEvent event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (event != null) {
            // True closes the home screen; false shows the remind dialog after 300 ms.
            if (event.isExit()) {
                finish();
                LogUtils.i(logTag, "ExitAppEvent");
            } else {
                MainHandler.postDelayedOnMain(new BaseRunnable() {
                    @Override
                    public void run() {
                        showRemindDialog();
                    }
                }, 300);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeGoldEvent(PowerGoldEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeViewPageEvent(HomeViewPageEvent event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (event != null) {
            if (tabsIndicator != null && tabsIndicator.getViewPager() != null) {
                // Jumps without animation. When the page changes, onPageSelected runs and updates
                // the float views and video playback; showGuide5 also calls this method directly.
                tabsIndicator.getViewPager().setCurrentItem(event.getPosition(), false);
                LogUtils.i(logTag, "onHomeViewPageEvent");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDpRewardEvent(DpRewardEvent event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (event != null && videoPresenter != null) {
            // Type 2 shows the loading indicator for 400 ms, and type 1 loads the ad with the
            // event's aid; other types do nothing. The event is ignored when no video presenter
            // exists.
            if (event.getType() == 2) {
                videoPresenter.showLoading();
                MainHandler.postDelayedOnMain(new BaseRunnable() {
                    @Override
                    public void run() {
                        if (!HomeActivity.this.isFinishing() && !HomeActivity.this.isDestroyed()) {
                            if (videoPresenter != null) {
                                videoPresenter.hideLoading();
                            }
                        }
                    }
                }, 400);
            } else if (event.getType() == 1) {
                videoPresenter.loadAd(event.getAid());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeUpdateFloatViewEvent(HomeUpdateFloatViewEvent event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Uses showLtvTab, so on HOME_LL_PAGE the view still stays hidden.
        refreshFloatTxView(showLtvTab);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowGuideEvent(ShowGuideEvent event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (event != null) {
            // Starts guide 4 at once, unlike onActivityResult, which waits 200 ms.
            showGuide4();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeOpenPerEvent(FloatOpenPerEvent event) {
        if (event != null) {
            // Also called directly from onPageSelected. Hiding the preview additionally stores
            // net-flow type 2 and sets the visible flag.
            setFloatOpenPreViewVisible(event.isShow());
            if (!event.isShow()) {
                setNetFlowWindowType(2);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        if (event != null) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewUserRedPacketEvent(NewUserRedPacketEvent event) {
        if (isFinishing() || isDestroyed() || event == null) {
            return;
        }
        String sid = AppInfoUtils.getString("sid", HomeActivity.this);
        // The double request uses deviceId from onResult, which is empty if onResult has not run,
        // and refreshes the home list 200 ms after success. The single request goes through the
        // reused NewUserRedPacketModel.
        if (event.isDouble()) {
            new DoubleRedPacketRequest(new MineView() {
                @Override
                public void onSuccess(Object data, int status) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    MainHandler.postDelayedOnMain(new BaseRunnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new RefreshHomeEvent(true, RefreshHomeEvent.POSITION_HOME_MAIN));
                        }
                    }, 200);
                    LogUtils.d(logTag, "新人红包翻倍成功 ");
                }

                @Override
                public void onError(String errorMsg, int status) {
                    LogUtils.d(logTag, "新人红包翻倍失败 errMsg " + errorMsg + " status = " + status);
                }
            }).request(sid, deviceId, "");
        } else {
            if (newUserRedPacketModel == null) {
                newUserRedPacketModel = new NewUserRedPacketModel(HomeActivity.this);
            }
            newUserRedPacketModel.request(sid);
        }
        // In both cases the new-user dialog is dismissed if it is showing, without waiting for the
        // request to finish.
        if (newUserDialog != null && newUserDialog.isShowing()) {
            newUserDialog.dismiss();
        }
    }

    @Override
    public void onMessage(String errMsg) {
        LogUtils.d(logTag, "errMsg = " + errMsg);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestStoragePermission() {
        // Asks only when the permission is not yet granted; the answer arrives in
        // onRequestPermissionsResult with code 1000. initUpdateApp calls this only from API 23,
        // which the @TargetApi annotation marks.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1000);
        }
    }
}
