/*
 * Handles the reply to a FloatTxPresenter request for a FloatTxRequestTask, and reaches the home
 * activity and the popup flag through that task.
 */
package com.garrilix.wifi.main.activity;

import com.garrilix.AppApplication;
import com.garrilix.wifi.bean.FloatTxBean;

import unnamed.RewardCallback;

class FloatTxDataCallback implements RewardCallback {
    final FloatTxRequestTask task;

    FloatTxDataCallback(FloatTxRequestTask task){
        this.task = task;
    }

    @Override
    public void onFloatTx(FloatTxBean bean) {
        // Returning before the flag is written means a null bean, or a home screen whose float
        // view has not been found yet, leaves AppApplication.isGood unchanged.
        if (task.activity.floatTxView == null || bean == null) {
            return;
        }
        if (bean.isIsGood()){
            AppApplication.isGood = true;
        }else {
            AppApplication.isGood = false;
        }
        // showPopup is the KEY_SHOW_TKJ_WINDOW setting captured when the task was built, so the
        // amount is written only if that setting was on at that time.
        if(task.showPopup) {
            task.activity.floatTxView.setRmb(bean.getRemain_withdraw_ltv());
        }
    }

    @Override
    public void onRewardResult(int status, String message) {

    }
}
