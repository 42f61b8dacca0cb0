/*
 * Hosts the red-packet screen by handing its content view and lifecycle to a LuckyRedManager,
 * built in onCreate with this activity as both context and callback. Each lifecycle method first
 * calls the superclass and then forwards to the manager, so the manager sees onStart, onResume,
 * onPause, onStop and release in the activity's order.
 */
package com.garrilix.wifi.luckly.activity;

import android.os.Bundle;

import com.garrilix.base.BaseActivity;
import com.garrilix.wifi.utils.EventTracker;

import unnamed.LuckyRedCallback;
import unnamed.LuckyRedManager;

/**
 *Describe：抽红包
 */
public class LuckyRedActivity extends BaseActivity implements LuckyRedCallback {

    private LuckyRedManager luckyRedManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager must exist before setContentView, because the content view comes from it.
        luckyRedManager = new LuckyRedManager(this, this, false);
        setContentView(luckyRedManager.getView());
        // show runs before loadPage, and both run on every creation, including recreation.
        luckyRedManager.show();
        luckyRedManager.loadPage();
        // The analytics event fires on every onCreate, so a recreated activity counts again.
        EventTracker.getInstance().trackEvent(this, "count_into_chouhongbao");
    }

    @Override
    protected void onStart() {
        super.onStart();
        luckyRedManager.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        luckyRedManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        luckyRedManager.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        luckyRedManager.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        luckyRedManager.onSaveState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release runs after the superclass teardown and is the last call made on the manager.
        luckyRedManager.release();
    }
}
