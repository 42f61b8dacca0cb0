package unnamed;

import com.garrilix.net.HttpClient;
import com.garrilix.wifi.bean.FlowRewardBean;
import com.garrilix.wifi.bean.SignRewardBean;
import com.garrilix.wifi.utils.LogUtils;

/**
 * Each request's reply comes through its own callback, which sets the requestCode field to that
 * request's code before handing the reply on. Replies are routed by that field, not by the
 * type argument, so a second request issued before the first reply leaves both routed right.
 */
public class HomeNetFlowModel implements HttpClient.Callback {
    private HomePresenter presenter;
    private HttpClient httpClient;


    private int requestCode;
    public HomeNetFlowModel(HomePresenter presenter) {
        this.presenter = presenter;
        httpClient = new HttpClient();
    }

    public void requestSignReward(String userId, String ticker) {
        if (httpClient != null) {
            // 1122 means sign reward and 1123 flow reward. onSuccess also handles 1120 and 1121,
            // which nothing in this class sets.
            httpClient.getSignReward(userId, ticker, replyFor(1122));
        }

    }

    public void requestFlowReward(String userId, String ticker) {
        if (httpClient != null) {
            httpClient.getFlowReward(userId, ticker, replyFor(1123));
        }

    }

    /** Hands one request's reply on with that request's code in the requestCode field. */
    private HttpClient.Callback replyFor(final int code) {
        return new HttpClient.Callback() {
            @Override
            public void onSuccess(Object resp, int type, String msg) {
                requestCode = code;
                HomeNetFlowModel.this.onSuccess(resp, type, msg);
            }

            @Override
            public void onError(boolean serverError, int errCode, String errMsg) {
                requestCode = code;
                HomeNetFlowModel.this.onError(serverError, errCode, errMsg);
            }
        };
    }

    @Override
    public void onSuccess(Object resp, int type, String msg) {
        // A null response is dropped with no error reported.
        if (resp == null)
            return;

        if(presenter != null) {
            if (this.requestCode == 1120) {
                presenter.onDataLoaded(resp, this.requestCode);
            } else if (this.requestCode == 1121) {
                presenter.onExchangeResult(resp);
            } else if (this.requestCode == 1122) {
                // A response of an unexpected type for the pending code is ignored.
                if (resp instanceof SignRewardBean) {
                    presenter.showSignReward((SignRewardBean) resp);
                }
            } else if (this.requestCode == 1123) {
                if (resp instanceof FlowRewardBean) {
                    presenter.onRewardReceived((FlowRewardBean) resp);
                }
            }
        }

    }

    @Override
    public void onError(boolean serverError, int errCode, String errMsg) {
        LogUtils.d("HomeNetFlowModel", "serverError = " + serverError + " errCode =  errMsg = " + errMsg);

        if(presenter != null){
            // Errors on code 1121 go to showMessage. All other codes go to showError along with
            // the code.
            if (this.requestCode == 1121) {
                presenter.showMessage(errMsg);
            } else {
                presenter.showError(errMsg, this.requestCode);
            }
        }
    }
}
