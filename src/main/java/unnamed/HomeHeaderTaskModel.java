/*
 * Fetches a task list of a given type through HttpClient and hands the parsed list to both the
 * presenter and the task callback. loadTasks starts the request with this object as the HTTP
 * callback. onSuccess re-serialises the result with Gson and parses it into a task list bean.
 * Whenever the result, its JSON or its list is missing, it sends an empty list with the text
 * "null" instead. Failures are only logged.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garrilix.net.HttpClient;
import com.garrilix.wifi.bean.MainBatteryHeaderTaskBeanList;
import com.garrilix.wifi.utils.LogUtils;

import java.util.ArrayList;

public class HomeHeaderTaskModel implements HttpClient.Callback {
    private HomeMainPresenter homePresenter;
    private TaskCallback2 taskCallback;
    private HttpClient netClient;


    public HomeHeaderTaskModel(HomeMainPresenter homePresenter, TaskCallback2 callback) {
        this.homePresenter = homePresenter;
        this.taskCallback = callback;
        netClient = new HttpClient();
    }


    /**
     * Both listeners get a fresh empty list and the literal text "null" in place of a server
     * message.
     */
    private void notifyEmpty() {
        if (homePresenter != null) {
            homePresenter.showTasks(new ArrayList<>(),"null");
        }
        if (taskCallback != null) {
            taskCallback.onTasksLoaded(new ArrayList<>(),"null");
        }
    }

    public void loadTasks(String type) {
        // A null client or an empty or null type makes this a no-op, so no listener is told
        // anything.
        if (netClient == null || TextUtils.isEmpty(type)) {
            return;
        }

        netClient.getTaskList(type,this);
    }

    @Override
    public void onSuccess(Object result, int code, String message) {
        if (result == null) {
            notifyEmpty();
            return;
        }

        // The result arrives as an untyped Object, so it is round-tripped through JSON to bind it
        // to the bean class.
        Gson gson = new Gson();
        String jsonResult = gson.toJson(result);

        if (TextUtils.isEmpty(jsonResult)) {
            notifyEmpty();
            return;
        }

        // 从result解析任务列表
        MainBatteryHeaderTaskBeanList datas = gson.fromJson(jsonResult, MainBatteryHeaderTaskBeanList.class);
        if (datas == null || datas.getList() == null) {
            notifyEmpty();
            return;
        }
        if (homePresenter != null) {
            homePresenter.showTasks(datas.getList(),message);
        }
        if (taskCallback != null) {
            taskCallback.onTasksLoaded(datas.getList(),message);
        }
    }

    @Override
    public void onFailure(boolean isNative, int code, String message) {
        // Neither the presenter nor the task callback is called here, so a failed load leaves what
        // they show unchanged.
        LogUtils.e("HomeMainHeaderTaskModel","errMsg = " + message);
    }

    public void cancelRequests() {
        if (netClient != null) {
            netClient.cancelAll();
        }
    }

    public void restoreState(Bundle state) {
    }

    public void release() {
    }
}
