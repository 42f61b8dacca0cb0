/*
 * Shows a GuessIdiomFragment in R.id.content of the activity_fragment layout with the screen kept
 * on, and records a count_into_chengyu tracking event on each onCreate. Pressing back launches
 * HomeActivity with a fade animation and finishes this activity instead of popping it.
 */
package com.garrilix.wifi.luckly.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.garrilix.base.BaseActivity;
import com.garrilix.wifi.R;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.utils.EventTracker;

import unnamed.GuessIdiomFragment;

/**
 *Describe：猜成语
 */
public class GuessIdiomActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        // The fade set right after startActivity applies to this launch; finish then drops this
        // screen from the stack.
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        finish();
    }

    private GuessIdiomFragment guessIdiomFragment;

    private void addFragment() {
        if (guessIdiomFragment == null) {
            guessIdiomFragment = new GuessIdiomFragment();
        }
        showFragment(guessIdiomFragment, R.id.content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_fragment);
        addFragment();
        EventTracker.getInstance().trackEvent(this, "count_into_chengyu");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
