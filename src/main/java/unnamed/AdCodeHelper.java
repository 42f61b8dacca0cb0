// Plain stand-in for the ad service: the ad ids the app would hand to it (the service is not to be
// had, so no ad is loaded with them).
package unnamed;

import com.garrilix.AppApplication;
import com.garrilix.wifi.utils.LogUtils;
import com.orhanobut.hawk.Hawk;

public class AdCodeHelper {

    public static boolean isOldUser() {
        // Defaults to false until a type 1 item from HomeTaskLoader.parseTasks has stored the
        // flag.
        boolean oldUser = Hawk.get("KEY_IS_OLD_USER", false);
        LogUtils.d("AdCodeIdUtils", "AdCodeUtils isOldUser = " + oldUser);
        return oldUser;
    }

    /**
     * Whether this user sees no ads.
     */
    public static boolean isAdFree() {
        return AppApplication.isAdDisabled;
    }

    public static String getRewardVideoAdId() {
        return "YOUR_AD_CODE_ID_1";
    }

    public static String getInterstitialAdId() {
        return "YOUR_AD_CODE_ID_2";
    }
}
