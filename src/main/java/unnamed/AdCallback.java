/*
 * Callback contract that delivers a loaded list of banner ads or an error code and message.
 */
package unnamed;

import com.garrilix.wifi.bean.BannerAdInfo;

import java.util.List;

public interface AdCallback {

    void onBannerLoaded(List<BannerAdInfo> data);

    void onError(int errCode, String errMsg);
}
