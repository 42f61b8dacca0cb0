/*
 * Callbacks from the gold-pool list to the page that hosts it. The page shows gold and sign-in
 * dialogs, takes sign-in and flow-exchange rewards, and handles app tasks that need a reward video
 * or usage access first. It also handles requests for the floating window.
 */
package unnamed;

import com.garrilix.wifi.bean.FlowExchangeBean;
import com.garrilix.wifi.bean.HomeMainAppTaskInfo;
import com.garrilix.wifi.bean.HomeMainSignBean;
import com.garrilix.wifi.bean.HomeSignTask;

/**
 * What the gold-pool list (HomeNetChangeView) asks of its page (HomeNetSpeedFragment): gold
 * dialogs, the sign-in dialog, reward videos for app tasks, sign-in and the gold pool.
 */
public interface GoldCallback {
    /**
     * Gold added by a reward request.
     */
    void onHomeGold(int gold);

    void onGoldTaskShow(int gold);

    void showNetGoldDialog(String gold, boolean needReserved);

    void showSignIn(HomeSignTask task);

    void onSignRewarded(HomeMainSignBean sign);

    void onFlowExchange(FlowExchangeBean bean);

    /**
     * App task whose usage reward is to be collected after a reward video.
     */
    void onUseAppTask(HomeMainAppTaskInfo info);

    /**
     * App task that first needs usage access granted.
     */
    void setAppTaskInfo(HomeMainAppTaskInfo info);

    /**
     * Gold of the pool, collected after a reward video.
     */
    void setFlowRewardGold(String gold);

    void onFloatWindowRequest();
}
