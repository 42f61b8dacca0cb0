/*
 * Requests a task list by type through HttpClient and handles the callback. On success, the
 * untyped result object is turned into a MainHeaderTaskBeanList by writing it to JSON with Gson
 * and parsing it back. The list and message are then given to the presenter. On failure, the
 * message is only logged.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garrilix.net.HttpClient;
import com.garrilix.wifi.bean.MainHeaderTaskBeanList;
import com.garrilix.wifi.utils.LogUtils;

public class HomeTaskModel implements HttpClient.Callback {

    private HomeTaskPresenter presenter;
    private HttpClient httpClient;

    public HomeTaskModel(HomeTaskPresenter presenter){
        this.presenter = presenter;
        httpClient = new HttpClient();
    }

    public void load(String type) {
        httpClient.getTaskList(type, this);
    }


    @Override
    public void onSuccess(Object obj, int type, String msg) {
        if (obj != null && presenter != null){
            // The Gson round trip maps the result, whatever its runtime type, onto
            // MainHeaderTaskBeanList by matching field names.
            Gson gson = new Gson();
            String json = gson.toJson(obj);
            // An empty JSON string stops here without notifying the presenter.
            if (TextUtils.isEmpty(json)) {
                return;
            }
            MainHeaderTaskBeanList taskList = gson.fromJson(json, MainHeaderTaskBeanList.class);
            // The presenter is called only when a list exists. msg is passed along on
            // success too.
            if (taskList != null && taskList.getList() != null && presenter != null) {
                presenter.onTaskListLoaded(taskList.getList(), msg);
            }
        }
    }

    @Override
    public void onFailure(boolean netError, int type, String msg) {
        // The presenter is not notified of failures. Only a debug log is written.
        LogUtils.d("HomeMainHeaderTaskModel", "errMsg = " + msg);
    }
}
