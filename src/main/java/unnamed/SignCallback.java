/*
 * Callback that passes the tapped sign-in item's bean to its handler.
 */
package unnamed;

import com.garrilix.wifi.bean.HomeMainSignBean;

/**
 * A sign-in task row was tapped; the reward video and sign request follow.
 */
public interface SignCallback {
    void onSignData(HomeMainSignBean signData);
}
