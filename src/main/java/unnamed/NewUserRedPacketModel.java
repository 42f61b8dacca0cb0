/*
 * Requests the new-user red packet through HttpClient and reports the outcome to a
 * TaskResultListener. On success the listener gets the gold value and did; on error or failure it
 * gets a message.
 */
package unnamed;

import com.garrilix.wifi.utils.MoneyUtils;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garrilix.net.HttpClient;
import com.garrilix.wifi.utils.LogUtils;

import org.json.JSONObject;

/**
 * 请求新用户红包的接口
 */
public class NewUserRedPacketModel implements HttpClient.ResponseCallback {

    private static final String TAG = "RequestNewUserRedPacketModel";

    private HttpClient httpClient;

    private TaskResultListener listener;

    public NewUserRedPacketModel(TaskResultListener listener) {
        this.httpClient = new HttpClient();
        this.listener = listener;
    }

    public void request(String sid) {
        if (httpClient != null) {
            httpClient.requestNewUserRedPacket(sid, this);
        }
    }

    @Override
    public void onSuccess(Object object, int code, String msg) {
        // A null response object causes no listener call at all.
        if (object != null) {
            try {
                // The response object is turned back into JSON with Gson so JSONObject can read
                // its fields by key.
                String json = new Gson().toJson(object);
                LogUtils.d(TAG, "json = " + json);
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(json);
                // Missing or null keys keep the defaults, gold "0" and an empty did, so the
                // listener still gets a result.
                String hongGold = "0", did = "";
                if (!jsonObject.isNull("hongbao_gold")) {
                    hongGold = jsonObject.getString("hongbao_gold");
                }
                if (!jsonObject.isNull("did")) {
                    did = jsonObject.getString("did");
                }
                if (listener != null) {
                    listener.onResult(MoneyUtils.getGoldValue(hongGold), did);
                }
                LogUtils.d(TAG, "gold = " + hongGold);
            } catch (Exception e) {
                if (listener != null) {
                    listener.onMessage("出现错误，稍后重试");
                }
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(boolean serverError, int errCode, String errMsg) {
        if (listener != null) {
            listener.onMessage(errMsg);
        }
        LogUtils.d(TAG, "serverError = " + serverError + " errCode = " + errCode + " errMsg = " + errMsg);
    }
}
