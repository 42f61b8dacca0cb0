/*
 * Each presenter sends the banner request through its own HttpClient and is itself the callback.
 * It turns the reply into BannerBean items or passes the error code and message on. The static
 * parseList is shared with AdRequester, which reads the same reply shape into BannerAdInfo.
 */
package unnamed;

import com.garrilix.net.HttpClient;
import com.garrilix.wifi.bean.BannerBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests the banners of a page (Index/getBanner; position "7" speed test, "10" network
 * diagnosis) and hands them to the listener.
 */
public class BannerPresenter implements HttpClient.Callback<Object> {
    private final BannerLoadListener listener;
    private final HttpClient httpClient = new HttpClient();

    public BannerPresenter(BannerLoadListener listener) {
        this.listener = listener;
    }

    public void requestBanners(String sid, String position) {
        httpClient.getBanner(sid, position, this);
    }

    @Override
    public void onSuccess(Object data, int type, String msg) {
        if (listener != null) {
            listener.onBannerLoaded(parseList(data, BannerBean.class));
        }
    }

    @Override
    public void onError(boolean local, int code, String msg) {
        if (listener != null) {
            listener.onBannerError(code, msg);
        }
    }

    /**
     * The reply's data is {"list": [...]}; a reply without a list gives an empty list.
     */
    static <T> List<T> parseList(Object data, Class<T> itemClass) {
        // The data arrives as an untyped object, so it is turned into a JSON tree and then read
        // again with the item type. A null data value becomes JsonNull and ends with the empty
        // list.
        Gson gson = new Gson();
        JsonElement json = gson.toJsonTree(data);
        if (json == null || !json.isJsonObject()) {
            return new ArrayList<>();
        }
        JsonObject object = json.getAsJsonObject();
        // For example, {"list": {}}, or a reply with only other keys, yields an empty list rather
        // than an error.
        if (!object.has("list") || !object.get("list").isJsonArray()) {
            return new ArrayList<>();
        }
        // TypeToken.getParameterized builds List of itemClass at run time, because the generic T
        // cannot name its own class.
        return gson.fromJson(object.get("list"), TypeToken.getParameterized(List.class, itemClass).getType());
    }
}
