/*
 * Shows a LuckyFlopFragment in R.id.content of the activity_fragment layout with the screen kept
 * on, and records a count_into_fanpai tracking event on each onCreate. Back starts HomeActivity
 * with a fade animation and finishes this activity rather than popping back.
 */
package com.garrilix.wifi.luckly.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.garrilix.base.BaseActivity;
import com.garrilix.wifi.R;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.utils.EventTracker;

import unnamed.LuckyFlopFragment;

/**
 *Describe：翻牌
 */
public class LuckyFlopActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        // The fade set right after startActivity applies to this launch; finish then takes this
        // screen off the stack.
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        finish();
    }

    private LuckyFlopFragment luckyFlopFragment;

    private void addFragment() {
        if (luckyFlopFragment == null) {
            luckyFlopFragment = new LuckyFlopFragment();
        }
        showFragment(luckyFlopFragment, R.id.content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_fragment);
        addFragment();
        EventTracker.getInstance().trackEvent(this, "count_into_fanpai");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
