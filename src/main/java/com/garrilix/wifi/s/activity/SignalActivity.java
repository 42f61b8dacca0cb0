/*
 * Hosts the signal-check screen: onCreate keeps the screen on, inflates the shared fragment
 * container layout, shows one SignalFragment in R.id.content and records an entry event. On back,
 * a stored Hawk flag decides whether the home screen opens first, and the activity then finishes.
 */
package com.garrilix.wifi.s.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.garrilix.base.BaseActivity;
import com.garrilix.wifi.R;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.utils.EventTracker;
import com.orhanobut.hawk.Hawk;

import unnamed.SignalFragment;

/**
 * 描述：信号检测页面
 */
public class SignalActivity extends BaseActivity {

    private SignalFragment signalFragment;

    /**
     * Reuses the instance already held in the field, so repeated calls hand the same fragment to
     * showFragment.
     */
    private void initFragment() {
        if (signalFragment == null) {
            signalFragment = new SignalFragment();
        }

        showFragment(signalFragment, R.id.content);
    }

    @Override
    public void onBackPressed() {
        // The flag defaults to 1 when nothing is stored. A stored value such as 0 opens
        // HomeActivity with a fade before finishing. A value of 1 only finishes.
        if (Hawk.get("KEY_TO_MAIN_ACTIVITY", 1) != 1) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_fragment);

        initFragment();

        //测信号页面
        EventTracker.getInstance().trackEvent(this, "count_into_wifi_signal");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
