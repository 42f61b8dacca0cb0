/*
 * Sends an unlock request with an id and a base string through HttpClient and forwards each reply
 * to a MineView, logging status and errors. Success passes data with its status. Failure passes
 * errMsg first and the status code second, the reverse of the order HttpClient delivers them.
 */
package unnamed;

import com.garrilix.net.HttpClient;
import com.garrilix.wifi.utils.LogUtils;

public class UnlockRequest implements HttpClient.Callback {

    private HttpClient api;
    private MineView listener;

    public UnlockRequest(MineView mineView) {
        api = new HttpClient();
        this.listener = mineView;
    }

    public void request(String id, String base) {
        if (api != null) {
            api.requestUnlock(id, base, this);
        }
    }

    @Override
    public void onSuccess(Object data, int status, String msg) {
        LogUtils.d("UnLockModel","status = " + status + " msg = " + msg);
        if (listener != null) {
            listener.onSuccess(data, status);
        }
    }

    @Override
    public void onError(boolean withHttpStatusCode, int statusCode, String errMsg) {
        if (listener != null) {
            listener.onError(errMsg, statusCode);
        }
        LogUtils.d("UnLockModel","serverError = " + withHttpStatusCode + " errCode = " + statusCode + " errMsg = " + errMsg);
    }
}
