package unnamed;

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
import com.garrilix.wifi.utils.NumberUtils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeMainPresenter2 implements PullRefreshLayout.OnRefreshListener {
    private static final String TAG = "ff";

    private ProgressBar progressBar;
    private PullRefreshLayout refreshLayout;
    private TextView emptyView;
    private MultiTypeAdapter adapter;
    private List<Object> dataItems = new ArrayList<>();
    private HomeTaskPresenter listener;
    private Context context;

    public HomeMainPresenter2(Context context, HomeTaskPresenter listener, FlowCallback callBack) {
        this.context = context;
        this.listener = listener;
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


    /**
     * Only the first HomeMainUserInfo in dataItems gets the new list; the loop stops there.
     * Nothing happens while adapter is null.
     */
    public void setTaskList(List<MainHeaderTaskBean> taskList) {
        if (taskList != null && dataItems != null && adapter != null) {
            for (int i = 0; i < dataItems.size(); i++) {
                Object data = dataItems.get(i);
                if (data != null && data instanceof HomeMainUserInfo) {
                    ((HomeMainUserInfo) data).setTaskBeanList(taskList);
                    if (adapter.jvr() > 0) {
                        adapter.weqtq(0);
                    }
                    break;
                }
            }
        }
    }

    //    更新金币
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldUpdateEvent(GoldUpdateEvent event) {
        if (event != null && dataItems != null && !dataItems.isEmpty()) {
            // Only index 0 is checked, so the user info item must stay first in the list. Gold
            // comes from the stored KEY_USER_GOLD value, defaulting to "0", not from the event.
            Object item = dataItems.get(0);
            if (item instanceof HomeMainUserInfo) {
                HomeMainUserDataBean data = ((HomeMainUserInfo) item).getData();
                if (data != null) {
                    data.setGold(NumberUtils.parseGold(Hawk.get("KEY_USER_GOLD", "0")));
                    if (adapter != null) {
                        adapter.weqtq(0);
                    }
                }
            }
        }
    }

    //同步微信步数成功之后的回调处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSynWeChatEvent(SynWeChatEvent event) {
        if (event != null && event.isSynWeChat()) {
            LogUtils.d(TAG, "onSynWeChatEvent");
            EventTracker.getInstance().track(context,"count_into_bushu");
        }
    }


    public void showList(List<Object> tasks) {
        hideProgress();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (adapter != null) {
            // A non-empty result replaces all items. An empty or null result keeps the current
            // items and shows the empty view only when rtp() returns a non-null empty list.
            if (tasks != null && !tasks.isEmpty()) {
                dataItems.clear();
                dataItems.addAll(tasks);
                hideEmpty();

                adapter.tztejw(dataItems);
                adapter.wtde();
            } else {
                if (adapter.rtp() != null && adapter.rtp().isEmpty()) {
                    showEmpty();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        hideProgress();
        hideEmpty();
        if (listener == null) {
            return;
        }
        // A pull to refresh always calls loadData with 1.
        listener.loadData(1);
    }


    public void onLoadFailed(String errorMsg) {
        hideProgress();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (adapter != null) {
            // Unlike showList, a null rtp() here also shows the empty view.
            if (adapter.rtp() != null && !adapter.rtp().isEmpty()) {
                hideEmpty();
            } else {
                showEmpty();
            }
        }
        LogUtils.w(TAG, errorMsg);
    }
}
