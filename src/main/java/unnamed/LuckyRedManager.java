/*
 * Coordinates one LuckyRedView and one LuckyRedPresenter for a host activity. Load and draw
 * requests read the stored sid for that activity and go to the presenter. Results come back
 * through handleData and showMessage, which update the view. The host forwards its lifecycle
 * calls, and release destroys both the view and the presenter.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garrilix.wifi.bean.LuckyRedGoBean;
import com.garrilix.wifi.bean.LuckyRedPageBean;
import com.garrilix.wifi.luckly.view.LuckyRedView;
import com.garrilix.wifi.utils.AppInfoUtils;

public class LuckyRedManager {

    private Activity activity;
    private LuckyRedView luckyRedView;
    private LuckyRedPresenter presenter;

    public LuckyRedManager(Activity activity, LuckyRedCallback listener, boolean isCheat) {
        this.activity = activity;
        // The view receives this manager and the caller's callback; the presenter receives only
        // this manager.
        luckyRedView = new LuckyRedView(activity, this, listener, isCheat);
        presenter = new LuckyRedPresenter(this);
    }

    public void show() {
        if (luckyRedView != null) {
            luckyRedView.setShowing(true);
            luckyRedView.show();
        }
    }

    public void loadPage() {
        if (activity != null && presenter != null) {
            // sid is read on every request, so a changed session id is picked up by the next call.
            String sessionId = AppInfoUtils.getString("sid", activity);
            presenter.loadPage(sessionId);
        }
    }

    public void draw() {
        if (activity != null && presenter != null) {
            String sessionId = AppInfoUtils.getString("sid", activity);
            presenter.draw(sessionId);
        }
    }

    public View getView() {
        if (luckyRedView != null) {
            return luckyRedView.getContentView();
        }

        return null;
    }

    /**
     * 释放资源
     */
    public void release() {

        if (luckyRedView != null) {
            luckyRedView.onDestroy();
        }
        if (presenter != null) {
            presenter.release();
        }
    }

    public void onResume() {
        if (luckyRedView != null) {
            luckyRedView.onResume();
        }
    }

    public void onPause() {
        if (luckyRedView != null) {
            luckyRedView.onPause();
        }
    }

    public void onStop() {
        if (luckyRedView != null) {
            luckyRedView.onStop();
        }
    }

    public void onStart() {
        if (luckyRedView != null) {
            luckyRedView.onStart();
        }
    }

    public void onSaveState(Bundle outState) {
        luckyRedView.onSaveState(outState);
    }

    /**
     * Page data fills the view. A go result shows the reward and then reloads the page. Other
     * types are ignored.
     */
    public void handleData(Object object, int requestCode) {
        if (luckyRedView == null) return;
        if (object instanceof LuckyRedPageBean) {
            luckyRedView.setPageData((LuckyRedPageBean) object);
        } else if (object instanceof LuckyRedGoBean) {
            luckyRedView.showRewardResult((LuckyRedGoBean) object);
            // After a go result the page is requested again, so the view's page data is reloaded
            // after every draw reward.
            loadPage();
        }
    }

    public void showMessage(String msg, int msgType) {
        // msgType is not used; every message is shown the same way.
        if (luckyRedView == null) return;
        luckyRedView.showMessage(msg);
    }
}
