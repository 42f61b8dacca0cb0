/*
 * Requests a page of income records over HTTP and hands the parsed list, with its position, to a
 * MineView. loadRecords starts the request with this model as callback; onSuccess converts the raw
 * result through Gson into a CountInfoBeanList, and onFailure forwards the error message.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garrilix.wifi.bean.CountInfoBeanList;
import com.garrilix.wifi.utils.LogUtils;

/**
 * Loads income records and passes the list to the view, tagged with position.
 */
public class ShouYiRecordModel implements com.garrilix.net.HttpClient.HttpCallback {

    private com.garrilix.net.HttpClient netClient;
    private MineView view;

    public ShouYiRecordModel(MineView view) {
        this.view = view;
        netClient = new com.garrilix.net.HttpClient();
    }

    /**
     * Position and page index are passed to the client unchanged as strings.
     */
    public void loadRecords(String position, String pageIndex) {
        if (netClient != null) {
            netClient.requestRecordList(position, pageIndex, this);
        }
    }

    @Override
    public void onSuccess(Object data, int position, String errMsg) {
        // A null result, an empty JSON string or a missing list ends the call with no view
        // callback at all.
        if (data == null) {
            return;
        }
        Gson gson = new Gson();
        // Serializing and parsing back turns the generic response object into a typed
        // CountInfoBeanList.
        String json = gson.toJson(data);
        LogUtils.d("ShouYiRecordModel", "json = " + json);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        CountInfoBeanList countInfoList = gson.fromJson(json, CountInfoBeanList.class);
        if (countInfoList != null) {
            if (countInfoList.getList() != null) {
                if (view != null) {
                    view.onSuccess(countInfoList.getList(), position);
                }
            }
        }
    }

    @Override
    public void onFailure(boolean isFinish, int position, String errMsg) {
        if (view != null) {
            view.onError(errMsg, position);
        }
    }
}
