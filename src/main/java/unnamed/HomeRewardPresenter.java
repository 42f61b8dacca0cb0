/*
 * Requests a daily reward for a session id and type through HttpClient and turns the reply into
 * TaskResultListener calls. A successful body is round-tripped through Gson into a JSONObject, and
 * its gold and did fields become an onResult call; failures become one or two onMessage calls. The
 * presenter is its own HTTP callback, and cancelRequest stops the client's pending work.
 */
package unnamed;

import com.garrilix.wifi.utils.MoneyUtils;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garrilix.net.HttpClient;
import com.garrilix.wifi.utils.LogUtils;

import org.json.JSONObject;

public class HomeRewardPresenter implements HttpClient.Callback {

    private HttpClient netClient;
    private TaskResultListener listener;

    public HomeRewardPresenter(TaskResultListener lsn) {
        listener = lsn;
        netClient = new HttpClient();
    }

    public void request(String sid, String type) {
        if (netClient == null) return;
        // An empty sid or type sends nothing and produces no callback.
        if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(type)) return;

        netClient.claimDailyReward(sid, type, this);
    }

    @Override
    public void onSuccess(Object object, int action, String msg) {
        if (object == null) return;
        if (listener == null) return;

        try {
            // Serializing the response object back to JSON lets any response type be read by field
            // name.
            String jsonStr = new Gson().toJson(object);
            LogUtils.d("HomeMainRewardModel", "json = " + jsonStr);

            if (TextUtils.isEmpty(jsonStr)) return;
            JSONObject result = new JSONObject(jsonStr);
            String money = "";
            String did = "";

            // A missing or null gold leaves "", and that empty string is what MoneyUtils.getGoldValue
            // receives.
            if (!result.isNull("gold"))
                money = result.getString("gold");
            if (!result.isNull("did"))
                did = result.getString("did");

            LogUtils.d("HomeMainRewardModel", "gold = " + money + " did = " + did);
            if (listener != null)
                listener.onResult(MoneyUtils.getGoldValue(money), did);

        } catch (Exception ex) {
            // Any exception from serializing, parsing or the listener becomes a single onMessage
            // with a fixed error text instead of onResult.
            if (listener != null) listener.onMessage("出现错误，稍后重试");
            ex.printStackTrace();
        }

    }

    @Override
    public void onFailure(boolean isServerError, int errCode, String errMsg) {
        if (listener != null) {
            // Codes 302 and 301 each send an extra message before errMsg: 302 gives "done" then
            // errMsg, 301 gives "close" then errMsg, and any other code gives only errMsg.
            if (errCode == 302) {
                listener.onMessage("done");
            }

            if (errCode == 301) {
                listener.onMessage("close");
                LogUtils.d("HomeMainRewardModel", "限时任务时间没到  errCode = " + errCode + " errMsg = " + errMsg);
            }

            listener.onMessage(errMsg);
        }

        LogUtils.d("HomeMainRewardModel", "serverError = " + isServerError + " errCode = " + errCode + " errMsg = " + errMsg);
    }

    public void cancelRequest() {
        if(netClient != null)
            netClient.cancel();
    }

    public void onDestroy() {

    }

    public void onRestore(Bundle bundle) {
    }
}
