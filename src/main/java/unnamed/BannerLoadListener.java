/*
 * BannerPresenter passes its parsed list here, empty rather than null when the reply has no list,
 * or forwards the error.
 */
package unnamed;

import com.garrilix.wifi.bean.BannerBean;

import java.util.List;

/**
 * Result of a banner request made by BannerPresenter: the banner list, or an error code and message.
 */
public interface BannerLoadListener {
    void onBannerLoaded(List<BannerBean> bannerBeans);

    void onBannerError(int code, String message);
}
