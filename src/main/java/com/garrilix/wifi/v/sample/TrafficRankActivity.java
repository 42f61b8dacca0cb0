/*
 * Hosts TrafficRankFragment, passes it the "DateType" extra as an argument and logs an entry
 * event. Pressing back opens HomeActivity with a fade when the Hawk value "KEY_TO_MAIN_ACTIVITY"
 * is anything other than 1, and then always finishes.
 */
package com.garrilix.wifi.v.sample;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.garrilix.base.BaseActivity;
import com.garrilix.wifi.R;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.utils.EventTracker;
import com.orhanobut.hawk.Hawk;

import unnamed.TrafficRankFragment;

public class TrafficRankActivity extends BaseActivity {

    private TrafficRankFragment fragment;

    private void initFragment() {
        if (fragment == null) {
            fragment = new TrafficRankFragment();
        }
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra becomes 1, so the fragment receives a DateType whenever an intent
            // exists.
            int dateType = getIntent().getIntExtra("DateType", 1);
            Bundle args = new Bundle();
            args.putInt("DateType", dateType);
            // Arguments must be set before addFragment attaches the fragment, because setArguments
            // throws once its state is saved.
            fragment.setArguments(args);
        }
        addFragment(fragment, R.id.content);
    }

    @Override
    public void onBackPressed() {
        // Because the default is 1, an unset key just finishes without opening HomeActivity.
        if (Hawk.get("KEY_TO_MAIN_ACTIVITY", 1) != 1) {
            startActivity(new Intent(TrafficRankActivity.this, HomeActivity.class));
            overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_fragment);
        initFragment();
        // Logs once per creation, so a recreated activity logs the event again.
        EventTracker.getInstance().trackEvent(this, "count_into_wifi_detect");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
