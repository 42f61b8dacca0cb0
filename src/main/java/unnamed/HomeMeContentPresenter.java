/*
 * Builds the Me page list on the first getView call and reuses it after that. items is the
 * adapter's backing list, so showList replaces its contents and notifies the adapter rather than
 * passing in a new list. Every load path (first start, pull to refresh, tapping the empty view)
 * ends in callback.onRefresh(0), and the host answers with showList or showMessage. Both stop the
 * loading indicators and decide whether the empty view shows. Before getView has run, these calls
 * skip all view work.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.base.PullRefreshLayout;
import com.garrilix.base.XLinearLayoutManager;
import com.garrilix.wifi.bean.GoldEvent;
import com.garrilix.wifi.bean.HomeBannerInfo;
import com.garrilix.wifi.bean.HomeImageAdTask;
import com.garrilix.wifi.bean.HomeImageTask;
import com.garrilix.wifi.bean.HomeMeCompany;
import com.garrilix.wifi.bean.HomeMeDivider;
import com.garrilix.wifi.bean.HomeMeFeatures;
import com.garrilix.wifi.bean.HomeMeUserInfo;
import com.garrilix.wifi.bean.HomeTask;
import com.garrilix.wifi.bean.HomeWifi;
import com.garrilix.wifi.main.view.binder.BannerViewBinder;
import com.garrilix.wifi.main.view.binder.CompanyViewBinder;
import com.garrilix.wifi.main.view.binder.DividerViewBinder;
import com.garrilix.wifi.main.view.binder.FeaturesViewBinder;
import com.garrilix.wifi.main.view.binder.HomeTaskItemViewBinder;
import com.garrilix.wifi.main.view.binder.ImageAdViewBinder;
import com.garrilix.wifi.main.view.binder.ThreeImageBinder;
import com.garrilix.wifi.main.view.binder.UserInfoBinder;
import com.garrilix.wifi.main.view.binder.WifiViewBinder;
import com.garrilix.wifi.utils.ToastUtils;
import com.quliang.jsb.R;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 我的页面列表：显示 HomeDataLoader 解析出的条目（用户卡片、banner、任务、功能菜单、wifi 工具、图片广告），
 * 下拉刷新和空页面重试都交回 HomeCallback 重新请求。
 */
public class HomeMeContentPresenter implements PullRefreshLayout.OnRefreshListener {

    private final Context context;
    private final HomeCallback callback;
    private final FlowCallback flowCallback;
    /**
     * Shared with the adapter through setItems and changed in place, so the adapter sees each
     * update once it is notified.
     */
    private final List<Object> items = new ArrayList<>();
    private View rootView;
    private PullRefreshLayout refreshLayout;
    private TextView emptyView;
    private ProgressBar loadingBar;
    private MultiTypeAdapter adapter;

    public HomeMeContentPresenter(Context context, HomeCallback callback, FlowCallback flowCallback) {
        this.context = context;
        this.callback = callback;
        this.flowCallback = flowCallback;
    }

    public View getView() {
        // Returns the view already built; with no context it returns null and builds nothing.
        if (rootView != null || context == null) {
            return rootView;
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.home_net_change_view_new, null);
        refreshLayout = rootView.findViewById(R.id.pull_refresh_layout);
        emptyView = rootView.findViewById(R.id.empty_view);
        loadingBar = rootView.findViewById(R.id.loading_bar);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);

        adapter = new MultiTypeAdapter();
        // Each item class the loader produces needs a binder here; the user card and the task
        // items get flowCallback so their clicks reach the host, and tasks carry POSITION_HOME_ME.
        adapter.register(HomeMeUserInfo.class, new UserInfoBinder(flowCallback));
        adapter.register(HomeBannerInfo.class, new BannerViewBinder());
        adapter.register(HomeImageTask.class, new ThreeImageBinder());
        adapter.register(HomeTask.DataBean.ListBean.class, new HomeTaskItemViewBinder(flowCallback, GoldEvent.POSITION_HOME_ME));
        adapter.register(HomeMeFeatures.DataBean.ListBean.class, new FeaturesViewBinder());
        adapter.register(HomeMeDivider.class, new DividerViewBinder());
        adapter.register(HomeMeCompany.class, new CompanyViewBinder());
        adapter.register(HomeImageAdTask.class, new ImageAdViewBinder());
        adapter.register(HomeWifi.class, new WifiViewBinder());
        adapter.setItems(items);

        recyclerView.setLayoutManager(new XLinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty view is hidden before the retry so the loading bar shows alone; the
                // reply then decides whether it comes back.
                emptyView.setVisibility(View.GONE);
                load();
            }
        });
        return rootView;
    }

    /**
     * 首次显示时加载（列表还空时显示加载圈）。
     */
    public void onStart() {
        if (items.isEmpty()) {
            load();
        }
    }

    /**
     * Only this path shows the loading bar; pull to refresh uses the refresh layout's own
     * indicator.
     */
    private void load() {
        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }
        callback.onRefresh(0);
    }

    @Override
    public void onRefresh() {
        callback.onRefresh(0);
    }

    /**
     * 空结果保留已显示的条目；一条也没有时显示空页面。
     */
    public void showList(List<Object> list) {
        // The indicators stop even when the view was never built.
        stopLoading();
        if (adapter == null) {
            return;
        }
        // A null or empty reply keeps the items already shown: with 5 items on screen and an empty
        // refresh, the 5 stay and the empty view stays hidden.
        if (list != null && !list.isEmpty()) {
            items.clear();
            items.addAll(list);
            adapter.notifyDataSetChanged();
        }
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void showMessage(String message) {
        stopLoading();
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(message);
        }
        if (emptyView != null) {
            // A message also keeps the current items; the empty view shows only when nothing has
            // been shown yet.
            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private void stopLoading() {
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void restoreState(Bundle savedInstanceState) {
    }

    public void onDestroy() {
        // Only the data is dropped; after this, onStart finds items empty and would load again.
        items.clear();
    }
}
