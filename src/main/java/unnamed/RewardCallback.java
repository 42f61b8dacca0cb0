/*
 * Callback for a reward outcome: a result code with a message, plus floating withdrawal-text data.
 */
package unnamed;

import com.garrilix.wifi.bean.FloatTxBean;

public interface RewardCallback {

    /**
     * 结果回调
     */
    void onRewardResult(int code, String msg);

    /**
     * 提现漂浮文字
     */
    void onFloatTx(FloatTxBean floatTxBean);
}
