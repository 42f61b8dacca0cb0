/*
 * Shows a CircleLotteryFragment in R.id.content of the activity_fragment layout with the screen
 * kept on. It records a count_into_dazhuanpan tracking event each time onCreate runs. Back does
 * not pop the stack: it starts HomeActivity with a fade transition and finishes this activity.
 */
package com.garrilix.wifi.luckly.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.garrilix.base.BaseActivity;
import com.garrilix.wifi.R;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.utils.EventTracker;

import unnamed.CircleLotteryFragment;

/**
 *Describe：转盘
 */
public class CircleLotteryActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        // overridePendingTransition applies the fade to the launch just started, and finish then
        // removes this screen from the stack.
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        finish();
    }

    private CircleLotteryFragment circleLotteryFragment;

    private void addFragment() {
        if (circleLotteryFragment == null) {
            circleLotteryFragment = new CircleLotteryFragment();
        }
        showFragment(circleLotteryFragment, R.id.content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_fragment);
        addFragment();

        EventTracker.getInstance().trackEvent(this, "count_into_dazhuanpan");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
