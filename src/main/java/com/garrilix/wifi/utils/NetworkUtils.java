/*
 * Reads connection state from the system ConnectivityManager and WifiManager, always through the
 * application context, and turns raw values into display text. activeInfo feeds the availability,
 * WiFi and type checks; wifiInfo feeds the SSID and signal readers. A missing service or no active
 * network falls through to the "none" answers: false, NETWORK_NO or an empty SSID.
 */
package com.garrilix.wifi.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.garrilix.AppApplication;

import java.util.Locale;

/**
 * The current connection: its type, the WiFi network's name and signal, and byte counts as text.
 */
public class NetworkUtils {

    public enum NetworkType {
        NETWORK_WIFI, NETWORK_5G, NETWORK_4G, NETWORK_3G, NETWORK_2G, NETWORK_UNKNOWN, NETWORK_NO
    }

    /**
     * Returns null both when the service is unavailable and when there is no active network; every
     * caller checks for null first.
     */
    private static NetworkInfo activeInfo() {
        ConnectivityManager cm = (ConnectivityManager) AppApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static NetworkType getNetworkType() {
        NetworkInfo info = activeInfo();
        if (info == null || !info.isConnected()) return NetworkType.NETWORK_NO;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return NetworkType.NETWORK_WIFI;
        // Any connected transport other than WiFi or mobile, such as Ethernet, is reported as
        // unknown.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return NetworkType.NETWORK_UNKNOWN;
        // Mobile subtypes map to generations; IWLAN is grouped with LTE, and any subtype not
        // listed, unknown included, gives NETWORK_UNKNOWN.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.NETWORK_5G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetworkType.NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetworkType.NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkType.NETWORK_2G;
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    private static WifiInfo wifiInfo() {
        WifiManager wm = (WifiManager) AppApplication.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    /** The connected WiFi's name without quotes, or "" when it is not known. */
    public static String getWifiSsid() {
        WifiInfo info = wifiInfo();
        String ssid = info == null ? null : info.getSSID();
        // UNKNOWN_SSID is what WifiManager reports when the name cannot be read, so it maps to the
        // empty string just like null.
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) return "";
        // Names readable as UTF-8 come back in double quotes, which are stripped here; the length
        // check keeps a lone quote character as it is.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) ssid = ssid.substring(1, ssid.length() - 1);
        return ssid;
    }

    /** The label shown for a network that hides its name. */
    public static String getHiddenSsid() {
        return "隐藏的网络";
    }

    public static String getWifiSignalDesc(Context context) {
        WifiInfo info = wifiInfo();
        // An RSSI of -127 or lower is taken as no reading and gives the failure text; otherwise
        // -55 becomes "-55dBm".
        if (info == null || info.getRssi() <= -127) return "获取信号强度失败";
        return formatSignalStrength(info.getRssi());
    }

    public static String formatSignalStrength(int dbm) {
        return dbm + "dBm";
    }

    public static String formatBytes(long bytes) {
        // Thresholds step by 1024: 512 gives "512B", 1536 gives "1.50KB" and 3221225472 gives
        // "3.00GB"; Locale.US keeps the decimal point a dot.
        if (bytes < 1024) return bytes + "B";
        if (bytes < 1024L * 1024) return String.format(Locale.US, "%.2fKB", bytes / 1024.0);
        if (bytes < 1024L * 1024 * 1024) return String.format(Locale.US, "%.2fMB", bytes / 1048576.0);
        return String.format(Locale.US, "%.2fGB", bytes / 1073741824.0);
    }
}
