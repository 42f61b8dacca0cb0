/*
 * Posted by HomeActivity.refreshFloatTxView with a 500 ms delay, this runnable skips an activity
 * that is finishing or destroyed. Otherwise it builds the activity's FloatTxPresenter on first use
 * and requests data for the stored sid.
 */
package com.garrilix.wifi.main.activity;

import com.garrilix.wifi.utils.AppInfoUtils;

import unnamed.BaseRunnable;
import unnamed.FloatTxPresenter;

class FloatTxRequestTask extends BaseRunnable {
    final HomeActivity activity;
    final boolean showPopup;
    FloatTxRequestTask(HomeActivity activity, boolean showPopup){
        this.activity = activity;
        this.showPopup = showPopup;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // The presenter is kept on the activity and reused, so its FloatTxDataCallback stays tied
        // to the task that created it. The showPopup values of later tasks do not reach the
        // callback.
        if (activity.floatTxPresenter == null) {
            activity.floatTxPresenter = new FloatTxPresenter(new FloatTxDataCallback(FloatTxRequestTask.this));
        }
        String sid = AppInfoUtils.getString("sid", activity);
        activity.floatTxPresenter.request(sid);
    }
}
