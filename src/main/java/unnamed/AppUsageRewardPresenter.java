/*
 * Posts an app-usage gold claim through HttpClient and turns the reply into a gold count for
 * HomeMainPresenter. requestGold sets requestType to 1200 before posting, and onSuccess acts only
 * while that field is 1200. The reply is serialized with Gson and read back as a JSONObject to
 * take its "gold" field, which reaches showGold. A parse failure or an onError callback reaches
 * showError instead. cancel drops all pending requests, and release does nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garrilix.net.HttpClient;

import org.json.JSONObject;

public class AppUsageRewardPresenter implements HttpClient.ResultCallback {

    private HomeMainPresenter presenter;
    private HttpClient api;
    /**
     * Set only by requestGold, so it stays 0 until the first claim is posted and replies before
     * that are ignored.
     */
    private int requestType;

    public AppUsageRewardPresenter(HomeMainPresenter presenter) {
        this.presenter = presenter;
        api = new HttpClient();
    }

    public void cancel() {
        if (api != null) {
            api.cancelAll();
        }
    }

    @Override
    public void onSuccess(Object data, int type, String msg) {
        // A null reply returns without telling the presenter anything, so no gold and no error is
        // shown.
        if (data == null) {
            return;
        }
        if (presenter != null && requestType == 1200) {
            try {
                String json = new Gson().toJson(data);
                if (TextUtils.isEmpty(json)) {
                    return;
                }

                // Stays "0" when "gold" is absent or JSON null. For example, {"gold":15} becomes
                // "15" and then the int 15.
                String gold = "0";
                JSONObject jsonObject = new JSONObject(json);
                if (!jsonObject.isNull("gold")) {
                    gold = jsonObject.getInt("gold") + "";
                }
                if (presenter != null) {
                    presenter.showGold(Integer.parseInt(gold), requestType);
                }
            } catch (Exception e) {
                if (presenter != null) {
                    presenter.showError("出现错误，稍后重试", requestType);
                }
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(boolean local, int errorCode, String errorMessage) {
        if (presenter != null) {
            presenter.showError(errorMessage, requestType);
        }
    }

    public void requestGold(String gold, String usageDuration, String packageName, String sessionId) {
        if (api != null) {
            requestType = 1200;
            api.postGold(gold, usageDuration, packageName, sessionId, this);
        }
    }

    public void release() {

    }
}
