package unnamed;

import com.garrilix.net.HttpClient;
import com.garrilix.wifi.bean.FlowRewardBean;
import com.garrilix.wifi.bean.SignRewardBean;
import com.garrilix.wifi.utils.LogUtils;

/**
 * Only one pending request code is kept, in a field. Replies are routed by that field, not by the
 * requestCode argument. A second request issued before the first reply makes the first reply route
 * as the second.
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
            requestCode = 1122;
            httpClient.getSignReward(userId, ticker, this);
        }

    }

    public void requestFlowReward(String userId, String ticker) {
        if (httpClient != null) {
            requestCode = 1123;
            httpClient.getFlowReward(userId, ticker, this);
        }

    }

    @Override
    public void onSuccess(Object resp, int requestCode, String id) {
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
    public void onError(boolean serverError, int requestCode, String errMsg) {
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
