/*
 * Reports a shopping order outcome: the bean with a message, or a failure message.
 */
package unnamed;

import com.garrilix.wifi.bean.ShoppingOrderInfoBean;

public interface ShoppingOrderCallback {
    void onSuccess(ShoppingOrderInfoBean bean, String msg);

    void onFailure(String msg);
}
