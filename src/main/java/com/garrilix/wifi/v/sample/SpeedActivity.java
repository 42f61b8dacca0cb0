/*
 * Hosts SpeedTestFragment in R.id.content of the shared fragment layout and keeps the screen on.
 * It overrides BaseActivity's initImmersionBar with its own bar styling.
 */
package com.garrilix.wifi.v.sample;

import android.os.Bundle;
import android.view.WindowManager;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.base.BaseActivity;
import com.garrilix.wifi.R;

import unnamed.SpeedTestFragment;

public class SpeedActivity extends BaseActivity {

    private SpeedTestFragment speedFragment;

    private void initFragment() {
        if (speedFragment == null) {
            // Created once per activity instance, so a repeated initFragment call reuses the same
            // fragment.
            speedFragment = SpeedTestFragment.newInstance(false);
        }
        addFragment(speedFragment, R.id.content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_fragment);
        initFragment();
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false);
        immersionBar.fullScreen(false);
        immersionBar.keyboardEnable(true);
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.flymeOSStatusBarFontColor("#ffffff");
        immersionBar.init();
    }
}
