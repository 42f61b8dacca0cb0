/*
 * Callbacks for the home flow model's replies: general data and errors carry the requestType they
 * answer, while the exchange, sign-in and gold-pool results each have their own method.
 */
package unnamed;

import com.garrilix.wifi.bean.FlowRewardBean;
import com.garrilix.wifi.bean.SignRewardBean;

/**
 * Receives the replies of HomeNetFlowModel (sign-in and gold-pool rewards).
 */
public interface HomePresenter {
    void onDataLoaded(Object data, int requestType);

    void onExchangeResult(Object bean);

    void showSignReward(SignRewardBean signRewardBean);

    void onRewardReceived(FlowRewardBean flowRewardBean);

    void showMessage(String msg);

    void showError(String message, int requestType);
}
