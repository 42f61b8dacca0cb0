/*
 * Hosts the Wi-Fi check page built by WifiDetectListener inside a plain frame, and passes
 * lifecycle and bus events on to it. The presenter is created with each view, resumed whenever the
 * fragment becomes visible, and destroyed with the fragment. Two EventBus handlers run on the main
 * thread. A closed full-screen video at POSITION_NET_TJ leads to showSafe. A continued task at
 * POSITION_WIFI_DETECT with type 5000 leads to startScan. Each handler first dismisses
 * parentDialog when it is set.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.base.BaseFragment;
import com.garrilix.wifi.bean.CloseFullScreenVideoEvent;
import com.garrilix.wifi.bean.GoldEvent;
import com.garrilix.wifi.bean.TaskContinueEvent;
import com.quliang.jsb.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetectFragment extends BaseFragment implements ActivityCallback {

    private Activity activity;
    private WifiDetectListener framePresenter;
    private ClickableFragment parentDialog;

    /**
     * hideBack is stored in the arguments so it survives recreation. onCreateView reads it back,
     * defaulting to false when arguments are absent.
     */
    public static DetectFragment newInstance(boolean hideBack) {
        Bundle args = new Bundle();
        args.putBoolean("hideBack", hideBack);
        DetectFragment fragment = new DetectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The presenter exists only after onCreateView, so a visibility change before that does
        // nothing.
        if (framePresenter != null) {
            framePresenter.onResume();
        }
    }

    /**
     * Reacts only to events from POSITION_NET_TJ. Others posted on the bus are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(CloseFullScreenVideoEvent event) {
        if (event != null && event.getPosition() == CloseFullScreenVideoEvent.POSITION_NET_TJ) {
            if (parentDialog != null) {
                // The parent is handled before the presenter, and each step is skipped when its
                // reference is null.
                parentDialog.dismiss();
            }
            if (framePresenter != null) {
                framePresenter.showSafe();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration here is paired with the unregister call in onDestroy. A view rebuilt while
        // the fragment lives on finds it still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        activity = getActivity();
        // The inflated root is cast to FrameLayout, and the presenter's view is added into it as a
        // child.
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.fragment_frame_layout, container, false);
        Bundle args = getArguments();
        boolean hideBack = false;
        if (args != null) {
            hideBack = args.getBoolean("hideBack", false);
        }
        // The status bar is set up again on every view creation, before the presenter builds its
        // view.
        initImmersionBar();
        // The presenter is rebuilt with each view and receives the saved state. If it has no view,
        // an empty frame is returned.
        framePresenter = new WifiDetectListener(activity, this, hideBack);
        framePresenter.onCreate(savedInstanceState);
        View vRoot = framePresenter.getView();
        if (vRoot != null) {
            root.addView(vRoot);
        }
        return root;
    }

    @Override
    public void onDestroy() {
        // The presenter is destroyed before the fragment leaves the bus.
        if (framePresenter != null) {
            framePresenter.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initImmersionBar() {
        // Light status-bar text, not full screen, content adjusted for the keyboard, and a white
        // navigation bar.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fullScreen(false)
                .keyboardEnable(true)
                .navigationBarColor("#ffffff")
                .flymeOSStatusBarFontColor("#ffffff")
                .init();
    }

    /**
     * Both the position and the type 5000 must match. Any other TaskContinueEvent is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(TaskContinueEvent event) {
        if (event != null && event.getPosition() == GoldEvent.POSITION_WIFI_DETECT && event.getType() == 5000) {
            if (parentDialog != null) {
                parentDialog.dismiss();
            }
            if (framePresenter != null) {
                framePresenter.startScan();
            }
        }
    }
}
