/*
 * Requests a shopping order's details for the current user id and an order number through
 * HttpClient, passing itself as the callback. It then forwards success with its message, or
 * failure with its error text, to a ShoppingOrderCallback.
 */
package unnamed;

import android.text.TextUtils;

import com.garrilix.AppApplication;
import com.garrilix.net.HttpClient;
import com.garrilix.wifi.bean.ShoppingOrderInfoBean;
import com.garrilix.wifi.utils.LogUtils;

/**
 * 商城赚钱订单接口 Model 层
 */
public class ShoppingOrderInfoLoader implements HttpClient.RequestCallback<ShoppingOrderInfoBean> {

    private HttpClient httpClient;
    private ShoppingOrderCallback callback;

    public ShoppingOrderInfoLoader(ShoppingOrderCallback callback) {
        this.httpClient = new HttpClient();
        this.callback = callback;
    }

    public void load(String orderNo) {
        String uid = AppApplication.getUid();
        // When no uid is available nothing is requested, and the callback is never told.
        if (httpClient != null && !TextUtils.isEmpty(uid)) {
            httpClient.getShoppingOrderInfo(uid, orderNo, this);
            LogUtils.d("GetShoppingOrderInfoModel", "orderNo = " + orderNo + " uid = " + uid);
        }
    }


    @Override
    public void onSuccess(ShoppingOrderInfoBean resp, int requestCode, String successMsg) {
        // The bean is passed on even if null, so the callback must handle a null result.
        if (callback != null) {
            callback.onSuccess(resp, successMsg);
        }
        LogUtils.d("GetShoppingOrderInfoModel", "onSuccess");
    }

    @Override
    public void onFailure(boolean isJsonError, int errCode, String errMsg) {
        LogUtils.d("GetShoppingOrderInfoModel", "errMsg = " + errMsg);
        if (callback != null) {
            callback.onFailure(errMsg);
        }
    }
}
