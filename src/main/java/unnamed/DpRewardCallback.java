/*
 * The two outcomes of the reward request: the reward data with a message, or a finish message.
 */
package unnamed;

import com.garrilix.wifi.bean.DpRewardData;

/**
 * Result of DpRewardModel (Users/redAmount): the reward data, or onFinish("done") when the server
 * says it was already taken.
 */
public interface DpRewardCallback {
    void onSuccess(DpRewardData data, String msg);

    void onFinish(String msg);
}
