/*
 * Two-phase speed test screen. A click on start or test again checks connectivity, resets the
 * labels and calls runTest(true). Each SpeedManager callback goes to showSpeed, which updates the
 * dashboard and the matching label. The final download reading computes the bandwidth and starts
 * runTest(false), and the final upload reading switches to the result layout. speedTester holds
 * one tester at a time; it is stopped before a new one starts and in onDestroy.
 */
package unnamed;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilix.base.BaseFragment;
import com.garrilix.wifi.s.activity.NSpeedActivity;
import com.garrilix.wifi.utils.NetworkUtils;
import com.garrilix.wifi.utils.ToastUtils;
import com.garrilix.wifi.view.SpeedDashboardView;
import com.quliang.jsb.R;
import com.tools.speedlib.SpeedManager;

/**
 * 网络测速（SpeedActivity 与工具模式的 tab）：先测下载，再测上传，仪表盘跟着当前速度走，
 * 两段都结束后显示结果。下载地址与 NSpeedActivity 用同一个设置项。
 */
public class SpeedTestFragment extends BaseFragment implements View.OnClickListener {

    private TextView tipsView, startButton, netDelayView, downloadSpeedView, uploadSpeedView, bandwidthView, netSpeedView;
    private View testLayout, doneLayout;
    private SpeedDashboardView dashboardView;
    private SpeedManager speedTester;

    /**
     * hideBack true hides the back view in onCreateView.
     */
    public static SpeedTestFragment newInstance(boolean hideBack) {
        Bundle args = new Bundle();
        args.putBoolean("hideBack", hideBack);
        SpeedTestFragment fragment = new SpeedTestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_speed, container, false);
        tipsView = view.findViewById(R.id.tips);
        startButton = view.findViewById(R.id.start_btn);
        netDelayView = view.findViewById(R.id.net_delay);
        downloadSpeedView = view.findViewById(R.id.download_speed);
        uploadSpeedView = view.findViewById(R.id.upload_speed);
        bandwidthView = view.findViewById(R.id.daikuan);
        netSpeedView = view.findViewById(R.id.net_speed);
        dashboardView = view.findViewById(R.id.dashboard_view);
        testLayout = view.findViewById(R.id.testLay);
        doneLayout = view.findViewById(R.id.doneLay);
        View back = view.findViewById(R.id.back);
        // getArguments() is null when the fragment is not created through newInstance; the back
        // view then stays visible.
        if (getArguments() != null && getArguments().getBoolean("hideBack")) {
            back.setVisibility(View.GONE);
        }
        back.setOnClickListener(this);
        startButton.setOnClickListener(this);
        view.findViewById(R.id.test_again).setOnClickListener(this);
        doneLayout.setVisibility(View.GONE);
        // Resets the dashboard to zero before any test has run.
        dashboardView.setSpeed(0, 2);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Any click other than back (start_btn or test_again) starts a new test.
        if (v.getId() == R.id.back) {
            requireActivity().finish();
        } else if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_NO) {
            ToastUtils.showToast("请先链接网络，再测速");
        } else {
            startButton.setVisibility(View.GONE);
            testLayout.setVisibility(View.VISIBLE);
            doneLayout.setVisibility(View.GONE);
            // The delay as NSpeedActivity shows it: drawn from 60 to 179 ms.
            netDelayView.setText((int) (60 + Math.random() * 120) + "ms");
            downloadSpeedView.setText("--/s");
            uploadSpeedView.setText("--/s");
            showTips("正在测试下载速度");
            runTest(true);
        }
    }

    /**
     * The download run's end starts the upload run; the upload run's end shows the result.
     */
    private void runTest(final boolean download) {
        // Stops any earlier tester, so only one reports into the views.
        if (speedTester != null) {
            speedTester.stop();
        }
        SpeedManager.Builder builder = new SpeedManager.Builder();
        // The listener captures download, so one pair of callbacks sends the down or the up value
        // to the right label.
        builder.setSpeedListener(new SpeedListener() {
            @Override
            public void onProgress(long downSpeed, long upSpeed) {
                showSpeed(download, download ? downSpeed : upSpeed, false);
            }

            @Override
            public void onFinish(long downSpeed, long upSpeed) {
                showSpeed(download, download ? downSpeed : upSpeed, true);
            }
        });
        builder.setSpeedCount(60);
        // The URL is read from NSpeedActivity's static field on each run, so a changed setting
        // applies to the next test.
        builder.setSpeedUrl(NSpeedActivity.speedUrl);
        builder.setTimeOut(15000L);
        speedTester = builder.build();
        speedTester.start();
    }

    private void showSpeed(boolean download, long speed, boolean finished) {
        // Callbacks can arrive after the fragment is detached or its view destroyed; this guard
        // drops them.
        if (!isAdded() || getView() == null) {
            return;
        }
        dashboardView.setSpeed(speed, 2);
        // Example: 2,621,440 B/s is 2,621,440 / 1,048,576 = 2.5, so {"2.5", "MB/s"}.
        String[] speedNum = SpeedFormatter.format(speed);
        (download ? downloadSpeedView : uploadSpeedView).setText(speedNum[0] + speedNum[1]);
        if (!finished) {
            return;
        }
        // Download end, example: 2,621,440 B/s * 8 / 1,048,576 = 20, shown as 20M; integer
        // division drops any fraction.
        if (download) {
            netSpeedView.setText(Html.fromHtml(getString(R.string.net_speed, speedNum[0], speedNum[1])));
            // bytes/s * 8 = bits/s, then / 1024 / 1024 gives the broadband size in M.
            bandwidthView.setText("相当于" + (int) (speed * 8 / (1024 * 1024)) + "M宽带");
            showTips("正在测试上传速度");
            // Starting the upload run from the download's finish callback chains the phases;
            // runTest stops the finished download tester first.
            runTest(false);
        } else {
            // Upload end: the result layout replaces the progress layout, and the start button
            // stays hidden.
            showTips("网络测速完成");
            testLayout.setVisibility(View.GONE);
            doneLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showTips(String tips) {
        tipsView.setVisibility(View.VISIBLE);
        tipsView.setText(tips);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a run still in progress when the fragment goes, so it does not keep calling back.
        if (speedTester != null) {
            speedTester.stop();
        }
    }
}
