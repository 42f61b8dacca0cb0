/*
 * Coordinates the home screen by owning a HomeNetChangeView and several child presenters, each
 * built with a reference back to this one. Every request reads the session id "sid" from
 * AppInfoUtils at call time. requestData drives the main path: taskLoader.loadPage reports back
 * through onDataLoaded, which binds the view and then schedules loadTaskData after 300 ms. Child
 * results come back through showGold, showError, showSignReward and similar methods, and each
 * forwards to the view. Lifecycle calls fan out to the children, and onCreateView must follow
 * construction because it dereferences them without null checks.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garrilix.wifi.bean.FlowExchangeBean;
import com.garrilix.wifi.bean.FlowNetEvent;
import com.garrilix.wifi.bean.FlowRewardBean;
import com.garrilix.wifi.bean.HomeMainAppTaskInfo;
import com.garrilix.wifi.bean.HomeMainSignBean;
import com.garrilix.wifi.bean.MainHeaderTaskBean;
import com.garrilix.wifi.bean.SignRewardBean;
import com.garrilix.wifi.utils.AppInfoUtils;
import com.garrilix.wifi.utils.LogUtils;

import java.util.List;

public class HomeMainPresenter implements HomePresenter {
    private Context context;
    private SignPresenter signPresenter;
    private TaskPresenter taskPresenter;
    private EventPresenter eventPresenter;
    private AppUsageRewardPresenter usagePresenter;
    private ExtraPresenter extraPresenter;
    private RewardPresenter rewardPresenter;
    private HomeTaskLoader taskLoader;
    private HomeNetChangeView netChangeView;
    private HomeRewardPresenter homeRewardPresenter;
    private GuideRecorder guideRecorder;
    /**
     * Null until setFlowListener is called, and onCountdown does nothing while it is null.
     */
    private ItemSelectListener flowListener;
    /**
     * Static, so shared by all instances. It is empty until requestData runs and is updated only
     * there.
     */
    public static String lastSessionId = "";

    /**
     * The Activity is kept as context so isContextDestroyed can check its state. RewardPresenter,
     * TaskPresenter and EventPresenter get null as their second argument.
     */
    public HomeMainPresenter(Activity context, GoldCallback goldCallback, TaskResultListener floatCallback) {
        this.context = context;
        this.netChangeView = new HomeNetChangeView(context, this, goldCallback);
        this.taskLoader = new HomeTaskLoader(this);
        this.rewardPresenter = new RewardPresenter(this, null);
        this.taskPresenter = new TaskPresenter(this, null);
        this.eventPresenter = new EventPresenter(this, null);
        this.signPresenter = new SignPresenter(this);
        this.usagePresenter = new AppUsageRewardPresenter(this);
        this.extraPresenter = new ExtraPresenter(this);
        this.homeRewardPresenter = new HomeRewardPresenter(floatCallback);
        this.guideRecorder = new GuideRecorder();
    }

    /**
     * Reports true when there is no context or the Activity is finishing or destroyed. A
     * non-Activity context always counts as alive.
     */
    private boolean isContextDestroyed() {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = ((Activity) context);
            if (activity.isFinishing() || activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    public void refreshIfNeeded() {
        if (netChangeView != null) {
            netChangeView.refreshIfNeeded();
        }
    }

    public void onCountdown(int residueTime, int requestType) {
        if (flowListener != null) {
            // residueTime is multiplied by 1000 as a long, for example 3 becomes 3000. requestType
            // passes through unchanged.
            flowListener.onItemSelected(residueTime * 1000L, requestType);
        }
    }

    /**
     * Reads the session id afresh from AppInfoUtils rather than using lastSessionId.
     */
    public void saveGuideStep(String step) {
        if (guideRecorder != null) {
            String sessionId = AppInfoUtils.getString("sid", context);
            guideRecorder.record(sessionId, step);
        }
    }

    /**
     * appTaskInfo must be non-null. The used time becomes a string by concatenation, and the reply
     * returns through showGold or showError with type 1200.
     */
    public void reportAppUsage(HomeMainAppTaskInfo appTaskInfo) {
        if (usagePresenter != null) {
            String sessionId = AppInfoUtils.getString("sid", context);
            usagePresenter.requestGold(appTaskInfo.getUseAppRewardGold(), "" + appTaskInfo.getmUsedTime(), appTaskInfo.getmPackageName(), sessionId);
        }
    }

    /**
     * Stops the view, cancels the loader's request, releases the event, reward, task and extra
     * presenters, and cancels the usage presenter's pending HTTP calls.
     */
    public void onDestroy() {
        if (netChangeView != null) {
            netChangeView.onDestroy();
        }
        if (taskLoader != null) {
            taskLoader.cancelRequest();
        }
        if (eventPresenter != null) {
            eventPresenter.release();
        }
        if (rewardPresenter != null) {
            rewardPresenter.release();
        }
        if (taskPresenter != null) {
            taskPresenter.release();
        }
        if (extraPresenter != null) {
            extraPresenter.release();
        }
        if (usagePresenter != null) {
            usagePresenter.cancel();
        }
    }

    /**
     * A null bean passes the cast, but any object of another type throws ClassCastException before
     * the view is reached.
     */
    public void onExchangeResult(Object bean) {
        FlowExchangeBean exchangeBean = (FlowExchangeBean) bean;
        if (netChangeView != null) {
            netChangeView.onFlowExchange(exchangeBean);
        }
    }

    public void setFlowListener(ItemSelectListener flowListener) {
        this.flowListener = flowListener;
    }

    /**
     * The view gets the bean first. Then the stored Hawk gold and count are set to zero and a
     * zeroed FlowNetEvent is posted, so subscribers see the cleared totals.
     */
    public void onRewardReceived(FlowRewardBean flowRewardBean) {
        if (netChangeView != null) {
            netChangeView.onRewardFlow(flowRewardBean);
        }
        com.orhanobut.hawk.Hawk.put("KEY_FLOW_REWARD_GOLD", 0d);
        com.orhanobut.hawk.Hawk.put("KEY_FLOW_COUNT", 0L);
        org.greenrobot.eventbus.EventBus.getDefault()
                .post(new FlowNetEvent(0.0, 0L, 0.0, 0.0, false));
    }

    public void onShow() {
        if (netChangeView != null) {
            netChangeView.onShow();
        }
    }

    /**
     * Pauses the view, resets the loader, calls resume on four children and calls release on the
     * usage presenter, whose body is empty.
     */
    public void onPause() {
        if (netChangeView != null) {
            netChangeView.onPause();
        }
        if (taskLoader != null) {
            taskLoader.onReset();
        }
        if (eventPresenter != null) {
            eventPresenter.resume();
        }
        if (rewardPresenter != null) {
            rewardPresenter.resume();
        }
        if (taskPresenter != null) {
            taskPresenter.resume();
        }
        if (extraPresenter != null) {
            extraPresenter.resume();
        }
        if (usagePresenter != null) {
            usagePresenter.release();
        }
    }

    /**
     * requestType is not used. A late reply arriving after the Activity is finishing or destroyed
     * is dropped instead of updating the view.
     */
    public void showError(String message, int requestType) {
        if (netChangeView != null) {
            if (isContextDestroyed()) {
                return;
            }
            netChangeView.onRefreshFailed(message);
        }
    }

    public void showGold(int gold, int requestType) {
        if (netChangeView != null) {
            netChangeView.onGoldTaskShow(gold);
        }
    }

    public void claimFlowReward(String gold) {
        if (signPresenter != null) {
            String sessionId = AppInfoUtils.getString("sid", context);
            signPresenter.requestFlowReward(sessionId, gold);
        }
    }

    /**
     * Also overwrites the shared static lastSessionId with the current "sid" on each call, before
     * the page load starts.
     */
    public void requestData(int requestType) {
        if (context == null) {
            return;
        }
        if (taskLoader != null) {
            LogUtils.d("HomeNetSpeedPresenter","---loadPageData----- requestType = "+requestType);
            lastSessionId = AppInfoUtils.getString("sid", context);
            taskLoader.loadPage(lastSessionId, requestType);
        }
    }

    public void disableGuide() {
        if (netChangeView != null) {
            netChangeView.disableGuide();
        }
    }

    public void showMessage(String msg) {
        if (netChangeView != null) {
            netChangeView.onFlowMessage(msg);
        }
    }

    /**
     * The run method calls the view's reload.
     */
    public void postRefresh() {
        // reload runs 200 ms later. netChangeView is checked when the task runs, not when it
        // is posted.
        MainHandler.postDelayedOnMain(new BaseRunnable() {
            public void run() {

                if (netChangeView != null) {
                    netChangeView.reload();
                }
            }
        }, 200L);
    }

    public void showTasks(List<MainHeaderTaskBean> tasks, String msg) {
        if (netChangeView == null) {
            return;
        }
        netChangeView.updateHeaderTasks(tasks);
    }

    /**
     * Nothing is requested while the stored session id is empty.
     */
    public void requestRewardData(String type) {
        String sessionId = AppInfoUtils.getString("sid", context);
        if (homeRewardPresenter != null && !TextUtils.isEmpty(sessionId)) {
            homeRewardPresenter.request(sessionId, type);
        }
    }

    public void refreshHeader() {
        if (netChangeView != null) {
            netChangeView.onResume();
        }
    }

    public void showSignReward(SignRewardBean signRewardBean) {
        if (netChangeView != null) {
            netChangeView.onSignReward(signRewardBean);
        }
    }

    public View getContentView() {
        return netChangeView != null ? netChangeView.getRootView() : null;
    }

    /**
     * The sign day number is sent as a string, built by concatenation.
     */
    public void signDay(HomeMainSignBean signBean) {
        if (signPresenter != null) {
            String sessionId = AppInfoUtils.getString("sid", context);
            signPresenter.requestSign(sessionId, "" + signBean.getDay());
        }
    }

    /**
     * Every field is dereferenced directly, and the same bundle, which may be null on a first
     * creation, is handed to each child.
     */
    public void onCreateView(Bundle savedInstanceState) {
        netChangeView.onCreateView(savedInstanceState);
        taskLoader.onRestoreState(savedInstanceState);
        rewardPresenter.saveState(savedInstanceState);
        taskPresenter.restoreState(savedInstanceState);
        eventPresenter.saveState(savedInstanceState);
        extraPresenter.saveState(savedInstanceState);
    }

    public void loadTaskData() {
        if (context == null || taskPresenter == null) {
            return;
        }
        String sessionId = AppInfoUtils.getString("sid", context);
        taskPresenter.load(sessionId);
    }

    public void checkDestroyed(int requestType) {
        if (netChangeView == null) {
            return;
        }
        if (isContextDestroyed()) {
        }
    }

    /**
     * A List is bound to the view and a FlowExchangeBean goes to onFlowWithdraw. Any other type
     * updates nothing, but task data is still reloaded after 300 ms.
     */
    public void onDataLoaded(Object data, int requestType) {
        if (netChangeView == null) {
            return;
        }
        if (isContextDestroyed()) {
            return;
        }
        if (data instanceof List) {
            netChangeView.bindData((List) data);
        } else if (data instanceof FlowExchangeBean) {
            netChangeView.onFlowWithdraw((FlowExchangeBean) data);
        }
        MainHandler.postDelayed(new BaseRunnable() {
            public void run() {
                loadTaskData();
            }
        }, 300L);
    }

    public void onLoadError(int requestType, int errorCode, String errorMsg) {


        if (netChangeView == null) {
            return;
        }
        if (isContextDestroyed()) {
            return;
        }
    }

    public void onIdle() {

    }
}
