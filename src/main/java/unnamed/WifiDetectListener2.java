/*
 * Passes every call straight to a WifiDetectView2, which receives this object so it can report
 * back. The listener keeps no state besides that view.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garrilix.wifi.bean.WifiDetectBean;

/**
 * Forwards lifecycle and step results to a WifiDetectView2 it builds itself, passing itself in as
 * the listener.
 */
public class WifiDetectListener2 {
    private WifiDetectView2 presenter;

    /**
     * The view is built here, before onCreate, so every method can reach it at once. The callback
     * goes to the view, not to this class.
     */
    public WifiDetectListener2(Activity context, ActivityCallback callback) {
        presenter = new WifiDetectView2(context, this, callback);
    }

    public void onCreate(Bundle savedInstanceState) {
        presenter.createView(savedInstanceState);
    }

    public View getView() {
        return presenter.getRootView();
    }

    /**
     * The signal step is done: its row gets its items.
     */
    public void onSignalChecked(WifiDetectBean bean) {
        presenter.showSignalItems(bean);
    }

    /**
     * The network step is done: its row gets its modules and the full-screen video follows.
     */
    public void onNetworkChecked(WifiDetectBean bean) {
        presenter.showModuleItems(bean);
    }

    public void showComplete() {
        presenter.showComplete();
    }

    public void restart() {
        presenter.restartAnimation();
    }

    public void onDestroy() {
        presenter.stopAnimation();
    }
}
