/*
 * Builds and drives a charging-reward page: a pull-to-refresh RecyclerView whose MultiTypeAdapter
 * renders a header item followed by task items, with page loads delegated to the owning
 * ChargeMoneyActivity. Results come back through onDataLoaded or onLoadFailed and are kept in
 * dataList. When the first item is a HomeMainUserInfo, the EventBus handlers for battery, gold and
 * recharge events change it in place and refresh position 0. A bound PollingService gets its
 * recharge values from that header and is switched on or off by battery events and ad taps. Call
 * initView before anything else; onDestroy undoes its registrations, the service binding and both
 * timers.
 */
package unnamed;

import com.garrilix.wifi.utils.MoneyUtils;
import com.garrilix.wifi.utils.ClickHelper;
import com.garrilix.wifi.utils.AdStateUtils;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.base.PullRefreshLayout;
import com.garrilix.base.XLinearLayoutManager;
import com.garrilix.wifi.bean.BatteryChangeEvent;
import com.garrilix.wifi.bean.CloseFullScreenVideoEvent;
import com.garrilix.wifi.bean.FlowExchangeBean;
import com.garrilix.wifi.bean.GoldEvent;
import com.garrilix.wifi.bean.GoldUpdateEvent;
import com.garrilix.wifi.bean.HomeImageTask;
import com.garrilix.wifi.bean.HomeLotteryTask;
import com.garrilix.wifi.bean.HomeMainAppTaskInfo;
import com.garrilix.wifi.bean.HomeMainSignBean;
import com.garrilix.wifi.bean.HomeMainUserDataBean;
import com.garrilix.wifi.bean.HomeMainUserInfo;
import com.garrilix.wifi.bean.HomeMeDivider;
import com.garrilix.wifi.bean.HomeSignTask;
import com.garrilix.wifi.bean.HomeTask;
import com.garrilix.wifi.bean.HomeTaskCategoryTitle;
import com.garrilix.wifi.bean.HomeWifi;
import com.garrilix.wifi.bean.MainHeaderTaskBean;
import com.garrilix.wifi.bean.PowerGoldEvent;
import com.garrilix.wifi.bean.PowerUpRewardBean;
import com.garrilix.wifi.bean.SignRewardBean;
import com.garrilix.wifi.bean.TaskContinueEvent;
import com.garrilix.wifi.bean.VideoTaskInfo;
import com.garrilix.wifi.main.activity.ChargeMoneyActivity;
import com.garrilix.wifi.main.receiver.BatteryChangingReceiver;
import com.garrilix.wifi.main.service.PollingService;
import com.garrilix.wifi.main.view.binder.ChargeHeaderBinder;
import com.garrilix.wifi.main.view.binder.DividerViewBinder;
import com.garrilix.wifi.main.view.binder.HomeTaskCategoryViewBinder;
import com.garrilix.wifi.main.view.binder.HomeTaskItemViewBinder;
import com.garrilix.wifi.main.view.binder.LotteryTaskViewBinder;
import com.garrilix.wifi.main.view.binder.SignTaskBinder;
import com.garrilix.wifi.main.view.binder.ThreeImageBinder;
import com.garrilix.wifi.main.view.binder.VideoTaskViewBinder;
import com.garrilix.wifi.main.view.binder.WifiViewBinder;
import com.garrilix.wifi.utils.LogUtils;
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
 * Passed as the listener to ChargeHeaderBinder, SignTaskBinder and HomeTaskItemViewBinder, and set
 * as the pull-to-refresh listener, so row clicks and refreshes arrive in the callback methods
 * below; onAppTaskClick and onSettingsClick do nothing.
 */
public class BatteryChangeView implements PullRefreshLayout.OnRefreshListener, TaskResultListener, SignCallback, RetryCallback, AppTaskCallback, FlowCallback {

    /**
     * Log tag used by every LogUtils call in this class.
     */
    private String tag = "BatteryChangeNewView";

    private final Context context;
    private MultiTypeAdapter adapter;
    /**
     * Handed to the adapter with setItems and refilled in place on each successful load, so the
     * timers and event handlers that index into it see the adapter's current items; index 0 counts
     * as the header only when it is a HomeMainUserInfo.
     */
    private List<Object> dataList = new ArrayList<>();

    private RelativeLayout rootView;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private ProgressBar loadingBar;
    private PullRefreshLayout refreshLayout;
    /**
     * Set by onLoadFailed; cleared by onDataLoaded and by onResume when it retries.
     */
    private boolean needsRetry = false;
    /**
     * Set by startCountdown so that a second timer is never started; cancelCountdown leaves it
     * set.
     */
    private boolean isStartCountdown;
    private Timer countdownTimer;
    private XLinearLayoutManager layoutManager;
    private BatteryChangingReceiver batteryReceiver;
    private PageHelper pageHelper;
    private PageHelper pageHelperAlt;
    /**
     * Null until the ServiceConnection connects and again after it disconnects; every use checks
     * for null.
     */
    private PollingService pollingService;
    /**
     * The header from the last load whose first item was a HomeMainUserInfo; syncPollingState
     * reads its recharge values.
     */
    private HomeMainUserInfo userInfo;
    private ServiceConnection serviceConnection;
    /**
     * Task id saved by onTaskClick; dispatchPendingVideoAd hands it to the activity once the ad
     * flow ends, then clears it.
     */
    private String videoAdId;
    //签到任务数据
    private HomeMainSignBean pendingSignData;
    //任务计时
    private Timer videoTimer;
    /**
     * Guards startVideoCountdown the same way isStartCountdown guards startCountdown;
     * cancelVideoTimer does not reset it.
     */
    private boolean isStartVideoTime;
    private ChargeMoneyActivity chargeActivity;
    private GoldCallback rewardCallback;

    /**
     * Only stores its collaborators, and no view exists until initView runs; rewardCallback and
     * chargeActivity may be null, because each use checks them.
     */
    public BatteryChangeView(Context context, ChargeMoneyActivity chargeActivity, GoldCallback rewardCallback) {
        this.context = context;
        this.chargeActivity = chargeActivity;
        this.rewardCallback = rewardCallback;
    }

    @Override
    public void onTaskClick(String taskId) {
        // Kept so that a later continue event can pass this id to the activity once the ad closes.
        videoAdId = taskId;
        if (pollingService != null) {
            // Polling pauses during the ad; the only call here that can turn it back on is in
            // onBatteryChangeEvent.
            pollingService.setPollingEnabled(false);
        }
        showVideoAd();
    }

    private void registerBatteryReceiver() {
        // A null receiver means "not registered", so repeated calls register only once;
        // unregisterBatteryReceiver resets it to null.
        if ((batteryReceiver == null) && (context != null)) {
            IntentFilter batteryFilter = new IntentFilter();
            // ACTION_BATTERY_CHANGED can only be received by a receiver registered at runtime, as
            // done here, not by one declared in the manifest.
            batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            batteryFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            batteryFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            batteryReceiver = new BatteryChangingReceiver();
            context.registerReceiver(batteryReceiver, batteryFilter);
        }
    }

    private void showVideoAd() {
        LogUtils.e(tag, "--showVideoAd--调用激励视频");
        // When no ad is available nothing is shown, and videoAdId or pendingSignData stays set as
        // the caller left it.
        if (!AdStateUtils.isAdAvailable()) {
            return;
        }
        //激励视频
        AdManager2 adManager = AdManager2.getInstance(context);
        // Tags the ad with POSITION_HOME_POWER_UP, the position onContinueEvent(TaskContinueEvent)
        // checks for.
        adManager.setTaskInfo(GoldEvent.POSITION_HOME_POWER_UP, "", "");
        adManager.setListener(null);
        // The context must be an Activity; the cast fails for any other context.
        adManager.loadAndShowVideo(5000, (Activity) context);
    }

    private void loadChargePage() {
        // Uses page argument 2, as retryLoad does; pull-to-refresh and onRetry pass 1.
        if (chargeActivity == null) return;
        chargeActivity.loadChargePage(2);
    }

    public void onShow() {
    }

    public void onHide() {
    }

    /**
     * 显示空
     */
    private void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 取消广播接受类
     */
    private void unregisterBatteryReceiver() {
        // The null checks make a second call harmless, and clearing the field lets
        // registerBatteryReceiver register again.
        if (batteryReceiver != null && context != null) {
            context.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
    }

    private void syncPollingState() {
        // Needs both a connected service and loaded data. It is called from onServiceConnected and
        // from onDataLoaded, so whichever of the two happens last pushes the values.
        if (pollingService == null || userInfo == null || userInfo.getData() == null) {
            return;
        }
        pollingService.setRechargeInfo(userInfo.getData().getRecharge_gold(), userInfo.getData().getRecharge_second());
    }

    private void setupRecycler() {
        // The page helpers exist only for an Activity context.
        if (context instanceof Activity) {
            pageHelper = new PageHelper((Activity) context);
            pageHelperAlt = new PageHelper((Activity) context);
        }
        // Each item class gets one binder; items put into dataList need one of these classes to be
        // rendered.
        adapter = new MultiTypeAdapter();
        adapter.register(HomeMainUserInfo.class, new ChargeHeaderBinder(this));
        adapter.register(HomeLotteryTask.class, new LotteryTaskViewBinder());
        adapter.register(HomeSignTask.class, new SignTaskBinder(this));
        adapter.register(HomeImageTask.class, new ThreeImageBinder());
        adapter.register(HomeWifi.class, new WifiViewBinder());
        adapter.register(VideoTaskInfo.class, new VideoTaskViewBinder());
        adapter.register(HomeTaskCategoryTitle.class, new HomeTaskCategoryViewBinder());
        // Task rows report clicks to this instance and are tagged with
        // POSITION_HOME_POWER_UP_TASK.
        adapter.register(HomeTask.DataBean.ListBean.class, new HomeTaskItemViewBinder(this,
                GoldEvent.POSITION_HOME_POWER_UP_TASK));
        adapter.register(HomeMeDivider.class, new DividerViewBinder());

        // rootView has to be inflated first, which initView does before calling this method.
        recyclerView = rootView.findViewById(R.id.recycler_view);
        emptyView = rootView.findViewById(R.id.empty_view);
        loadingBar = rootView.findViewById(R.id.loading_bar);
        refreshLayout = rootView.findViewById(R.id.pull_refresh_layout);

        layoutManager = new XLinearLayoutManager(context);
        layoutManager.setOrientation(XLinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, the per-second notifyItemChanged calls from the timers redraw
        // rows without playing a change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries only when ClickHelper.isClickAllowed() returns true.
                if (ClickHelper.isClickAllowed()) {
                    retryLoad();
                }
            }
        });
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Wraps the message in a FlowExchangeBean of type 4 and forwards it; nothing happens when
     * rewardCallback is null.
     */
    public void onExchangeMessage(String msg) {
        if (rewardCallback == null) return;
        FlowExchangeBean exchangeBean = new FlowExchangeBean();
        exchangeBean.setType(4);
        exchangeBean.setMsg(msg);
        rewardCallback.onFlowExchange(exchangeBean);
    }

    @Override
    public void onAppTaskClick(HomeMainAppTaskInfo appTaskInfo) {
    }

    /**
     * 更新任务列表
     */
    public void updateTaskList(List<MainHeaderTaskBean> taskList) {
        // After onDataLoaded, userInfo is the same object as dataList item 0, so changing it and
        // refreshing position 0 updates the header row.
        if (taskList != null && userInfo != null) {
            userInfo.setTaskBeanList(taskList);
            adapter.notifyItemChanged(0);
        }
    }

    /**
     * 有结果
     */
    @Override
    public void onResult(int gold, String did) {
        // Passes the gold amount on to the host; the did value is only logged.
        if (rewardCallback != null) {
            rewardCallback.onHomeGold(gold);
        }
        LogUtils.e(tag, "msg = " + did + " gold = " + gold);
    }

    @Override
    public void onSettingsClick() {
    }

    /**
     * 签到奖励成功
     */
    public void onSignRewarded(SignRewardBean event) {
        LogUtils.d(tag, "signSuccess ShowGoldDialogFragment");
        // The sign reward opens the gold dialog with true; the power-up reward below passes false.
        if (rewardCallback != null) {
            rewardCallback.showNetGoldDialog(event.getGold(), true);
        }
    }

    /**
     * 激励视频奖励成功
     */
    public void onPowerUpRewarded(PowerUpRewardBean event) {
        LogUtils.d(tag, "powerUpRewardSuccess ShowGoldDialogFragment");
        if (rewardCallback != null) {
            rewardCallback.showNetGoldDialog(event.getGold(), false);
        }
        if (pollingService != null) {
            // After a power-up reward the service's recharge state is reset.
            pollingService.resetRecharge();
        }
    }

    @Override
    public void onMessage(String msg) {
        LogUtils.e(tag, "errMsg = " + msg);
    }

    /**
     * Every second, starting at once, each HomeTask.DataBean.ListBean with a countdown above 0 and
     * isHasGotStepRed false is decremented and its row refreshed. For example, a countdown of 3
     * reaches 0 after three ticks and then stays at 0. The TimerTask runs on the Timer's thread
     * and posts the work through MainHandler.
     */
    public void startCountdown() {
        if (isStartCountdown) {
            return;
        }
        LogUtils.i(tag, "countdown== startTime");
        isStartCountdown = true;
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                MainHandler.post(new BaseRunnable() {
                    @Override
                    public void run() {
                        // The timer can tick before any data has loaded, so an empty list just
                        // skips that tick.
                        if (adapter == null || dataList == null
                                || dataList.isEmpty()) {
                            return;
                        }
                        for (int i = 0; i < dataList.size(); i++) {
                            Object object = dataList.get(i);
                            if (object == null || !(object instanceof HomeTask.DataBean.ListBean)) {
                                continue;
                            }
                            HomeTask.DataBean.ListBean taskBean = (HomeTask.DataBean.ListBean) object;
                            int countDownNumber = taskBean.getCountdown();
                            if (countDownNumber > 0 && !taskBean.isHasGotStepRed()) {
                                countDownNumber--;//每秒减1
                                taskBean.setCountdown(countDownNumber);
                                adapter.notifyItemChanged(i);
                            }
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Clearing the id after handing it over keeps a later continue event from dispatching it
     * twice.
     */
    private void dispatchPendingVideoAd() {
        if (chargeActivity == null) return;
        chargeActivity.onVideoDispatch(videoAdId);
        videoAdId = null;
    }

    /**
     * Clearing the sign data after handing it over means the next continue event can fall through
     * to a pending video id.
     */
    private void dispatchPendingSign() {
        if (chargeActivity == null) return;
        chargeActivity.onSignDispatch(pendingSignData);
        pendingSignData = null;
    }

    public View getRootView() {
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(TaskContinueEvent event) {
        // Reacts only to events for this page's ad position with type 5000. A pending sign takes
        // priority: when both are pending, only the sign is dispatched and the video id waits for
        // the next event.
        if (event != null && event.getPosition() == GoldEvent.POSITION_HOME_POWER_UP && event.getType() == 5000) {
            if (pendingSignData != null) {
                dispatchPendingSign();
            } else if (!TextUtils.isEmpty(videoAdId)) {
                dispatchPendingVideoAd();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(CloseFullScreenVideoEvent event) {
        // Any non-null CloseFullScreenVideoEvent dispatches, without the position and type checks
        // of the overload above.
        if (event != null) {
            if (pendingSignData != null) {
                dispatchPendingSign();
            } else if (!TextUtils.isEmpty(videoAdId)) {
                dispatchPendingVideoAd();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatteryChangeEvent(BatteryChangeEvent event) {
        // Events with isBatteryChanging false are ignored completely, so the polling state is left
        // unchanged for them.
        if (event == null || !event.isBatteryChanging()) {
            return;
        }
        if (pollingService != null) {
            // Polling is off while the battery discharges and on for any other status. The header
            // still gets the status below.
            pollingService.setPollingEnabled(event.getStatus() != BatteryManager.BATTERY_STATUS_DISCHARGING);
        }
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // The status reaches the header only when item 0 is a HomeMainUserInfo; otherwise only the
        // polling state changes.
        Object object = dataList.get(0);
        if (object instanceof HomeMainUserInfo) {
            ((HomeMainUserInfo) object).setBatteryStatus(event.getStatus());
            if (adapter != null) {
                adapter.notifyItemChanged(0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldUpdateEvent(GoldUpdateEvent event) {
        // The event's payload is not read: the gold shown comes from the Hawk key KEY_USER_GOLD
        // (default "0"), converted by MoneyUtils.getGoldValue.
        if (event == null || dataList == null || dataList.isEmpty()) {
            return;
        }
        Object object = dataList.get(0);
        if (object instanceof HomeMainUserInfo) {
            HomeMainUserDataBean userData = ((HomeMainUserInfo) object).getData();
            if (userData != null) {
                userData.setGold(MoneyUtils.getGoldValue(Hawk.get("KEY_USER_GOLD", "0")));
                if (adapter != null) {
                    adapter.notifyItemChanged(0);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeGoldEvent(PowerGoldEvent event) {
        if (event == null || dataList == null || dataList.isEmpty()) {
            return;
        }
        Object object = dataList.get(0);
        if (object instanceof HomeMainUserInfo) {
            HomeMainUserInfo info = (HomeMainUserInfo) object;
            // Copies the reward count, added gold and full flag onto the header and sets its
            // status to 1001, the same value onDataLoaded sets.
            info.setRechargeGoldCount(event.getPowerRewardGoldCount());
            info.setRechargeAddGold(event.getAddGold());
            info.setBatteryStatus(1001);
            info.setFull(event.isFull());
            if (adapter != null) {
                adapter.notifyItemChanged(0);
            }
        }
    }

    public void onResume() {
        // A failed load is tried again once, on the next resume.
        if (needsRetry) {
            needsRetry = false;
            loadChargePage();
        }
    }

    /**
     * Cancelling and purging stops later ticks, and nulling the field makes repeated calls no-ops.
     */
    public void cancelVideoTimer() {
        if (videoTimer != null) {
            videoTimer.cancel();
            videoTimer.purge();
            videoTimer = null;
        }
    }

    public void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer.purge();
            countdownTimer = null;
        }
    }

    /**
     * Registers with EventBus, inflates the layout, sets up the list, registers the battery
     * receiver, binds PollingService and schedules the first load. Call it once per instance,
     * because EventBus rejects a second registration of the same subscriber.
     */
    public void initView(Bundle savedInstanceState) {
        if (context == null) return;
        EventBus.getDefault().register(this);
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.home_net_change_view_new, null);
        setupRecycler();
        registerBatteryReceiver();

        Intent serviceIntent = new Intent(context, PollingService.class);
        // Captured only to log how long the service bind took.
        final long startTime = System.currentTimeMillis();
        // The connection is created once and reused; onDestroy unbinds it.
        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    LogUtils.i(tag, "service time==" + (System.currentTimeMillis() - startTime));
                    PollingService.LocalBinder binder = (PollingService.LocalBinder) service;
                    pollingService = binder.getService();
                    syncPollingState();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    pollingService = null;
                }
            };
        }
        // BIND_AUTO_CREATE creates the service if it is not running; pollingService stays null
        // until onServiceConnected runs.
        context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        // After a 150 ms delay, resets the click guard and loads the page (type 2).
        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                ClickHelper.init();
                loadChargePage();
            }
        }, 150L);
    }

    public void onPause() {

    }

    /**
     * Every second, each VideoTaskInfo with data and a remain_time above 0 is decremented and its
     * row refreshed, and the value is logged for each such item. For example, remain_time 2
     * becomes 1 and then 0, then stays at 0.
     */
    public void startVideoCountdown() {
        LogUtils.i(tag, "countdown== isStartVideoTime = " + isStartVideoTime);
        if (isStartVideoTime) {
            return;
        }
        isStartVideoTime = true;
        videoTimer = new Timer();
        videoTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                MainHandler.post(new BaseRunnable() {
                    @Override
                    public void run() {
                        if (adapter == null || dataList == null
                                || dataList.isEmpty()) {
                            return;
                        }
                        for (int i = 0; i < dataList.size(); i++) {
                            Object object = dataList.get(i);
                            if (object == null || !(object instanceof VideoTaskInfo)) {
                                continue;
                            }
                            VideoTaskInfo videoTaskInfo = (VideoTaskInfo) object;
                            if (videoTaskInfo.getData() == null) {
                                continue;
                            }
                            int countDownNumber = videoTaskInfo.getData().getRemain_time();
                            if (countDownNumber > 0) {
                                countDownNumber--;//每秒减1
                                videoTaskInfo.getData().setRemain_time(countDownNumber);
                                adapter.notifyItemChanged(i);
                            }
                            LogUtils.i(tag, "countdown = " + countDownNumber);
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    @Override
    public void onSignData(HomeMainSignBean signData) {
        // The sign data waits until the ad closes, when a continue event hands it to the activity.
        pendingSignData = signData;
        showVideoAd();
    }

    /**
     * Reloads with page argument 1, as pull-to-refresh does.
     */
    @Override
    public void onRetry() {
        if (chargeActivity == null) return;
        chargeActivity.loadChargePage(1);
    }

    /**
     * Undoes each registration made in initView and stops both timers; the page helpers are
     * released only if setupRecycler created them.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterBatteryReceiver();
        cancelCountdown();
        cancelVideoTimer();
        if (context != null) {
            context.unbindService(serviceConnection);
        }
        if (pageHelper != null) {
            pageHelper.release();
        }
        if (pageHelperAlt != null) {
            pageHelperAlt.release();
        }
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        if (chargeActivity == null) return;
        chargeActivity.loadChargePage(1);
    }

    /**
     * On non-empty data, a HomeMainUserInfo first item becomes userInfo. Its recharge gold is then
     * overwritten with the Hawk value KEY_POWER_REWARD_GOLD (default 0.0) and its status with
     * 1001, and the list contents are replaced. Only the first VideoTaskInfo after index 0 is
     * checked, and the video countdown starts only if its remain_time is above 1, so a value of 1
     * starts nothing. On null or empty data the current items stay, and the empty view appears
     * only if the adapter holds nothing.
     */
    public void onDataLoaded(List<Object> data) {
        needsRetry = false;
        hideLoading();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (adapter == null) {
            return;
        }
        boolean isData = data != null && !data.isEmpty();
        if (isData) {
            if (data.get(0) != null && data.get(0) instanceof HomeMainUserInfo) {
                userInfo = (HomeMainUserInfo) data.get(0);
                // Pushes the fresh recharge values to the service if it is already connected.
                syncPollingState();
                //强制改变金币
                double rechargeGold = Hawk.get("KEY_POWER_REWARD_GOLD", 0.0);
                userInfo.setRechargeGoldCount(rechargeGold);
                userInfo.setBatteryStatus(1001);
            }
            dataList.clear();
            dataList.addAll(data);
            hideEmptyView();
            adapter.setItems(dataList);
            adapter.notifyDataSetChanged();
            for (int i = 1; i < data.size(); i++) {
                Object object = data.get(i);
                if (object instanceof VideoTaskInfo) {
                    VideoTaskInfo videoInfo = (VideoTaskInfo) object;
                    if (videoInfo.getData() != null
                            && videoInfo.getData().getRemain_time() > 1) {
                        startVideoCountdown();
                    }
                    break;
                }
            }
            return;
        }
        if (adapter.getItems().isEmpty()) {
            showEmptyView();
        }
    }

    /**
     * 隐藏空
     */
    private void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears both the loading and empty views before asking the activity to load with page
     * argument 2.
     */
    public void retryLoad() {
        hideLoading();
        hideEmptyView();
        if (chargeActivity == null) return;
        chargeActivity.loadChargePage(2);
    }

    /**
     * Marks the load for one retry on the next onResume. The empty view appears only when nothing
     * is listed, so a failed refresh keeps the old rows on screen.
     */
    public void onLoadFailed(String error) {
        LogUtils.i(tag, error);
        needsRetry = true;
        hideLoading();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (adapter != null) {
            if ((adapter.getItems() == null) || adapter.getItems().isEmpty()) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
        }
    }

    /**
     * 隐藏加载
     */
    private void hideLoading() {
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }
}
