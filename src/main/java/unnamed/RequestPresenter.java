package unnamed;

import com.garrilix.net.HttpClient;

public class RequestPresenter implements HttpClient.Callback<Object> {
    private LuckyRedManager luckyRedManager;
    private HttpClient netClient;

    public RequestPresenter(LuckyRedManager mView) {
        this.luckyRedManager = mView;
        netClient = new HttpClient();
    }

    public void fetchData(String url) {
        if (netClient == null) {
            return;
        }
        netClient.get(url,this);
    }

    public void submitData(String url) {
        if (netClient == null) {
            return;
        }
        netClient.post(url,this);
    }

    @Override
    public void onSuccess(Object result, int code, String message) {
        // Null results are dropped without any callback; every other result is forwarded with
        // action 1.
        if (result != null) {
            if (luckyRedManager != null) {
                luckyRedManager.onSuccess(result,1);
            }
        }
    }

    @Override
    public void onFailure(boolean isNative, int code, String message) {
        // Failures pass only the message on, again with action 1; code and isNative are ignored.
        if (luckyRedManager != null) {
            luckyRedManager.showMessage(message,1);
        }
    }

    public void cancelRequests() {
        if (netClient != null) {
            netClient.cancelAll();
        }
    }
}
