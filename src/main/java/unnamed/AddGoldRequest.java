/*
 * Sends an add-gold request through HttpClient and turns the reply into calls on a
 * TaskResultListener. request passes its six strings, plus this object as the callback. onSuccess
 * reads a gold count and a did string from the reply, and onError maps two status codes to marker
 * messages. A null listener is tolerated on every path, so replies are then only logged.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garrilix.net.HttpClient;
import com.garrilix.wifi.utils.LogUtils;

import org.json.JSONObject;

public class AddGoldRequest implements HttpClient.Callback {

    private HttpClient api;
    private TaskResultListener listener;

    public AddGoldRequest(TaskResultListener listener) {
        api = new HttpClient();
        this.listener = listener;
    }

    public void request(String dev, String logid, String orderid, String stamp, String signtext, String tid) {
        if (api != null) {
            api.requestAddGold(dev, logid, orderid, stamp, signtext, tid, this);
        }
    }

    @Override
    public void onSuccess(Object data, int type, String msg) {
        if (data == null) {
            return;
        }
        try {
            // The reply is re-serialized with Gson and parsed again with org.json so its fields
            // can be read by key; a value such as 12.0 comes back from getInt as 12.
            String json = new Gson().toJson(data);
            LogUtils.d("AddGoldModel","json = " + json);
            if (TextUtils.isEmpty(json)) {
                return;
            }
            int gold = 0;
            String did = "";
            JSONObject jsonObject = new JSONObject(json);
            // Absent or JSON-null fields keep the defaults 0 and "", so a reply that carries only
            // did still reaches onResult with gold 0.
            if (!jsonObject.isNull("gold")) {
                gold = jsonObject.getInt("gold");
            }
            if (!jsonObject.isNull("did")) {
                did = jsonObject.getString("did");
            }
            LogUtils.d("AddGoldModel","gold = " + gold + " did = " + did);
            if (listener != null) {
                listener.onResult(gold, did);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onMessage("出现错误，稍后重试");
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onError(boolean withHttpStatusCode, int statusCode, String errMsg) {
        if (listener != null) {
            // For 302 and 301 the listener receives the marker first and then errMsg as a second
            // message; any other code sends only errMsg.
            if (statusCode == 302) {
                listener.onMessage("done");
            }
            if (statusCode == 301) {
                listener.onMessage("close");
                LogUtils.d("AddGoldModel","限时任务时间没到  errCode = " + statusCode + " errMsg = " + errMsg);
            }
            listener.onMessage(errMsg);
        }
        LogUtils.d("AddGoldModel","serverError = " + withHttpStatusCode + " errCode = " + statusCode + " errMsg = " + errMsg);
    }
}
