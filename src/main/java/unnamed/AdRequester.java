/*
 * Sends one banner request through its own HttpClient and is itself that request's callback. A
 * reply is turned into BannerAdInfo items by BannerPresenter.parseList, and a failure passes on
 * its code and message without the local flag. With a null callback the result is dropped.
 */
package unnamed;

import com.garrilix.net.HttpClient;
import com.garrilix.wifi.bean.BannerAdInfo;

/**
 * Requests the banner ads of a WiFi check page (Index/getBanner, position "8") and hands them to
 * the AdCallback.
 */
public class AdRequester implements HttpClient.Callback<Object> {
    private final AdCallback callback;
    private final HttpClient httpClient = new HttpClient();

    public AdRequester(AdCallback callback) {
        this.callback = callback;
    }

    public void request(String sid, String position) {
        httpClient.getBanner(sid, position, this);
    }

    @Override
    public void onSuccess(Object data, int type, String msg) {
        if (callback != null) {
            callback.onBannerLoaded(BannerPresenter.parseList(data, BannerAdInfo.class));
        }
    }

    @Override
    public void onError(boolean local, int code, String msg) {
        if (callback != null) {
            callback.onError(code, msg);
        }
    }
}
