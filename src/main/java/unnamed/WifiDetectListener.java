/*
 * Forwards lifecycle and scan calls from a host screen to a WifiDetectView that it creates with
 * itself as listener. Every method except getView skips the call when that view is null.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garrilix.wifi.bean.WifiDetectBean;

public class WifiDetectListener {
    private WifiDetectView presenter;

    public WifiDetectListener(Activity context, ActivityCallback callback,boolean hideBack) {
        // The view receives this listener along with the callback and the hideBack flag unchanged.
        presenter = new WifiDetectView(context,this,callback,hideBack);
    }




    /**
     * Call this from the host fragment's onCreateView so setup receives the saved state.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (presenter != null) {
            presenter.setup(savedInstanceState);
        }
    }


    public void showResult(WifiDetectBean bean) {
        if (presenter != null) {
            presenter.onDetectFinished(bean);
        }
    }

    public void startScan() {
        if (presenter != null) {
            presenter.startDetect();
        }
    }

    /**
     * Each resume re-checks the Wi-Fi state through the view.
     */
    public void onResume() {
        if (presenter != null) {
            presenter.checkWifi();
        }
    }


    public void showSafe() {
        if (presenter != null) {
            presenter.showSafeResult();
        }
    }

    public View getView() {
       return presenter.getRootView();
    }

    public void onDestroy() {

        // Only the animation is stopped; nothing else on the view is released here.
        if (presenter != null) {
            presenter.stopAnimation();
        }
    }
}
