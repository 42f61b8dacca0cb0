/*
 * Thin forwarder: it builds one HomeNetFlowModel around the parent presenter and passes each
 * reward call straight through with the same arguments.
 */
package unnamed;

/**
 * Sends the home sign-in and flow-pool rewards through HomeNetFlowModel; the replies go back to
 * HomeMainPresenter as a HomePresenter.
 */
public class SignPresenter {
    private HomeNetFlowModel flowModel;

    public SignPresenter(HomeMainPresenter presenter) {
        flowModel = new HomeNetFlowModel(presenter);
    }

    /**
     * 领取金币池金币 (Netflow/flowReward)
     */
    public void requestFlowReward(String sessionId, String gold) {
        flowModel.requestFlowReward(sessionId, gold);
    }

    /**
     * 签到 (Users/signed)
     */
    public void requestSign(String sessionId, String day) {
        // The public name differs from the model's: requestSign maps to requestSignReward.
        flowModel.requestSignReward(sessionId, day);
    }
}
