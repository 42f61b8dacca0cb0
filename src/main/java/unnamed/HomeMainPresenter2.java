/*
 * Drives a pull-to-refresh home list built on a MultiTypeAdapter. initView binds the views and one
 * row binder per item class, and refresh requests go to the HomeTaskPresenter as loadData(1).
 * Results come back through showList or onLoadFailed, which end the spinner and refresh state and
 * toggle the empty view. dataItems is the list handed to the adapter; when its first item is a
 * HomeMainUserInfo, setTaskList and the gold event update that header in place. Until initView
 * runs, the view and adapter fields are null and the display methods do nothing, and release must
 * follow initView to drop the EventBus registration.
 */
package unnamed;

import com.garrilix.wifi.utils.MoneyUtils;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrilix.base.PullRefreshLayout;
import com.garrilix.wifi.bean.GoldUpdateEvent;
import com.garrilix.wifi.bean.HomeMainUserDataBean;
import com.garrilix.wifi.bean.HomeMainUserInfo;
import com.garrilix.wifi.bean.MainHeaderTaskBean;
import com.garrilix.wifi.bean.SynWeChatEvent;
import com.garrilix.wifi.utils.EventTracker;
import com.garrilix.wifi.utils.LogUtils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.base.XLinearLayoutManager;
import com.garrilix.wifi.bean.ATMTaskInfo;
import com.garrilix.wifi.bean.GoldEvent;
import com.garrilix.wifi.bean.HomeImageTask;
import com.garrilix.wifi.bean.HomeLotteryTask;
import com.garrilix.wifi.bean.HomeMeDivider;
import com.garrilix.wifi.bean.HomeSignTask;
import com.garrilix.wifi.bean.HomeTask;
import com.garrilix.wifi.bean.HomeTaskCategoryTitle;
import com.garrilix.wifi.bean.HomeWifi;
import com.garrilix.wifi.bean.VideoTaskInfo;
import com.garrilix.wifi.main.view.binder.ATMTaskViewBinder;
import com.garrilix.wifi.main.view.binder.DividerViewBinder;
import com.garrilix.wifi.main.view.binder.HomeTaskCategoryViewBinder;
import com.garrilix.wifi.main.view.binder.HomeTaskItemViewBinder;
import com.garrilix.wifi.main.view.binder.HorizontalImageViewBinder;
import com.garrilix.wifi.main.view.binder.LotteryTaskViewBinder;
import com.garrilix.wifi.main.view.binder.MainFlowTopItemViewBinder;
import com.garrilix.wifi.main.view.binder.SignTaskBinder;
import com.garrilix.wifi.main.view.binder.VideoTaskViewBinder;
import com.garrilix.wifi.main.view.binder.WifiViewBinder;
import com.quliang.jsb.R;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeMainPresenter2 implements PullRefreshLayout.OnRefreshListener {
    private static final String TAG = "ff";

    private ProgressBar progressBar;
    private PullRefreshLayout refreshLayout;
    private TextView emptyView;
    private MultiTypeAdapter adapter;
    /**
     * Holds the rows shown by the adapter; it is cleared and refilled in place, so the adapter
     * keeps the same list object.
     */
    private List<Object> dataItems = new ArrayList<>();
    private HomeTaskPresenter listener;
    private Context context;

    public HomeMainPresenter2(Context context, HomeTaskPresenter listener, FlowCallback callBack) {
        this.context = context;
        this.listener = listener;
        this.callBack = callBack;
    }

    /**
     * Handed to the task row binder when initView runs.
     */
    private FlowCallback callBack;

    /**
     * Finds the list views in root, registers the row binders and starts listening on EventBus.
     */
    public void initView(View root, SignCallback signCallback) {
        progressBar = root.findViewById(R.id.loading_bar);
        emptyView = root.findViewById(R.id.empty_view);
        refreshLayout = root.findViewById(R.id.pull_refresh_layout);
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        adapter = new MultiTypeAdapter();
        // Each register call maps a row data class to the binder that draws rows of that class.
        adapter.register(HomeMainUserInfo.class, new MainFlowTopItemViewBinder(context, null, null));
        adapter.register(HomeSignTask.class, new SignTaskBinder(signCallback));
        adapter.register(HomeLotteryTask.class, new LotteryTaskViewBinder());
        adapter.register(HomeImageTask.class, new HorizontalImageViewBinder());
        adapter.register(HomeMeDivider.class, new DividerViewBinder());
        adapter.register(HomeTaskCategoryTitle.class, new HomeTaskCategoryViewBinder());
        adapter.register(HomeWifi.class, new WifiViewBinder());
        adapter.register(VideoTaskInfo.class, new VideoTaskViewBinder());
        adapter.register(ATMTaskInfo.class, new ATMTaskViewBinder());
        // Task rows report taps through callBack, tagged with the home task position constant.
        adapter.register(HomeTask.DataBean.ListBean.class, new HomeTaskItemViewBinder(callBack, GoldEvent.POSITION_HOME_TASK));
        recyclerView.setLayoutManager(new XLinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        // Tapping the empty view retries exactly as a pull does.
        emptyView.setOnClickListener(v -> onRefresh());
        // Registration lets the two @Subscribe methods below receive events on the main thread;
        // release undoes it.
        EventBus.getDefault().register(this);
    }

    public void release() {
        EventBus.getDefault().unregister(this);
    }

    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void showEmpty() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmpty() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }


    public void setTaskList(List<MainHeaderTaskBean> taskList) {
        // Nothing happens before initView has created the adapter, or when taskList is null.
        if (taskList != null && dataItems != null && adapter != null) {
            for (int i = 0; i < dataItems.size(); i++) {
                Object data = dataItems.get(i);
                // Only the first HomeMainUserInfo found gets the list, and the redraw is requested
                // for row 0.
                if (data != null && data instanceof HomeMainUserInfo) {
                    ((HomeMainUserInfo) data).setTaskBeanList(taskList);
                    if (adapter.getItemCount() > 0) {
                        adapter.notifyItemChanged(0);
                    }
                    break;
                }
            }
        }
    }

    //    更新金币
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldUpdateEvent(GoldUpdateEvent event) {
        // The gold value is read from Hawk under the user gold key, not from the event, with "0"
        // when nothing is stored. It is written only when row 0 is a HomeMainUserInfo with
        // non-null data.
        if (event != null && dataItems != null && !dataItems.isEmpty()) {
            Object item = dataItems.get(0);
            if (item instanceof HomeMainUserInfo) {
                HomeMainUserDataBean data = ((HomeMainUserInfo) item).getData();
                if (data != null) {
                    data.setGold(MoneyUtils.getGoldValue(Hawk.get("KEY_USER_GOLD", "0")));
                    if (adapter != null) {
                        adapter.notifyItemChanged(0);
                    }
                }
            }
        }
    }

    //同步微信步数成功之后的回调处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSynWeChatEvent(SynWeChatEvent event) {
        // Only an event flagged as synced is logged and tracked.
        if (event != null && event.isSynWeChat()) {
            LogUtils.d(TAG, "onSynWeChatEvent");
            EventTracker.getInstance().trackEvent(context,"count_into_bushu");
        }
    }


    public void showList(List<Object> tasks) {
        // Both the loading bar and the pull spinner end on every result, empty or not.
        hideProgress();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (adapter != null) {
            // A non-empty result replaces all items. An empty or null result keeps the current
            // items and shows the empty view only when getItems() returns a non-null empty list.
            if (tasks != null && !tasks.isEmpty()) {
                // Clearing and refilling dataItems instead of replacing it keeps the adapter and
                // the header-update methods pointing at the same list.
                dataItems.clear();
                dataItems.addAll(tasks);
                hideEmpty();

                adapter.setItems(dataItems);
                adapter.notifyDataSetChanged();
            } else {
                if (adapter.getItems() != null && adapter.getItems().isEmpty()) {
                    showEmpty();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // The empty view is hidden up front; showList or onLoadFailed decide afterwards whether it
        // returns.
        hideProgress();
        hideEmpty();
        if (listener == null) {
            return;
        }
        // Every refresh calls loadData with the same argument, 1.
        listener.loadData(1);
    }


    public void onLoadFailed(String errorMsg) {
        hideProgress();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (adapter != null) {
            // Unlike showList, a null getItems() here also shows the empty view.
            if (adapter.getItems() != null && !adapter.getItems().isEmpty()) {
                hideEmpty();
            } else {
                showEmpty();
            }
        }
        // The error text is only logged, not shown in the list.
        LogUtils.w(TAG, errorMsg);
    }
}
