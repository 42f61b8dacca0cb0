/*
 * Runs the first-launch consent flow and then hands off to HomeSplashActivity. onCreate parses the
 * agreement text from a string resource and shows the agreement dialog 200 ms later. Accepting
 * records privacy consent and goes to the permission check. Declining opens a second dialog, where
 * confirm closes the activity and cancel brings the agreement back. Once permissions are settled,
 * a config request is sent with a 3-second timeout, and a config result, a config failure or the
 * timeout each reach gotoSplash, which the navigated flag lets run only once.
 */
package com.garrilix.wifi.main.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.AppApplication;
import com.garrilix.base.BaseActivity;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.AgreementBean;
import com.garrilix.wifi.utils.AppInfoUtils;
import com.garrilix.wifi.utils.EventTracker;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.PrivacyUtils;
import com.garrilix.wifi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.BaseRunnable;
import unnamed.ConfigListener;
import unnamed.CountdownHandler;
import unnamed.DialogCallback;
import unnamed.MainHandler;
import unnamed.MineView;
import unnamed.UserAgreementDialog;
import unnamed.UserAgreementDialog2;

/**
 * 欢迎界面/启动页面
 */
public class GuideActivity extends BaseActivity implements CountdownHandler.CountdownCallback, ConfigListener, MineView {
    /**
     * True from onSaveInstanceState until the next onResume or onRestoreInstanceState; the delayed
     * agreement runnable reads it to decide whether a dialog can be shown.
     */
    private boolean stateSaved;
    private String logTag = "JLGuideActivity";
    private UserAgreementDialog2 reAgreementDialog;
    private UserAgreementDialog agreementDialog;
    private AppConfig appConfig;
    private CountdownHandler timeoutHandler;
    private AgreementBean agreement;
    private boolean navigated;
    /**
     * Set only when the delayed runnable gave up because state was saved, not because the activity
     * was closing, so onResume knows to post the agreement again.
     */
    private boolean agreementSkipped;
    private ImageView bgImage;

    private void showReAgreementDialog() {

        // When the re-agreement dialog may not be shown, declining the agreement simply closes the
        // activity.
        if (PrivacyUtils.canShowReAgreementDialog()) {
            // The dialog instance is kept and reused; it is shown again only if it is not already
            // on screen, so repeated declines do not stack copies.
            if (reAgreementDialog == null) {
                reAgreementDialog = UserAgreementDialog2.newInstance();
                reAgreementDialog.show(getSupportFragmentManager(), "UserReAgreementDialog");

            } else if (!reAgreementDialog.isShowing()) {
                reAgreementDialog.show(getSupportFragmentManager(), "UserReAgreementDialog");
            }

            // The listener is set again on every call, after show, so the current callbacks apply
            // even to a reused dialog.
            reAgreementDialog.setListener(new DialogCallback() {
                @Override
                public void onConfirm() {
                    finish();
                }

                @Override
                public void onCancel() {
                    showAgreement();
                }
            });

        } else {
            finish();
        }


    }


    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStartupPermissions();
        } else {
            fetchConfig();
        }
    }

    private void showAgreement() {

        // With no agreement parsed or received there is nothing to show, so the flow skips
        // straight to permissions.
        if (agreement == null) {
            checkPermissions();
            return;
        }

        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                // This runs 200 ms later, so by then the activity may have saved state or be
                // closing. In that case the dialog is skipped rather than handed to a fragment
                // manager that can no longer commit; onResume posts it again.
                if (stateSaved || isFinishing() || isDestroyed()) {
                    // If the activity is closing without saved state, the flag stays false and
                    // onResume does not post the dialog again.
                    agreementSkipped = stateSaved;
                    return;
                }

                // If the agreement dialog may not be shown, the activity finishes and never
                // reaches the permission or config steps.
                if (PrivacyUtils.canShowAgreementDialog()) {
                    if (agreementDialog == null) {
                        agreementDialog = UserAgreementDialog.newInstance();
                        agreementDialog.show(getSupportFragmentManager(), "UserAgreementDialog", agreement);
                    } else if (!agreementDialog.isDialogShown()) {
                        agreementDialog.show(getSupportFragmentManager(), "UserAgreementDialog", agreement);
                    }

                    agreementDialog.setListener(new DialogCallback() {
                        @Override
                        public void onCancel() {
                            showReAgreementDialog();
                        }

                        @Override
                        public void onConfirm() {
                            // onConfirm is the accept path here. It records privacy consent before
                            // moving on to permissions.
                            AppApplication.getInstance().onPrivacyAgreed();
                            checkPermissions();
                        }
                    });
                } else {
                    finish();
                }
            }
        }, 200L);
    }


    private void gotoSplash() {
        // Set before leaving so the 3-second timeout in handleMsg, or a late or second config
        // result, does not open the splash a second time.
        if (navigated) {
            return;
        }
        navigated = true;
        // The fade transition is applied before finish, so the guide leaves the back stack and
        // Back on the splash cannot return to it.
        Intent intent = new Intent(GuideActivity.this, HomeSplashActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        finish();
    }

    // 加载用户隐私协议数据
    private void loadAgreement() {
        String config = getString(R.string.user_agreement);
        // Gson maps the resource JSON onto AgreementBean, and showAgreement then runs with
        // whatever this produced.
        agreement = new Gson().fromJson(config, AgreementBean.class);
        showAgreement();
    }

    private void fetchConfig() {
        // A new AppConfig is created on every call, and this activity is its ConfigListener, so
        // its result arrives in onConfigResult or onConfigFailed.
        appConfig = new AppConfig(this);
        String sid = AppInfoUtils.getString("sid", GuideActivity.this);
        appConfig.requestConfig(sid);
        timeoutHandler = new CountdownHandler(this);
        // Message 10000 is the config timeout that handleMsg checks for; after 3000 ms it opens
        // the splash if nothing has navigated yet.
        timeoutHandler.sendEmptyMessageDelayed(10000, 3000L);
    }

    @Override
    public void onSuccess(Object result, int type) {
        // The result can arrive after the activity has started closing, so it is dropped then
        // rather than showing dialogs on a closing screen.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (result instanceof AgreementBean) {
            agreement = (AgreementBean) result;
            showAgreement();
        }
    }

    @Override
    public void onError(String error, int type) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The counter lives on AppApplication, so it keeps counting across calls and is not reset
        // in this class. On the tenth error it becomes 10, which is above 9, so there is no toast
        // and no retry and the flow stops here.
        AppApplication.errorRetryCount++;
        if (AppApplication.errorRetryCount > 9) {
            return;
        }
        ToastUtils.showToast(error);
        // Each retry goes back through the permission check, which leads to a new config request.
        checkPermissions();
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // White status and navigation bars with dark status icons, not full screen.
        immersionBar.fitsSystemWindows(false);
        immersionBar.fullScreen(false);
        immersionBar.statusBarDarkFont(true);
        immersionBar.statusBarColor("#ffffff");
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.init();
    }

    @Override
    public void onBackPressed() {
        // super is not called; Back always finishes with the fade transition, even while a dialog
        // is shown.
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.welcome);
        initImmersionBar();

        bgImage = findViewById(R.id.image_bg);
        bgImage.setImageResource(R.mipmap.welcome);
        // Loading the agreement starts the whole chain: dialog, then permissions, then config,
        // then splash.
        loadAgreement();
        EventTracker.getInstance().trackEvent(AppApplication.getAppContext(), "count_xieyi");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeoutHandler != null) {
            // Removing the pending timeout stops handleMsg from opening the splash after this
            // activity is gone.
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }

        if (appConfig != null) {
            appConfig.cancel();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any result for request 1000 moves on to config, whether or not the permissions were
        // granted.
        if (requestCode == 1000) {
            fetchConfig();
            LogUtils.d(logTag, "onRequestPermissionsResult ");
        }
    }



    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        stateSaved = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        stateSaved = false;
        // The flag is cleared before showAgreement, so a second skip can set it again.
        if (agreementSkipped) {
            agreementSkipped = false;
            showAgreement();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == 10000) {
            // A config callback that already navigated makes the timeout do nothing.
            if (!navigated) {
                gotoSplash();
                LogUtils.e("WelcomeActivity", "获取配置信息超时，跳到开屏页面");
            }
        }
    }

    @Override
    public void onConfigResult(int type, String result) {
        // Success and failure both lead to the splash; the result string is not read here.
        gotoSplash();
    }

    @Override
    public void onConfigFailed(String message) {
        gotoSplash();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestStartupPermissions() {
        // Only permissions not yet granted are requested. If all three are already held, config is
        // fetched at once and no dialog appears.
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (permissions.size() == 0) {
            fetchConfig();
        } else {
            String[] array = new String[permissions.size()];
            permissions.toArray(array);
            // Request code 1000 is the one onRequestPermissionsResult matches before fetching
            // config.
            requestPermissions(array, 1000);
        }
    }
}
