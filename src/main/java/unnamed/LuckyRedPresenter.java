/*
 * Sends the lucky red packet page and draw requests through one HttpClient and is itself the
 * callback for both. Because of that, the manager cannot tell a page result from a draw result.
 * Results reach LuckyRedManager's handleData and failures its showMessage. release cancels
 * everything pending.
 */
package unnamed;

import com.garrilix.net.HttpClient;

public class LuckyRedPresenter implements HttpClient.Callback<Object> {
    private LuckyRedManager luckyRedManager;
    private HttpClient netClient;

    /**
     * manager may be null; each callback checks it before forwarding.
     */
    public LuckyRedPresenter(LuckyRedManager manager) {
        this.luckyRedManager = manager;
        netClient = new HttpClient();
    }

    public void loadPage(String sid) {
        if (netClient == null) {
            return;
        }
        netClient.getLuckyRedPage(sid,this);
    }

    public void draw(String sid) {
        if (netClient == null) {
            return;
        }
        netClient.drawLuckyRed(sid,this);
    }

    @Override
    public void onSuccess(Object result, int code, String message) {
        // Null results are dropped without any callback; every other result is forwarded with
        // action 1.
        if (result != null) {
            if (luckyRedManager != null) {
                luckyRedManager.handleData(result,1);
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

    public void release() {
        if (netClient != null) {
            netClient.cancelAll();
        }
    }
}
