/*
 * Shows the launch splash with an ad area and a percentage progress bar, then routes to the guide,
 * MainActivity or HomeActivity. onCreate reads the toLLTab extra and builds the SplashAdHelper. It
 * then navigates at once if AppApplication.skipSplash is set, and otherwise starts the ad and
 * progress, with a config request and permission check first when the guide flag is off on API 23
 * and up. Progress advances through handler message 1002 every 290 ms. A CloseHomeSplashEvent
 * either jumps progress to full (type 1) or calls navigateNext, and a denied permission request
 * also calls navigateNext.
 */
package com.garrilix.wifi.main.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.AppApplication;
import com.garrilix.base.BaseActivity;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.CloseHomeSplashEvent;
import com.garrilix.wifi.utils.AppInfoUtils;
import com.garrilix.wifi.utils.EventTracker;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.v.sample.MainActivity;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdManager;
import unnamed.AdManager2;
import unnamed.AppConfig;
import unnamed.BaseRunnable;
import unnamed.ConfigListener;
import unnamed.CountdownHandler;
import unnamed.MainHandler;
import unnamed.SplashAdHelper;

public class HomeSplashActivity extends BaseActivity implements CountdownHandler.CountdownCallback, ConfigListener {
    private FrameLayout adContainer;
    private ProgressBar progressBar;
    private TextView progressText;
    private SplashAdHelper adHelper;
    private AppConfig configRequester;
    /**
     * The last percentage shown; each 1002 tick passes it to updateProgress, which shows one more.
     */
    private int progressValue;
    private RelativeLayout progressLayout;
    private RelativeLayout bottomLayout;
    /**
     * Created with the field so it exists before onCreate; it carries the 1002 progress ticks back
     * to handleMsg.
     */
    private final CountdownHandler handler = new CountdownHandler(this);
    /**
     * Read from the launching intent and passed on to MainActivity or HomeActivity, but not to
     * GuideActivity.
     */
    private boolean toLLTab;


    private void initConfig() {
        // Config is requested only while the stored config is not marked new; otherwise ads are
        // set up directly in onCreate.
        if (!AppConfig.configBean.isNewConfig()) {
            configRequester = new AppConfig(this);
            String sid = AppInfoUtils.getString("sid", HomeSplashActivity.this);
            configRequester.requestConfig(sid);
        }
    }

    private void navigateNext() {
        // An event can arrive after the activity has started closing, so this stops a second
        // launch of the next screen.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // A missing key counts as true, so the guide is opened until something stores false.
        boolean showGuide = Hawk.get("KEY_SHOW_GUIDE", true);
        Intent intent;
        if (showGuide) {
            intent = new Intent(this, GuideActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            // The guide branch starts with an empty bundle, so toLLTab is not passed on there.
            startActivity(intent);
        } else {
            // A missing key defaults to 1, which selects MainActivity.
            int toMainActivity = Hawk.get("KEY_TO_MAIN_ACTIVITY", 1);
            if (toMainActivity == 1) {
                intent = new Intent(this, MainActivity.class);
            } else {
                intent = new Intent(this, HomeActivity.class);
                if (!HomeActivity.showLtvTab &&
                        AppConfig.configBean.getLtvTab() == 1) {
                    // When HomeActivity has not set showLtvTab and the config's ltvTab is 1, the
                    // new HomeActivity starts in a cleared task instead of on top of this one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
            }

            Bundle bundle = new Bundle();
            bundle.putBoolean(HomeActivity.KEY_TO_LL_TAB, toLLTab);
            intent.putExtras(bundle);

            startActivity(intent);
        }

        // finish runs before the fade transition is set, and it runs on every branch, so the
        // splash never stays behind the next screen.
        finish();
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    private void updateProgress(final int progress) {
        if (isFinishing() || isDestroyed() || progressText == null || progressBar == null || progressLayout == null) {
            return;
        }

        // Each call shows one more than it was given. Starting from 0, the first immediate tick
        // shows 1 and 100 is reached after 99 more ticks, about 99 × 290 = 28,710 ms. A type-1
        // event passes 99 and ends at 100 at once.
        progressValue = progress + 1;
        LogUtils.d("JLHomeSplashActivity", "updateProgress = " + progressValue);

        if (progressValue >= 100) {
            progressText.setText("加载中" + progressValue + "%");
            progressBar.setProgress(progressValue);
            // The full bar stays visible for 80 ms before the layout is hidden; reaching 100 does
            // not navigate by itself.
            MainHandler.postDelayedOnMain(new BaseRunnable() {
                @Override
                public void run() {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    if (progressLayout != null) {
                        progressLayout.setVisibility(View.GONE);
                    }
                }
            }, 80);
            // Clearing the handler stops any further 1002 ticks, so the count never goes past 100.
            handler.removeCallbacksAndMessages(null);
        } else {
            progressLayout.setVisibility(View.VISIBLE);
            progressText.setText("加载中" + progressValue + "%");
            progressBar.setProgress(progressValue);
            // Scheduling the next tick only on this branch is what keeps the loop going until 100.
            handler.sendEmptyMessageDelayed(1002, 290);
        }
    }

    private boolean allPermissionsGranted(int[] grants) {
        // Any DENIED result returns false; an empty array returns true.
        for (int grant : grants) {
            if (grant == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Transparent status bar with dark icons over a white navigation bar.
        immersionBar.transparentStatusBar();
        immersionBar.statusBarDarkFont(true);
        immersionBar.statusBarColor("#ffffff");
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.init();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseHomeSplashEvent(CloseHomeSplashEvent event) {
        if (event != null) {
            // Type 1 finishes the progress bar; every other type leaves the splash.
            if (event.getType() == 1) {
                updateProgress(99);
            } else {
                navigateNext();
            }
            LogUtils.i("HomeActivity", "onCloseHomeSplashEvent");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.home_splash_activity);

        // Paired with unregister in onDestroy. Subscribed events arrive on the main thread.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            toLLTab = bundle.getBoolean(HomeActivity.KEY_TO_LL_TAB, false);
        }

        LogUtils.d("JLHomeSplashActivity", "mToLLTab = " + toLLTab);

        bottomLayout = findViewById(R.id.bottom_lay);
        adContainer = findViewById(R.id.ad_splash_content);
        progressBar = findViewById(R.id.progress);
        progressText = findViewById(R.id.progressTv);
        progressLayout = findViewById(R.id.progressLay);
        progressBar.setMax(100);
        adHelper = new SplashAdHelper(this, adContainer, bottomLayout);
        EventTracker.getInstance().trackEvent(AppApplication.getAppContext(), "count_splash");

        if (AppApplication.skipSplash) {
            // The early return skips the ad, progress and the AdManager2 setup below.
            navigateNext();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean showGuide = Hawk.get("KEY_SHOW_GUIDE", true);
            if (showGuide) {
                // With the guide still pending, the ad and progress start right away without
                // config or permissions.
                adHelper.loadAd();
                handler.sendEmptyMessage(1002);
            } else {
                initConfig();
                // The config request and permission prompt start together; the ad waits for the
                // permission outcome.
                requestStartupPermissions();
            }

        } else {
            initConfig();
            adHelper.loadAd();
            handler.sendEmptyMessage(1002);
        }

        if (AppConfig.configBean.isNewConfig()) {
            // When config is already new, no request was sent above, so ads are set up here rather
            // than in onConfigResult.
            AdManager2.init(this);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (configRequester != null) {
            configRequester.cancel();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed by returning true, so the splash cannot be left this way;
        // other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
        } else {

            return super.onKeyDown(keyCode, event);
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request 1000 with every permission granted starts the ad and progress. A denial, or
        // any other request code, skips the ad and navigates at once.
        if (requestCode == 1000 && allPermissionsGranted(grantResults)) {
            adHelper.loadAd();
            handler.sendEmptyMessage(1002);
        } else {
            navigateNext();
        }
    }

    @Override
    protected void onResume() {
        if (adHelper != null) {
            adHelper.onResume();
        }

        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (adHelper != null) {
            adHelper.onStop();
        }
    }


    @Override
    public void handleMsg(Message msg) {
        LogUtils.d("JLHomeSplashActivity", "handleMsg msg.what = " + msg.what);
        if (msg.what == 1002) {
            updateProgress(progressValue);
        }
    }

    @Override
    public void onConfigResult(int type, String result) {
        // Ad setup is skipped if the result comes after the activity started closing.
        if (!isDestroyed() && !isFinishing()) {
            AdManager2.init(this);
            AdManager.preload(this);
        }
    }


    /**
     * A failed config does nothing here, and the progress and ad flow carry on.
     */
    @Override
    public void onConfigFailed(String message) {

    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestStartupPermissions() {
        List<String> permissions = new ArrayList<String>();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (permissions.size() == 0) {
            // With both permissions already held, no prompt appears and the ad and progress start
            // at once.
            adHelper.loadAd();
            handler.sendEmptyMessage(1002);
        } else {
            String[] array = new String[permissions.size()];
            permissions.toArray(array);
            requestPermissions(array, 1000);
        }
    }
}
