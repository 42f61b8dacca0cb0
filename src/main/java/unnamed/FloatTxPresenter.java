/*
 * Requests the withdrawable-amount data for a session and hands it to RewardCallback.onFloatTx.
 * Any failure goes to onRewardResult with the error code and message.
 */
package unnamed;

import com.garrilix.net.HttpClient;
import com.garrilix.wifi.bean.FloatTxBean;

/**
 * Loads the withdrawable amount for the floating bubble (Users/ltvEntrance).
 */
public class FloatTxPresenter implements HttpClient.Callback<FloatTxBean> {
    private final HttpClient httpClient = new HttpClient();
    private final RewardCallback callback;

    public FloatTxPresenter(RewardCallback callback) {
        this.callback = callback;
    }

    public void request(String sid) {
        httpClient.getLtvEntrance(sid, this);
    }

    @Override
    public void onSuccess(FloatTxBean data, int type, String msg) {
        // With no callback both the data and any error are dropped.
        if (callback != null) {
            callback.onFloatTx(data);
        }
    }

    @Override
    public void onError(boolean local, int code, String msg) {
        if (callback != null) {
            callback.onRewardResult(code, msg);
        }
    }
}
