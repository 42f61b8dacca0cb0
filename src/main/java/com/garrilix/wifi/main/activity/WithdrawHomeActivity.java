/*
 * Hosts HomeExtraFragment.newInstance(false) in the content container of a generic fragment
 * layout, so the daily-withdrawal page can open outside the home tabs.
 */
package com.garrilix.wifi.main.activity;

import android.os.Bundle;

import com.garrilix.base.BaseActivity;
import com.garrilix.wifi.R;

import unnamed.HomeExtraFragment;

/**
 * 天天提款机：首页不显示该 tab 时，以单独页面打开同一个 HomeExtraFragment。
 */
public class WithdrawHomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        showFragment(HomeExtraFragment.newInstance(false), R.id.content);
    }
}
