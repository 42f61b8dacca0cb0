/*
 * Loads the lottery wheel page for a sid through its own HttpClient and forwards the result to a
 * LotteryPageCallback, passing 1 as the second argument on both success and failure; cancel stops
 * every request of that HttpClient.
 */
package unnamed;

import android.os.Bundle;

import com.garrilix.net.HttpClient;
import com.garrilix.wifi.bean.CircleLotteryPageData;

/**
 * 转盘数据处理类
 */
public class CircleLotteryLoader implements HttpClient.RequestCallback<CircleLotteryPageData> {

    private HttpClient httpClient;
    private LotteryPageCallback callback;

    public CircleLotteryLoader(LotteryPageCallback callback) {
        this.callback = callback;
        httpClient = new HttpClient();
    }

    public void load(String sid) {
        if (httpClient != null) {
            httpClient.getCircleLotteryPage(sid, this);
        }
    }

    @Override
    public void onSuccess(CircleLotteryPageData resp, int requestCode, String successMsg) {
        // A null response is dropped, so the page callback receives neither onDataLoaded nor
        // onLoadFailed.
        if (resp != null && callback != null) {
            callback.onDataLoaded(resp, 1);
        }
    }

    @Override
    public void onFailure(boolean local, int errCode, String errMsg) {
        if (callback != null) {
            callback.onLoadFailed(errMsg, 1);
        }
    }

    public void cancel() {
        if (httpClient != null) {
            httpClient.cancelAll();
        }
    }

    public void restoreState(Bundle state) {

    }

    public void release() {

    }
}
