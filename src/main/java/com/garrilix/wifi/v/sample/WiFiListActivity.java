/*
 * Full-screen host that shows the Wi-Fi list fragment in the R.id.content container of a shared
 * fragment layout, keeps the screen on, and sets a white navigation bar with light status bar
 * text.
 */
package com.garrilix.wifi.v.sample;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.base.BaseActivity;
import com.garrilix.wifi.R;

import unnamed.WifiListFragment;

public class WiFiListActivity extends BaseActivity {
    private WifiListFragment fragment;

    private void loadFragment() {
        // The fragment is created only once, so calling loadFragment again shows the same
        // instance.
        if (fragment == null) {
            fragment = WifiListFragment.newInstance();
        }
        showFragment(fragment, R.id.content);
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // False requests light status bar icons and text.
        immersionBar.statusBarDarkFont(false);
        immersionBar.fullScreen(false);
        immersionBar.keyboardEnable(true);
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.flymeOSStatusBarFontColor("#ffffff");
        immersionBar.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The layout must be set before showFragment, because it supplies the R.id.content
        // container.
        setContentView(R.layout.activity_fragment);
        loadFragment();
    }

}
