/*
 * Callback for a lottery result, a retry request and a submitted answer string.
 */
package unnamed;

import com.garrilix.wifi.bean.CircleLotteryResultData;

public interface CircleLotteryCallback {

    void onLotteryResult(CircleLotteryResultData resultData);

    void onRetry();

    void onAnswer(String answer);
}
