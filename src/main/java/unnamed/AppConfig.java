/*
 * Fetches the server config on each requestConfig call. On success it replaces the shared static
 * configBean, marks it as new, stores its tool switch in Hawk and then tells the listener. A
 * failure leaves the previous configBean in place, whether that is the blank one or the last one
 * received.
 */
package unnamed;

import com.garrilix.net.HttpClient;
import com.garrilix.wifi.bean.AppConfigBean;
import com.orhanobut.hawk.Hawk;

/**
 * Requests the server config (Index/appConfig) and keeps it in configBean for every screen.
 */
public class AppConfig implements HttpClient.Callback<AppConfigBean> {
    /** The current config; a blank one until the server answers. */
    public static AppConfigBean configBean = new AppConfigBean();

    private final ConfigListener listener;
    private final HttpClient httpClient = new HttpClient();

    public AppConfig(ConfigListener listener) {
        this.listener = listener;
    }

    public void requestConfig(String sid) {
        httpClient.getAppConfig(sid, this);
    }

    public void cancel() {
        httpClient.cancel();
    }

    @Override
    public void onSuccess(AppConfigBean data, int type, String msg) {
        if (data != null) {
            data.setNewConfig(true);
            configBean = data;
            // The tool switch picks the start screen: 1 opens the tool UI, otherwise the rewards UI.
            Hawk.put("KEY_TO_MAIN_ACTIVITY", data.getToolSwitch());
        }
        // This runs even when data is null, so the listener always hears the type and message of a
        // successful call.
        if (listener != null) listener.onConfigResult(type, msg);
    }

    @Override
    public void onFailure(boolean local, int code, String msg) {
        if (listener != null) listener.onConfigFailed(msg);
    }
}
