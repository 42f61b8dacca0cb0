/*
 * load() sends the stored sid to HttpClient, and this object receives the reply. A Map reply with
 * a non-null token updates both the static field and Hawk.
 */
package unnamed;

import com.garrilix.AppApplication;
import com.garrilix.net.HttpClient;
import com.garrilix.wifi.utils.AppInfoUtils;
import com.orhanobut.hawk.Hawk;

import java.util.Map;

/**
 * Fetches the shop token (ShopAgent/getToken) that opens the H5 shop, and keeps it in shopToken and
 * Hawk KEY_H5_SHOP_TOKEN.
 */
public class ShopConfig implements HttpClient.Callback<Object> {
    /**
     * Static, so shared by all instances; null until a successful reply, and each later one
     * overwrites it.
     */
    public static String shopToken;

    public void load() {
        new HttpClient().getShoppingToken(AppInfoUtils.getString("sid", AppApplication.getAppContext()), this);
    }

    @Override
    public void onSuccess(Object data, int type, String msg) {
        // Other reply shapes or a missing token leave the previous value untouched.
        if (data instanceof Map && ((Map<?, ?>) data).get("token") != null) {
            shopToken = String.valueOf(((Map<?, ?>) data).get("token"));
            Hawk.put("KEY_H5_SHOP_TOKEN", shopToken);
        }
    }
}
