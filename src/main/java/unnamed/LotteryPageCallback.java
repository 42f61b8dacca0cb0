/*
 * Receives the result of a lottery page load: page data or an error message, each with its type.
 */
package unnamed;

import com.garrilix.wifi.bean.CircleLotteryPageData;

/**
 * Result of CircleLotteryLoader (Draw/index).
 */
public interface LotteryPageCallback {
    void onDataLoaded(CircleLotteryPageData data, int type);

    void onLoadFailed(String errMsg, int type);
}
