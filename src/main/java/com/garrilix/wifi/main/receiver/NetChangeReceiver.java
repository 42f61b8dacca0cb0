/*
 * Reads the active network from ConnectivityManager on each broadcast and stores a code in the
 * static FloatWindowManager.networkType. 0 means no connected network.
 */
package com.garrilix.wifi.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import unnamed.FloatWindowManager;

/**
 * On every connectivity change, records whether WiFi (1) or mobile data (2) is in use, for the
 * floating window's network icon.
 */
public class NetChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only three outcomes are written. A connected network of another type, such as ethernet,
        // matches no branch and leaves the previous code in place.
        if (info == null || !info.isConnected()) {
            FloatWindowManager.networkType = 0;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            FloatWindowManager.networkType = 1;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            FloatWindowManager.networkType = 2;
        }
    }
}
