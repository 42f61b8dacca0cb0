/*
 * Shows a full-screen guide page that closes when its root layout is tapped. When it is destroyed,
 * by a tap or any other way, it sets AppApplication.settingGuideClosed to true.
 */
package com.garrilix.wifi.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.AppApplication;
import com.garrilix.wifi.R;

// 授权引导页
public class SettingGuideActivity extends FragmentActivity {
    private RelativeLayout rootLayout;

    private void initStatusBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(false);
        immersionBar.fullScreen(false);
        immersionBar.statusBarDarkFont(true);
        immersionBar.statusBarColor("#ffffff");
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.init();
    }

    private void initViews() {
        rootLayout = findViewById(R.id.root_lay);

        // A tap anywhere on the root layout closes the page.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bar style is set before the content view is inflated.
        initStatusBar();
        setContentView(R.layout.activity_setting_guide);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set on every destroy, however the page was closed.
        AppApplication.settingGuideClosed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
