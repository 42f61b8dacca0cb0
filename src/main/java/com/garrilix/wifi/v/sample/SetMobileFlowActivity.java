/*
 * Hosts SetMobileFlowFragment in the shared fragment layout and keeps the screen on;
 * BaseActivity's addFragment places the fragment into R.id.content.
 */
package com.garrilix.wifi.v.sample;

import android.os.Bundle;
import android.view.WindowManager;

import com.garrilix.base.BaseActivity;
import com.garrilix.wifi.R;

import unnamed.SetMobileFlowFragment;

public class SetMobileFlowActivity extends BaseActivity {

    private SetMobileFlowFragment fragment;

    private void initFragment() {
        // The fragment is created once per activity instance and reused by any later initFragment
        // call.
        if (fragment == null) {
            fragment = SetMobileFlowFragment.newInstance();
        }
        addFragment(fragment, R.id.content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_fragment);
        initFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
