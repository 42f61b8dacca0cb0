/*
 * Callbacks through which a draw request reports to the lucky-wheel screen: a result, an error
 * message, or a demand to log in.
 */
package unnamed;

import com.garrilix.wifi.bean.CircleLotteryResultData;

/**
 * View of the lucky wheel, fed by CircleLotteryPresenter (Draw/go).
 */
public interface CircleLotteryView {
    void showResult(CircleLotteryResultData data, int type);

    void showError(String msg, int type);

    /**
     * The server answered 302: the user has to log in.
     */
    void onLoginRequired();
}
