/*
 * Builds and runs a pull-to-refresh home list. onCreateView inflates the layout, registers with
 * EventBus and a connectivity receiver, binds PollingService and asks the presenter for data. The
 * presenter answers through bindData, which rebuilds items in a fixed row order, or through
 * onRefreshFailed. EventBus subscribers and a one-second Timer then patch rows of items in place
 * and refresh them by index. A guide chain (showGuide1, then 2, then 3) and the sign-in popup
 * share HomeActivity.dialogState and guideActive, so only one of them shows at a time. Row binders
 * report clicks back through the callback interfaces, and most of those calls are forwarded to
 * GoldCallback.
 */
package unnamed;

import com.garrilix.wifi.utils.MoneyUtils;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.base.PullRefreshLayout;
import com.garrilix.base.XLinearLayoutManager;
import com.garrilix.wifi.bean.ATMTaskInfo;
import com.garrilix.wifi.bean.FlowExchangeBean;
import com.garrilix.wifi.bean.FlowNetEvent;
import com.garrilix.wifi.bean.FlowRewardBean;
import com.garrilix.wifi.bean.GoldUpdateEvent;
import com.garrilix.wifi.bean.GuideFinishEvent;
import com.garrilix.wifi.bean.HomeImageTask;
import com.garrilix.wifi.bean.HomeLotteryTask;
import com.garrilix.wifi.bean.HomeMainAppTaskInfo;
import com.garrilix.wifi.bean.HomeMainAppTaskServerInfo;
import com.garrilix.wifi.bean.HomeMainSignBean;
import com.garrilix.wifi.bean.HomeMainUserDataBean;
import com.garrilix.wifi.bean.HomeMainUserInfo;
import com.garrilix.wifi.bean.HomeMeDivider;
import com.garrilix.wifi.bean.HomeSignTask;
import com.garrilix.wifi.bean.HomeTaskCategoryTitle;
import com.garrilix.wifi.bean.HomeUpdateFloatViewEvent;
import com.garrilix.wifi.bean.HomeWifi;
import com.garrilix.wifi.bean.MainHeaderTaskBean;
import com.garrilix.wifi.bean.ShowGuideEvent;
import com.garrilix.wifi.bean.SignRewardBean;
import com.garrilix.wifi.bean.VideoTaskInfo;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.main.service.PollingService;
import com.garrilix.wifi.utils.ClickHelper;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.LoginUtils;
import com.garrilix.wifi.utils.TaskUrlUtils;
import com.orhanobut.hawk.Hawk;
import com.quliang.jsb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passes itself as the listener to the top-row and app-task binders, to the pull-refresh layout
 * and to the CountdownHandler, so clicks and refreshes from those parts come back into these
 * methods.
 */
public class HomeNetChangeView implements CountdownHandler.CountdownCallback,
        PullRefreshLayout.OnRefreshListener, TaskResultListener, SignCallback, MainFlowListener, AppTaskCallback {
    private String TAG = "HomeNetSpeedNewView";

    private final Activity activity;
    /**
     * Takes request mode 2 for the first load and reload, mode 1 for pull-to-refresh, and records
     * finished guide steps through saveGuideStep.
     */
    private HomeMainPresenter presenter;

    private XLinearLayoutManager layoutManager;
    private RelativeLayout rootView;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private ProgressBar loadingBar;
    private PullRefreshLayout refreshLayout;
    private MultiTypeAdapter multiTypeAdapter;
    private AppUseManager appUseManager;

    private Timer countdownTimer;

    private PollingService pollingService;
    /**
     * Set to true only by onRefreshFailed and set back to false by bindData, so refreshIfNeeded
     * asks again only after a failed load.
     */
    private boolean needRefresh;

    /**
     * Built with this class as its callback; its queued messages are removed in onDestroy.
     */
    private final CountdownHandler countdownHandler = new CountdownHandler(this);

    private GoldCallback callback;
    private HomeSignTask signTask;
    private PageHelper helper;

    /**
     * Set to true by the first startCountdown call, so later binds that find a running video timer
     * do not start a second Timer.
     */
    private boolean countdownStarted;
    /**
     * Set to true by onShow and to false by disableGuide; every guide step returns at once while
     * it is false.
     */
    private boolean guideEnabled;
    /**
     * Set by showGuide1 and by checkSignPopup and cleared only by GuideFinishEvent; while it is
     * true, checkSignPopup does nothing.
     */
    private boolean guideActive;
    /**
     * Holds the first row of the last bindData that succeeded; updateServiceData and
     * updateHeaderTasks read it.
     */
    private HomeMainUserInfo userInfo;

    private ServiceConnection connection;

    /**
     * Rebuilt by bindData and handed to the adapter. The countdown, the event handlers and the
     * guide steps use indexes in this list as adapter positions, so the two must stay in the same
     * order.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Starts at 1 and is replaced only by a positive use_app_time from the server, so a value of 0
     * keeps the earlier minimum.
     */
    private int appMinTime = 1;
    /**
     * Sum of the server's use_time over the already-used apps, recomputed on each bind that lists
     * local apps.
     */
    private int totalUseTime;
    private com.garrilix.wifi.main.receiver.NetChangeReceiver netReceiver;

    public HomeNetChangeView(Activity activity, HomeMainPresenter presenter, GoldCallback callback) {
        this.activity = activity;
        this.presenter = presenter;
        this.callback = callback;
    }

    /**
     * Clears the field after unregistering so that registerNetReceiver can register again; a
     * second call finds null and does nothing. Any exception, such as Android's error for a
     * receiver that is not registered, is only printed.
     */
    private void unregisterNetReceiver() {
        try {
            if (this.netReceiver != null && this.activity != null) {
                activity.unregisterReceiver(this.netReceiver);
                this.netReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The null check keeps one receiver at most; a second call returns without registering a
     * duplicate for CONNECTIVITY_ACTION.
     */
    private void registerNetReceiver() {
        try {
            if (this.netReceiver != null) {
                return;
            }

            if (activity != null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                this.netReceiver = new com.garrilix.wifi.main.receiver.NetChangeReceiver();
                activity.registerReceiver(this.netReceiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isActivityInvalid() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    private void postShowGuideEvent() {
        EventBus.getDefault().post(new ShowGuideEvent());
    }

    /**
     * Uses the same request mode as reload. The result comes back later through bindData or
     * onRefreshFailed.
     */
    private void requestData() {
        if (presenter == null) return;
        presenter.requestData(2);
    }

    private void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the sign-in dialog only when no guide is active, the sign popup switch is on, a sign
     * task exists and no other dialog state is set, and only when today's entry is not yet signed.
     */
    private void checkSignPopup() {
        if (guideActive || !AppConfig.configBean.isSign_pop_switch() || signTask == null || HomeActivity.dialogState != 0) {
            return;
        }
        boolean signed = false;
        // An entry counts as signed only when it is today's entry and is_signed equals 1. An empty
        // list leaves signed false, so the popup opens.
        for (HomeMainSignBean bean : signTask.getList()) {
            if (bean.isIs_today() && bean.getIs_signed() == 1) {
                signed = true;
                break;
            }
        }

        if (signed) {
            return;
        }

        guideActive = true;
        onOpenSignIn(signTask);
    }

    /**
     * Runs both after a bind and when the service connects, so the flow limits reach the service
     * whichever of the two comes first.
     */
    private void updateServiceData() {
        if (pollingService == null) return;
        if (userInfo == null) return;
        if (userInfo.getData() == null) return;

        pollingService.updateFlowParams(userInfo.getData().getFlow_max_gold(), userInfo.getData().getFlow_second(), userInfo.getData().getFlow_kb());
    }

    private void hideLoading() {
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    private void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Needs rootView from onCreateView. Each class that bindData puts into items needs a binder
     * here, because MultiTypeAdapter has no view for a class that is not registered.
     */
    private void initRecyclerView() {
        if (activity instanceof Activity) {
            helper = new PageHelper(activity);
        }

        multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.register(HomeMainUserInfo.class, new com.garrilix.wifi.main.view.binder.MainFlowTopItemViewBinder(activity, this, helper));
        multiTypeAdapter.register(HomeLotteryTask.class,new com.garrilix.wifi.main.view.binder.LotteryTaskViewBinder());
        multiTypeAdapter.register(HomeImageTask.class, new com.garrilix.wifi.main.view.binder.HorizontalImageViewBinder());
        multiTypeAdapter.register(HomeMeDivider.class, new com.garrilix.wifi.main.view.binder.DividerViewBinder());
        multiTypeAdapter.register(HomeTaskCategoryTitle.class, new com.garrilix.wifi.main.view.binder.HomeTaskCategoryViewBinder());
        multiTypeAdapter.register(HomeMainAppTaskInfo.class, new com.garrilix.wifi.main.view.binder.MainAppTaskViewBinder(this));
        multiTypeAdapter.register(HomeWifi.class,new com.garrilix.wifi.main.view.binder.WifiViewBinder());
        multiTypeAdapter.register(VideoTaskInfo.class,new com.garrilix.wifi.main.view.binder.VideoTaskViewBinder());
        multiTypeAdapter.register(ATMTaskInfo.class,new com.garrilix.wifi.main.view.binder.ATMTaskViewBinder());

        recyclerView = rootView.findViewById(R.id.recycler_view);
        emptyView = rootView.findViewById(R.id.empty_view);
        loadingBar = rootView.findViewById(R.id.loading_bar);
        refreshLayout = rootView.findViewById(R.id.pull_refresh_layout);

        layoutManager = new XLinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // With no animator, the notifyItemChanged call made on each countdown tick redraws the row
        // without the default change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(multiTypeAdapter);

        // The empty view works as a retry button; a tap reloads only when ClickHelper allows the
        // click.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickHelper.isClickAllowed()) {
                    reload();
                }
            }
        });

        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Passes the gold from a task result up to the callback; the message is only logged.
     */
    @Override
    public void onResult(int gold, String msg) {
        if (callback != null) {
            callback.onHomeGold(gold);
        }

        LogUtils.d(TAG, "msg = " + msg + " gold = " + gold);
    }

    /**
     * Hides both the spinner and the empty view before asking again, so neither stays up while the
     * request is pending.
     */
    public void reload() {
        hideLoading();
        hideEmptyView();

        if (presenter == null) return;
        presenter.requestData(2);
    }

    public void startCountdown() {
        if (countdownStarted) return;

        LogUtils.i(TAG, "countdown== startTime");
        countdownStarted = true;

        // Ticks every 1000 ms on the Timer thread. The work is posted to the main thread because
        // it touches items and the adapter. Each tick lowers every positive remain_time by 1 and
        // stops at 0; for example, 3 becomes 2, 1, 0 over about 3 s, with one row refresh per
        // change. Video rows without data are skipped.
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                MainHandler.postOnMain(new BaseRunnable() {
                    @Override
                    public void run() {
                        if (multiTypeAdapter != null) {
                            if (items != null) {
                                if (!items.isEmpty()) {
                                    for (int i = 0; i < items.size(); i++) {
                                        Object item = items.get(i);
                                        if (item != null) {
                                            if (item instanceof VideoTaskInfo && ((VideoTaskInfo) item).getData() != null) {
                                                VideoTaskInfo videoTaskInfo = (VideoTaskInfo) item;
                                                int remain_time = videoTaskInfo.getData().getRemain_time();
                                                if (remain_time > 0) {
                                                    remain_time--;

                                                    videoTaskInfo.getData().setRemain_time(remain_time);
                                                    multiTypeAdapter.notifyItemChanged(i);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }, 0L, 1000L);
    }

    /**
     * Meant for callers that return to this screen. It requests again only after a failed load,
     * and it clears the flag first so that one failure gives one retry.
     */
    public void refreshIfNeeded() {
        if (needRefresh) {
            needRefresh = false;
            requestData();
        }
    }

    public void showGuide3() {
        LogUtils.i(TAG,"---showGuide3()---抽红包");
        if (isActivityInvalid()) return;

        if (!guideEnabled) return;

        // The switch holds step numbers split by underscores; for example "1_3" turns on steps 1
        // and 3 and skips step 2.
        String user_guid_switch = AppConfig.configBean.getUser_guid_switch();
        if (TextUtils.isEmpty(user_guid_switch)) return;

        // dialogState 5 is set before the switch list is checked, and it stays set until
        // GuideFinishEvent resets it to 0. While it is non-zero, showGuide1 and checkSignPopup
        // both return early.
        if (!Hawk.get("KEY_WIFI_GUIDE_3", false)) {
            HomeActivity.dialogState = 5;
        }

        // "1_3" splits into ["1","3"]. Only a string made of underscores alone, such as "__",
        // gives an empty array, because split drops trailing empty strings.
        String[] split = user_guid_switch.split("_");
        if (split.length == 0) return;

        boolean show = false;
        for (String s : split) {
            if (s.equals("3")) {
                show = true;
                break;
            }
        }

        // A step that is disabled or already saved hands on to the next one after 200 ms. The
        // chain runs showGuide1, then showGuide2, then showGuide3, and ends with a
        // ShowGuideEvent.
        if (!show || Hawk.get("KEY_WIFI_GUIDE_3", false)) {
            MainHandler.postDelayedOnMain(new BaseRunnable() {
                @Override
                public void run() {
                    postShowGuideEvent();
                }
            }, 200L);
            return;
        }

        if (recyclerView == null) return;

        int targetIndex = 0;
        HomeImageTask targetItem = null;

        // Only the first image row is used; the guide looks in that row alone.
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                Object item = items.get(i);
                if (item instanceof HomeImageTask) {
                    targetIndex = i;
                    targetItem = (HomeImageTask) item;
                    break;
                }
            }
        }

        if (targetItem == null) {
            // No image row: end the chain as when the red packet image is missing.
            postShowGuideEvent();
            return;
        }

        boolean found = false;
        // Checks only entries whose URL TaskUrlUtils treats as a task URL, and flags the first
        // whose parsed task name matches the fixed name; the image binder reads that flag.
        List<HomeImageTask.DataBean.ListBean> list = targetItem.getData().getList();
        for (HomeImageTask.DataBean.ListBean listBean : list) {
            if (!TaskUrlUtils.isTaskUrl(listBean.getUrl())) continue;
            if (!"chouhongbao".equals(TaskUrlUtils.parseTaskName(listBean.getUrl()))) continue;

            listBean.setShowGuide(true);
            found = true;
            break;
        }

        if (!found) {
            MainHandler.postDelayedOnMain(new BaseRunnable() {
                @Override
                public void run() {
                    postShowGuideEvent();
                }
            }, 200L);
        } else {
            // Scrolls to the row after the target when there is one. For example, an image row at
            // index 5 in 8 items scrolls to 6; as the last row it scrolls to itself.
            if (items.size() > targetIndex + 1) {
                this.recyclerView.scrollToPosition(targetIndex + 1);
            } else {
                this.recyclerView.scrollToPosition(targetIndex);
            }
            if (multiTypeAdapter != null) {
                multiTypeAdapter.notifyItemChanged(targetIndex);
            }
            if (presenter != null) {
                // Reports step 3 to the presenter. The local KEY_WIFI_GUIDE_3 check is what skips
                // this step on later runs.
                presenter.saveGuideStep("3");
            }
        }
    }

    /**
     * Called when the page is shown. It turns on the guide, reloads the app-usage data with the
     * current minimum time, and schedules guide step 1 at 500 ms and the sign check at 800 ms.
     */
    public void onShow() {
        guideEnabled = true;
        if (appUseManager != null) {
            appUseManager.loadData(0, appMinTime);
        }

        // The sign check runs 300 ms after the first guide step. By then showGuide1 may have set
        // dialogState to 5, which makes the sign popup stand down while the guide is pending.
        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                checkSignPopup();
            }
        }, 800L);
        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                showGuide1();
            }
        }, 500L);
    }

    /**
     * Applies one presenter result. Rows are added in this order: user info, then the first ATM,
     * lottery, wifi, video, category-title and image rows, then the app-usage title and the app
     * rows. Only the first row of each server type is kept; later ones are dropped.
     */
    public void bindData(List<Object> list) {
        hideLoading();

        needRefresh = false;

        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        // Returns before any state changes when onCreateView has not built the adapter.
        if (multiTypeAdapter == null) return;

        // An empty result keeps the rows already shown, and shows the empty view only when there
        // are none.
        if (list == null || list.isEmpty()) {
            if (multiTypeAdapter.getItems().isEmpty()) {
                showEmptyView();
            }
            return;
        }

        //1. 用户信息
        Object firstItem = list.get(0);
        // The first element must be the user info; anything else counts as a failed load and
        // clears nothing.
        if (firstItem != null && firstItem instanceof HomeMainUserInfo) {
            userInfo = (HomeMainUserInfo) firstItem;
        } else {
            showEmptyView();
            EventBus.getDefault().post(new HomeUpdateFloatViewEvent());
            return;
        }

        HomeMainUserDataBean dataBean = userInfo.getData();
        if (dataBean == null) {
            showEmptyView();
            return;
        }

        if (dataBean.getUse_app_time() > 0) {
            appMinTime = dataBean.getUse_app_time();
        }

        // Pushes the new flow limits to the service if it is already bound.
        updateServiceData();

        // Cleared here, after the checks above, so a bad result leaves the old rows in place.
        items.clear();

        //签到信息
        if (!dataBean.isSigned_finish() && dataBean.getDaily_gold() != null && !dataBean.getDaily_gold().isEmpty()) {
            signTask = new HomeSignTask();
            signTask.setSign_title(dataBean.getSign_title());
            signTask.setSign_hot(dataBean.getSign_hot());
            signTask.setList(dataBean.getDaily_gold());
            signTask.setAdWord(dataBean.getAd_word());

            userInfo.setHomeSignTask(signTask);
        }
        items.add(userInfo);

        // Each scan starts at 1 because index 0 is the user info already added.
        for (int j = 1; j < list.size(); j++) {
            Object o = list.get(j);
            if (o instanceof ATMTaskInfo) {
                items.add(o);
                break;
            }
        }
        //幸运抽奖
        if (dataBean.getLottery() != null) {
            items.add(dataBean.getLottery());
        }


        for (int j = 1; j < list.size(); j++) {
            Object o = list.get(j);
            if (o instanceof HomeWifi) {
                items.add(o);
                break;
            }
        }

        for (int j = 1; j < list.size(); j++) {
            Object o = list.get(j);
            if (o instanceof VideoTaskInfo) {
                //视频
                VideoTaskInfo videoTaskInfo = (VideoTaskInfo) o;
                items.add(o);
                if (videoTaskInfo.getData() != null) {
                    // The timer starts only for more than 1 second left, so a video row at 1 stays
                    // at 1 until the next load.
                    if (videoTaskInfo.getData().getRemain_time() > 1) {
                        startCountdown();
                    }
                }

                break;
            }
        }

        for (int j = 1; j < list.size(); j++) {
            Object o = list.get(j);
            if (o instanceof HomeTaskCategoryTitle) {
                //任务分类标识
                items.add(o);
                break;
            }
        }

        for (int j = 1; j < list.size(); j++) {
            Object o = list.get(j);
            if (o instanceof HomeImageTask) {
                //图片任务
                items.add(o);
                break;
            }
        }

        // The app section always gets a title row with an icon: the server task name when an app
        // list is sent, otherwise a fixed default title.
        if (dataBean.getUse_app_list() != null) {
            HomeTaskCategoryTitle homeTaskCategoryTitle = new HomeTaskCategoryTitle();
            homeTaskCategoryTitle.setData(new HomeTaskCategoryTitle.DataBean(dataBean.getUse_app_list().getTask_name()));
            homeTaskCategoryTitle.getData().setIcon(true);
            items.add(homeTaskCategoryTitle);
        } else {
            HomeTaskCategoryTitle homeTaskCategoryTitle = new HomeTaskCategoryTitle();
            homeTaskCategoryTitle.setData(new HomeTaskCategoryTitle.DataBean("应用时长换金币"));
            homeTaskCategoryTitle.getData().setIcon(true);
            items.add(homeTaskCategoryTitle);
        }

        boolean usageAccess = LoginUtils.hasUsageAccess(activity);
        // With usage access (or when the server sent no app list) the locally measured apps are
        // listed; without it the server's list (first-authorization reward) is used as it is.
        if (usageAccess || dataBean.getUse_app_list() == null
                || dataBean.getUse_app_list().getList().isEmpty()) {
            List<HomeMainAppTaskInfo> appDetailsList = null;
            if (appUseManager != null) {
                // Reloads with the current minimum time before reading the task infos, so a
                // changed use_app_time applies to this bind.
                appUseManager.loadData(0, appMinTime);
                appDetailsList = appUseManager.getTaskInfos();
            }
            if (appDetailsList != null && !appDetailsList.isEmpty()) {
                List<HomeMainAppTaskServerInfo> useAppList = dataBean.getAlready_use_app_list();
                // Reset before summing; for example, server use times of 30 and 45 give 75, which
                // is set on every local app row.
                totalUseTime = 0;
                if (useAppList != null && !useAppList.isEmpty()) {
                    for (int i = 0; i < useAppList.size(); i++) {
                        totalUseTime += useAppList.get(i).getUse_time();
                    }
                }
                // Merges server totals into local rows by package name; the first match wins, and
                // rows with no match keep their own values.
                for (HomeMainAppTaskInfo appDetail : appDetailsList) {
                    if (useAppList != null && !useAppList.isEmpty()) {
                        for (HomeMainAppTaskServerInfo usedApp : useAppList) {
                            //相同的包名
                            if (appDetail.getmPackageName().equals(usedApp.getPkgname())) {
                                appDetail.setTotal_gold(usedApp.getGold());
                                appDetail.setAlreadyUsedTime(usedApp.getUse_time());
                                appDetail.setLast_gold(usedApp.getLast_gold());

                                break;
                            }
                        }
                    }

                    appDetail.setCountUseAppTime(totalUseTime);
                    appDetail.setAppSecondGold(dataBean.getUse_app_gold());
                    appDetail.setAppMaxTime(dataBean.getUse_app_max_time());
                    appDetail.setAppMiniTime(appMinTime);
                }
                items.addAll(appDetailsList);
            }
        } else {
            // 服务器拿到的数据
            List<HomeMainAppTaskInfo> appDetailsList = dataBean.getUse_app_list().getList();
            if (appDetailsList != null && !appDetailsList.isEmpty()) {

                for (HomeMainAppTaskInfo appTask : appDetailsList) {
                    // Every server row gets the same already flag, equal to the app_first_auth
                    // value.
                    boolean auth = dataBean.isApp_first_auth();
                    if (auth) {
                        appTask.setAlready(true);
                    } else {
                        appTask.setAlready(false);
                    }
                }

                items.addAll(appDetailsList);
            }
        }

        hideEmptyView();

        // Rebinds every row; the row set may have changed completely, so item-level notifications
        // would not be enough.
        multiTypeAdapter.setItems(items);
        multiTypeAdapter.notifyDataSetChanged();

        // Runs guide step 1 once rows exist, since showGuide1 returns on an empty list.
        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                showGuide1();
            }
        }, 300L);

        // Posted after a full bind and also when the first row is missing, but not for an empty
        // result or missing user data.
        EventBus.getDefault().post(new HomeUpdateFloatViewEvent());
    }

    /**
     * Type 2 marks an exchange; onFlowWithdraw uses 1 or 3 and onFlowMessage uses 4, and the
     * callback tells the cases apart by this type.
     */
    public void onFlowExchange(FlowExchangeBean exchangeBean) {
        if (callback != null) {
            exchangeBean.setType(2);
            callback.onFlowExchange(exchangeBean);
        }
    }

    /**
     * The true flag sets a sign reward apart from a flow reward, which passes false in
     * onRewardFlow.
     */
    public void onSignReward(SignRewardBean bean) {
        if (callback != null) {
            callback.showNetGoldDialog(bean.getGold(), true);
        }
    }

    @Override
    public void onOpenSignIn(HomeSignTask signTask) {
        if (callback != null) {
            callback.showSignIn(signTask);
        }
    }

    /**
     * A withdrawal with positive flow is type 1, otherwise type 3; for example, flow 0 gives type
     * 3.
     */
    public void onFlowWithdraw(FlowExchangeBean exchangeBean) {
        if (callback != null) {
            if (exchangeBean.getFlow() > 0) {
                exchangeBean.setType(1);
            } else {
                exchangeBean.setType(3);
            }
            callback.onFlowExchange(exchangeBean);
        }
    }

    /**
     * Clears the field after cancelling, so a second call does nothing.
     */
    public void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer.purge();
            countdownTimer = null;
        }
    }

    public void onFlowMessage(String msg) {
        if (callback != null) {
            FlowExchangeBean exchangeBean = new FlowExchangeBean();
            exchangeBean.setType(4);
            exchangeBean.setMsg(msg);

            callback.onFlowExchange(exchangeBean);
        }
    }

    /**
     * Runs on the main thread, like the countdown's posted work, so edits to items never overlap.
     * Only row 0 is refreshed, and only when row 0 is the user info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlowNetEvent(FlowNetEvent event) {
        LogUtils.d(TAG, "onFlowNetEvent");
        if (event != null) {
            if (items != null && !items.isEmpty()) {
                Object item = items.get(0);
                if (item instanceof HomeMainUserInfo) {
                    HomeMainUserDataBean dataBean = ((HomeMainUserInfo) item).getData();
                    if (dataBean != null) {
                        dataBean.setFlowNetCount(event.getFlowNetCount());
                        dataBean.setFlowRewardGoldCount(event.getFlowRewardGoldCount());
                        dataBean.setAddGold(event.getAddGold());
                        dataBean.setFull(event.isFull());

                        if (multiTypeAdapter != null) {
                            LogUtils.d(TAG, "onFlowNetEvent notifyItemChanged 0");
                            multiTypeAdapter.notifyItemChanged(0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the stored gold string, with "0" as the default, and converts it through MoneyUtils;
     * it does not use any field of the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldUpdateEvent(GoldUpdateEvent event) {
        if (event != null) {
            if (items != null && !items.isEmpty()) {

                Object item = items.get(0);
                if (item instanceof HomeMainUserInfo) {
                    HomeMainUserInfo userInfo = (HomeMainUserInfo) item;
                    HomeMainUserDataBean dataBean = userInfo.getData();
                    if (dataBean != null) {
                        dataBean.setGold(MoneyUtils.getGoldValue(Hawk.get("KEY_USER_GOLD", "0")));
                        if (multiTypeAdapter != null) {
                            multiTypeAdapter.notifyItemChanged(0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Ends any guide or sign dialog state: the sign popup and guide step 1 can show again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuideFinish(GuideFinishEvent event) {
        if (event != null) {
            guideActive = false;
            HomeActivity.dialogState = 0;
        }
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onMessage(final String errMsg) {
        LogUtils.d(TAG, "errMsg = " + errMsg);
    }

    /**
     * Undoes the work of onCreateView: the receiver, the handler's queued messages, the EventBus
     * registration, the service binding and the Timer.
     */
    public void onDestroy() {
        unregisterNetReceiver();
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);

        if (activity != null) {
            activity.unbindService(connection);
        }

        stopCountdown();
    }

    @Override
    public void onSignData(HomeMainSignBean bean) {
        if (callback != null) {
            callback.onSignRewarded(bean);
        }
    }

    /**
     * Shows the reward first, then tells the bound service that the reward was received.
     */
    public void onRewardFlow(FlowRewardBean bean) {
        if (callback != null) {
            callback.showNetGoldDialog(bean.getGold(), false);
        }
        if (pollingService != null) {
            pollingService.onFlowRewardReceived();
        }
    }

    /**
     * Marks the page for refreshIfNeeded and stops both spinners. The empty view is shown only
     * when the adapter has no rows, so old content stays visible.
     */
    public void onRefreshFailed(String msg) {
        LogUtils.i(TAG, msg);
        needRefresh = true;

        hideLoading();

        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        if (multiTypeAdapter != null) {
            if (multiTypeAdapter.getItems() == null || multiTypeAdapter.getItems().isEmpty()) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (activity != null && countdownHandler == null) {
        }
    }

    public void onGoldTaskShow(int gold) {
        if (callback != null) {
            callback.onGoldTaskShow(gold);
        }
    }

    /**
     * Pull-to-refresh request. The refresh indicator is cleared by bindData or onRefreshFailed.
     */
    @Override
    public void onRefresh() {
        if (presenter == null) return;
        presenter.requestData(1);
    }

    /**
     * Must run before the other methods: it creates rootView, the adapter and the views they use.
     * Inflating with a null parent means the root's layout params are not applied here.
     */
    public void onCreateView(Bundle savedInstanceState) {
        if (activity == null) {
            return;
        }

        EventBus.getDefault().register(this);

        rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.home_net_change_view_new, null);

        appUseManager = AppUseManager.getInstance(activity.getApplicationContext());

        //recycler_view初始化
        initRecyclerView();

        registerNetReceiver();

        Intent intent = new Intent(activity, PollingService.class);
        // Built only once and reused, so the unbindService call in onDestroy gets the same
        // connection object that was bound.
        if (connection == null) {
            connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // The cast works only for a LocalBinder, which the service returns when it is
                    // bound from the same process.
                    PollingService.LocalBinder binder = (PollingService.LocalBinder) service;
                    pollingService = binder.getService();
                    updateServiceData();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    pollingService = null;
                }
            };
        }
        activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);

        ClickHelper.init();

        requestData();
    }

    public void showGuide1() {
        // Step 1 is the only step that checks dialogState, so it waits while another dialog or a
        // pending guide holds the state. Returning users, marked by KEY_IS_OLD_USER, skip the
        // whole chain.
        LogUtils.i(TAG, "---showGuide1()---点击领取金币池金币");
        if (isActivityInvalid()) return;

        if (HomeActivity.dialogState != 0) {
            return;
        }

        if (!guideEnabled) return;

        if (Hawk.get("KEY_IS_OLD_USER", false)) return;
        // Not before the list has loaded: bindData calls again, and a pending state 5 would block back.
        if (items == null || items.isEmpty()) return;

        String user_guid_switch = AppConfig.configBean.getUser_guid_switch();
        if (TextUtils.isEmpty(user_guid_switch)) return;

        if (!Hawk.get("KEY_WIFI_GUIDE_1", false)) {
            HomeActivity.dialogState = 5;
        }

        String[] split = user_guid_switch.split("_");
        if (split.length == 0) return;

        boolean show = false;
        for (String s : split) {
            if (s.equals("1")) {
                show = true;
                break;
            }
        }

        if (!show || Hawk.get("KEY_WIFI_GUIDE_1", false)) {
            MainHandler.postDelayedOnMain(new BaseRunnable() {
                @Override
                public void run() {
                    showGuide2();
                }
            }, 200L);
            return;
        }

        // Set before the row lookup, so the sign check 300 ms later stands down while step 1 is
        // showing.
        guideActive = true;

        HomeMainUserInfo targetItem = null;
        int targetIndex = 0;

        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof HomeMainUserInfo) {
                targetItem = (HomeMainUserInfo) item;
                targetIndex = i;
                break;
            }
        }

        if (targetItem == null) {
            return;
        }

        // The top-row binder reads this flag to draw the guide, and the adapter refresh below
        // makes it appear.
        targetItem.setShowGuide(true);
        if (multiTypeAdapter != null) {
            multiTypeAdapter.notifyItemChanged(targetIndex);
        }
        if (presenter != null) {
            presenter.saveGuideStep("1");
        }
    }

    /**
     * Stops the guide steps that are already scheduled too, since each one checks guideEnabled
     * when it runs.
     */
    public void disableGuide() {
        guideEnabled = false;
    }

    @Override
    public void onAppTaskClick(HomeMainAppTaskInfo appTaskInfo) {
        // A null task also takes the authorization path, so setAppTaskInfo has to accept null.
        if (appTaskInfo == null || "com.garrilix.liuliang.shoucishouquanjiangli".equals(appTaskInfo.getmPackageName())) {
            if (callback != null) {
                callback.setAppTaskInfo(appTaskInfo);
            }
        } else {
            if (callback != null) {
                callback.onUseAppTask(appTaskInfo);
            }
        }
    }

    /**
     * Attaches the list to the user info from the last bind and refreshes row 0. It expects
     * onCreateView to have built the adapter.
     */
    public void updateHeaderTasks(List<MainHeaderTaskBean> headerList) {
        if (headerList != null) {
            if (userInfo != null) {
                userInfo.setTaskBeanList(headerList);
                multiTypeAdapter.notifyItemChanged(0);
            }
        }
    }

    /**
     * Marks flow as inactive in the service before passing the gold string to the callback.
     */
    @Override
    public void onCollectGold(String gold) {
        if (pollingService != null) {
            pollingService.setFlowActive(false);
        }
        if (callback != null) {
            callback.setFlowRewardGold(gold);
        }
    }

    @Override
    public void onOpenPrivilege() {
        if (callback != null) {
            callback.onFloatWindowRequest();
        }
    }

    /**
     * Does not check dialogState, because it is reached from step 1 while step 1 may still hold
     * state 5.
     */
    public void showGuide2() {
        LogUtils.i(TAG, "---showGuide2()---玩应用赚金币");
        if (isActivityInvalid()) return;

        if (!guideEnabled) return;

        if (Hawk.get("KEY_IS_OLD_USER", false)) return;

        String user_guid_switch = AppConfig.configBean.getUser_guid_switch();
        if (TextUtils.isEmpty(user_guid_switch)) return;

        if (!Hawk.get("KEY_WIFI_GUIDE_2", false)) {
            HomeActivity.dialogState = 5;
        }

        String[] split = user_guid_switch.split("_");
        if (split.length == 0) return;

        boolean show = false;
        for (String s : split) {
            if (s.equals("2")) {
                show = true;
                break;
            }
        }
        if (!show || Hawk.get("KEY_WIFI_GUIDE_2", false)) {
            MainHandler.postDelayedOnMain(new BaseRunnable() {
                @Override
                public void run() {
                    showGuide3();
                }
            }, 200L);
            return;
        }

        if (recyclerView == null) return;

        HomeMainAppTaskInfo targetItem = null;
        int targetIndex = 0;

        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                Object item = items.get(i);
                if (item instanceof HomeMainAppTaskInfo) {
                    targetItem = (HomeMainAppTaskInfo) item;
                    targetIndex = i;
                    break;
                }
            }
        }

        if (targetItem == null) {
            // No app row to point at: go on with step 3, as when step 2 is off.
            showGuide3();
            return;
        }

        // Scrolls one row past the first app row when there is one, as step 3 does.
        if (this.items.size() > targetIndex + 1) {
            this.recyclerView.scrollToPosition(targetIndex + 1);
        } else {
            this.recyclerView.scrollToPosition(targetIndex);
        }
        // The app-task binder reads this flag, and the adapter refresh below shows it.
        targetItem.setShowGuide(true);
        if (multiTypeAdapter != null) {
            multiTypeAdapter.notifyItemChanged(targetIndex);
        }
        if (presenter != null) {
            presenter.saveGuideStep("2");
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }


}
