/*
 * Callbacks from the gold-pool header: collect the pool's gold, open the float-window privilege,
 * or open sign-in for a task.
 */
package unnamed;

import com.garrilix.wifi.bean.HomeSignTask;

/**
 * Clicks in the gold-pool header (MainFlowTopItemViewBinder).
 */
public interface MainFlowListener {
    /**
     * Collect the pool's gold (formatted amount).
     */
    void onCollectGold(String gold);

    /**
     * Open the privilege (float window) permission.
     */
    void onOpenPrivilege();

    void onOpenSignIn(HomeSignTask signTask);
}
