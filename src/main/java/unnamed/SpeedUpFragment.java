/*
 * Shows the current WiFi connection. A click on the speed-up button runs a three-second
 * ValueAnimator from 0 to 100 that drives the progress bar and text, then re-reads the connection
 * at 100. The button is disabled during the run, and clicks are also ignored while the animator
 * runs. onDestroyView cancels the animator, so no update touches a destroyed view.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrilix.base.BaseFragment;
import com.quliang.jsb.R;

/**
 * WiFi 加速（SpeedUpActivity，从 WiFi 列表进入）：显示当前连接，点“立即加速”后走一遍进度，完成后重新读取连接信息。
 */
public class SpeedUpFragment extends BaseFragment implements View.OnClickListener {

    private TextView wifiInfoView, progressView, speedUpButton;
    private ProgressBar progressBar;
    private ValueAnimator animator;

    public static SpeedUpFragment newInstance() {
        return new SpeedUpFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_speed_up, container, false);
        wifiInfoView = view.findViewById(R.id.wifiInfoTv);
        progressView = view.findViewById(R.id.progressTv);
        progressBar = view.findViewById(R.id.progressBar);
        speedUpButton = view.findViewById(R.id.speedUpTv);
        view.findViewById(R.id.back_iv).setOnClickListener(this);
        speedUpButton.setOnClickListener(this);
        showWifiInfo();
        return view;
    }

    private void showWifiInfo() {
        // getSystemService may return null; the next line treats that like having no connection
        // info.
        WifiManager wifiManager = (WifiManager) requireContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // INVALID_NETWORK_ID (-1) means no configured network is connected, so it is shown the
        // same way as missing info.
        if (info == null || info.getNetworkId() == WifiConfiguration.INVALID_NETWORK_ID) {
            wifiInfoView.setText("未连接WiFi");
        } else {
            // getSSID() wraps a UTF-8 name in double quotes, so they are stripped: "Home" shows as
            // Home. RSSI is in dBm, link speed in Mbps.
            wifiInfoView.setText(info.getSSID().replace("\"", "") + "\n信号强度 " + info.getRssi() + "dbm  连接速度 " + info.getLinkSpeed() + "mbps");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            requireActivity().finish();
        } else if (animator == null || !animator.isRunning()) {
            speedUpButton.setEnabled(false);
            // A new animator is built for each run, stepping integers 0 to 100 over 3000 ms.
            animator = ValueAnimator.ofInt(0, 100);
            animator.setDuration(3000);
            animator.addUpdateListener(animation -> {
                int progress = (int) animation.getAnimatedValue();
                progressBar.setProgress(progress);
                progressView.setText(progress < 100 ? "正在加速 " + progress + "%" : "加速完成");
                // ofInt ends on its end value, so an uncancelled run always has a frame at exactly
                // 100; that frame re-enables the button and refreshes the connection text.
                if (progress == 100) {
                    speedUpButton.setEnabled(true);
                    showWifiInfo();
                }
            });
            animator.start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops updates that would write to views already gone; the stopped animator no
        // longer blocks a click on the next view.
        if (animator != null) {
            animator.cancel();
        }
    }
}
