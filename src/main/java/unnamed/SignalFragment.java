/*
 * Fragment whose content is a plain FrameLayout into which WifiDetectListener2 places its view. It
 * registers with EventBus in onCreateView and handles two events on the main thread. A closed
 * full-screen video at POSITION_NET_JC shows the finished state, and a TaskContinueEvent for
 * POSITION_WIFI_DETECT with type 5000 restarts the check. onDestroy tears down the presenter and
 * then unregisters from EventBus.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garrilix.base.BaseFragment;
import com.garrilix.wifi.bean.CloseFullScreenVideoEvent;
import com.garrilix.wifi.bean.GoldEvent;
import com.garrilix.wifi.bean.TaskContinueEvent;
import com.gyf.immersionbar.ImmersionBar;
import com.quliang.jsb.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * WiFi signal check page: hosts the WifiDetectView2 built by WifiDetectListener2 and shows the
 * finished state once the full-screen video of the check closes.
 */
public class SignalFragment extends BaseFragment implements ActivityCallback {

    /**
     * Created in onCreateView; null before then, which the event handlers check.
     */
    private WifiDetectListener2 framePresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration here is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.fragment_frame_layout, container, false);
        framePresenter = new WifiDetectListener2(getActivity(), this);
        framePresenter.onCreate(savedInstanceState);
        View vRoot = framePresenter.getView();
        // A null presenter view leaves the frame empty instead of failing.
        if (vRoot != null) {
            root.addView(vRoot);
        }
        return root;
    }

    @Override
    public void initImmersionBar() {
        // Light status-bar text, not full screen, keyboard handling enabled, and white navigation
        // bar and Flyme status-bar font colours.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fullScreen(false)
                .keyboardEnable(true)
                .navigationBarColor("#ffffff")
                .flymeOSStatusBarFontColor("#ffffff")
                .init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(CloseFullScreenVideoEvent event) {
        // Close events for any other position are ignored.
        if (event != null && event.getPosition() == CloseFullScreenVideoEvent.POSITION_NET_JC && framePresenter != null) {
            framePresenter.showComplete();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(TaskContinueEvent event) {
        // Position and type must both match; any other pair leaves the check as it is.
        if (event != null && event.getPosition() == GoldEvent.POSITION_WIFI_DETECT && event.getType() == 5000
                && framePresenter != null) {
            framePresenter.restart();
        }
    }

    @Override
    public void onDestroy() {
        // Null only if onCreateView never ran.
        if (framePresenter != null) {
            framePresenter.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
