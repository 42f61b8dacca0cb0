/*
 * Requests a circle-lottery result for a session and forwards it to CircleLotteryView, always
 * tagged with type 1. Errors go to the view's showError, and code 302 first triggers
 * onLoginRequired.
 */
package unnamed;

import com.garrilix.net.HttpClient;
import com.garrilix.wifi.bean.CircleLotteryResultData;

public class CircleLotteryPresenter implements HttpClient.ResultCallback<CircleLotteryResultData> {

    private CircleLotteryView view;
    private HttpClient api;

    public CircleLotteryPresenter(CircleLotteryView view) {
        this.view = view;
        this.api = new HttpClient();
    }

    public void cancel() {
        if (api != null) {
            api.cancelAll();
        }
    }

    public void request(String sessionId) {
        if (api != null) {
            api.requestCircleLottery(sessionId, this);
        }
    }

    @Override
    public void onSuccess(CircleLotteryResultData data, int requestType, String msg) {
        // A null result or a missing view is dropped silently.
        if (data != null && view != null) {
            view.showResult(data, 1);
        }
    }

    @Override
    public void onError(boolean local, int errorCode, String errorMessage) {
        if (view != null) {
            // After the login prompt, the error message is still passed to showError.
            if (errorCode == 302) {
                view.onLoginRequired();
            }
            view.showError(errorMessage, 1);
        }
    }

    public void reset() {

    }
}
