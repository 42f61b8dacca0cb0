package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.garrilix.base.BaseFragment;
import com.garrilix.net.HttpClient;
import com.garrilix.wifi.bean.HomeMainSignBean;
import com.garrilix.wifi.bean.HomeViewPageEvent;
import com.garrilix.wifi.bean.MainHeaderTaskBean;
import com.garrilix.wifi.utils.AppInfoUtils;
import com.garrilix.wifi.utils.LogUtils;
import com.quliang.jsb.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 流量页签（"llz"）：任务列表。页面数据取自首页配置的第 2 页（Index/homePageConfig type 2），
 * 页面到达后再取头部任务 (Index/taskList)；列表由 HomeMainPresenter2 展示。
 */
public class HomeCommonFragment extends BaseFragment implements HomeTaskPresenter, FlowCallback, SignCallback,
        HttpClient.ResponseCallback {
    private static final String TAG = "HomeCommonFragment";
    private static final String PAGE_TYPE = "2";

    private HomeMainPresenter2 presenter;
    private HomeTaskModel taskModel;
    private HttpClient httpClient;

    public static HomeCommonFragment newInstance() {
        return new HomeCommonFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_common_fragment, container, false);
        presenter = new HomeMainPresenter2(getActivity(), this, this);
        presenter.initView(view, this);
        taskModel = new HomeTaskModel(this);
        httpClient = new HttpClient();
        return view;
    }

    @Override
    public void onLazyLoad() {
        loadData(2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        httpClient.cancelAll();
        presenter.release();
    }

    /**
     * 1 = pull to refresh, 2 = first load.
     */
    @Override
    public void loadData(int type) {
        if (getActivity() == null) return;
        httpClient.request(AppInfoUtils.getString("sid", getActivity()), PAGE_TYPE, this);
    }

    @Override
    public void onSuccess(Object data, int type, String msg) {
        String json = data == null ? "" : new Gson().toJson(data);
        List<Object> list = TextUtils.isEmpty(json) ? null : HomeTaskLoader.parseTasks(json);
        presenter.showList(list);
        // The header tasks go into the page's header row, so they are asked for once it is shown.
        taskModel.load(PAGE_TYPE);
    }

    @Override
    public void onFailure(boolean local, int code, String msg) {
        presenter.onLoadFailed(msg);
    }

    @Override
    public void onTaskListLoaded(List<MainHeaderTaskBean> list, String msg) {
        presenter.setTaskList(list);
    }

    /**
     * 签到在首页页签完成（看视频后 Users/signed），这里切过去。
     */
    @Override
    public void onSignData(HomeMainSignBean signData) {
        EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_MAIN_PAGE));
    }

    @Override
    public void onSettingsClick() {
    }

    @Override
    public void onFailure(String taskId) {
        LogUtils.d(TAG, "task click taskId = " + taskId);
    }
}
