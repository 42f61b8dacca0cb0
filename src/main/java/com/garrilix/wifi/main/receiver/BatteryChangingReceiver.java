/*
 * Turns power-connected, power-disconnected and other battery broadcasts into a BatteryChangeEvent
 * on the default EventBus. The plug broadcasts carry no status extra, so their status is set
 * directly.
 */
package com.garrilix.wifi.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.garrilix.wifi.bean.BatteryChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts the battery status (BatteryManager.BATTERY_STATUS_*) on every battery or power change;
 * plugging in counts as charging and unplugging as discharging.
 */
public class BatteryChangingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int status;
        if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
            status = BatteryManager.BATTERY_STATUS_CHARGING;
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
            status = BatteryManager.BATTERY_STATUS_DISCHARGING;
        } else {
            // Any other action reads EXTRA_STATUS, and an intent without that extra yields
            // BATTERY_STATUS_UNKNOWN.
            status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        }
        // The first argument is always true here; only the status varies.
        EventBus.getDefault().post(new BatteryChangeEvent(true, status));
    }
}
