/*
 * Hosts the network diagnosis screen: onCreate keeps the display awake, inflates a layout holding
 * the R.id.content container and places one NetworkTestFragment in it. Back leaves the screen,
 * opening HomeActivity first depending on a value stored in Hawk.
 */
package com.garrilix.wifi.s.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.garrilix.base.BaseActivity;
import com.garrilix.wifi.R;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.orhanobut.hawk.Hawk;

import unnamed.NetworkTestFragment;

/**
 * 描述：网络诊断页面
 */
public class NetActivity extends BaseActivity {

    private NetworkTestFragment networkTestFragment;

    /**
     * The fragment is created once per activity instance and reused on later calls; the container
     * must already exist, so this runs after setContentView.
     */
    private void initFragment() {
        if (networkTestFragment == null) {
            networkTestFragment = NetworkTestFragment.newInstance(false);
        }
        showFragment(networkTestFragment, R.id.content);
    }

    @Override
    public void onBackPressed() {
        // As on the other check pages: only a KEY_TO_MAIN_ACTIVITY other than 1 opens the home
        // screen first; the page closes either way.
        if (Hawk.get("KEY_TO_MAIN_ACTIVITY", 1) != 1) {
            startActivity(new Intent(this, HomeActivity.class));
            overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the diagnosis runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_fragment);
        initFragment();
    }
}
