/*
 * onLazyLoad or a reload calls loadData, which asks for home page config type 2. onSuccess parses
 * the reply with HomeTaskLoader, remembers the sign task, hands the list to HomeMainPresenter2 and
 * then asks for the header tasks, which come back through onTaskListLoaded. Signing in spans three
 * steps that share signTask and signBean: onSignData opens the dialog, the dialog's listener
 * stores the chosen day and plays a sign-in video, and onContinueEvent sends the sign request once
 * the video ends. The EventBus registration lasts from onCreateView to onDestroyView.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.garrilix.base.BaseFragment;
import com.garrilix.net.HttpClient;
import com.garrilix.wifi.bean.GoldEvent;
import com.garrilix.wifi.bean.HomeMainSignBean;
import com.garrilix.wifi.bean.HomeSignTask;
import com.garrilix.wifi.bean.MainHeaderTaskBean;
import com.garrilix.wifi.bean.RefreshHomeEvent;
import com.garrilix.wifi.bean.SignRewardBean;
import com.garrilix.wifi.bean.TaskContinueEvent;
import com.garrilix.wifi.utils.AppInfoUtils;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.ToastUtils;
import com.quliang.jsb.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 流量页签（"llz"）：任务列表。页面数据取自首页配置的第 2 页（Index/homePageConfig type 2），
 * 页面到达后再取头部任务 (Index/taskList)；列表由 HomeMainPresenter2 展示。签到卡片打开签到弹窗，
 * 看完视频后签到 (Users/signed)。
 */
public class HomeCommonFragment extends BaseFragment implements HomeTaskPresenter, FlowCallback, SignCallback,
        HttpClient.ResponseCallback {
    private static final String TAG = "HomeCommonFragment";
    /**
     * The same page type is sent for the page config and for the header tasks.
     */
    private static final String PAGE_TYPE = "2";

    private HomeMainPresenter2 presenter;
    private HomeTaskModel taskModel;
    private HttpClient httpClient;
    /**
     * Last sign task found in the page list; it is null when the page has none, and then
     * onSignData does nothing.
     */
    private HomeSignTask signTask;
    /**
     * Day chosen in the sign dialog, kept until the video-end event uses it, then cleared so a
     * later event cannot sign a second time.
     */
    private HomeMainSignBean signBean;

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
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onLazyLoad() {
        loadData(2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending page and sign requests are cancelled before the presenter is released.
        httpClient.cancelAll();
        presenter.release();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 1 = pull to refresh, 2 = first load.
     */
    @Override
    public void loadData(int type) {
        // The sid is read through the activity, so no request is made once the fragment is
        // detached.
        if (getActivity() == null) return;
        httpClient.getHomePageConfig(AppInfoUtils.getString("sid", getActivity()), PAGE_TYPE, this);
    }

    @Override
    public void onSuccess(Object data, int type, String msg) {
        // The reply is turned back into JSON so HomeTaskLoader can parse it into typed items; a
        // null reply gives a null list, and that still goes to the presenter.
        String json = data == null ? "" : new Gson().toJson(data);
        List<Object> list = TextUtils.isEmpty(json) ? null : HomeTaskLoader.parseTasks(json);
        signTask = null;
        // If the list holds several sign tasks, the last one is kept.
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i) instanceof HomeSignTask) signTask = (HomeSignTask) list.get(i);
        }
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
     * 签到卡片：签到弹窗，点我签到后看视频，视频结束 (onContinueEvent) 再签到。
     */
    @Override
    public void onSignData(HomeMainSignBean signData) {
        if (signTask == null || getActivity() == null) return;
        SignInDialogFragment dialog = SignInDialogFragment.newInstance();
        // Runs when the user taps sign in the dialog; it only starts the video, and the sign
        // request waits for the TaskContinueEvent.
        dialog.setSignListener(bean -> {
            if (bean == null || getActivity() == null) return;
            signBean = bean;
            AdManager2 adManager = AdManager2.getInstance(getActivity());
            adManager.setTaskInfo(GoldEvent.POSITION_SIGN_IN, "", "");
            adManager.setListener(null);
            adManager.loadAndShowVideo(5000, getActivity());
        });
        dialog.show(getChildFragmentManager(), "UserSignInDialogFragment", signTask);
    }

    /**
     * The sign-in video has ended: signs today's day, shows the gold or the server's refusal, and
     * reloads the page, whose sign card goes once the day is signed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(TaskContinueEvent event) {
        // Events for other positions belong to other tasks; a null signBean means no sign-in is
        // pending or it was already used.
        if (event.getPosition() != GoldEvent.POSITION_SIGN_IN || signBean == null || getActivity() == null) return;
        httpClient.getSignReward(AppInfoUtils.getString("sid", getActivity()), "" + signBean.getDay(),
                new HttpClient.Callback<SignRewardBean>() {
                    @Override
                    public void onSuccess(SignRewardBean bean, int type, String msg) {
                        if (bean == null || !isAdded()) return;
                        GoldRefreshDialog dialog = GoldRefreshDialog.newInstance();
                        // setData credits the gold locally; POSITION_HOME_OTHER tags the refresh
                        // event that is posted when the dialog closes.
                        dialog.setData(bean.getGold(), RefreshHomeEvent.POSITION_HOME_OTHER, true);
                        dialog.show(getChildFragmentManager(), TAG);
                        // The page reloads on success and on failure, so the sign card follows the
                        // server's state.
                        loadData(1);
                    }

                    @Override
                    public void onFailure(boolean local, int code, String msg) {
                        ToastUtils.showToast(msg);
                        loadData(1);
                    }
                });
        // Cleared as soon as the request is sent, before its reply arrives, so a repeated
        // video-end event is ignored.
        signBean = null;
    }

    @Override
    public void onSettingsClick() {
    }

    @Override
    public void onTaskClick(String taskId) {
        LogUtils.d(TAG, "task click taskId = " + taskId);
    }
}
