/*
 * Reads the app's own version, the OS release, device model and brand, the SIM operator code, and
 * the public IP address. Version lookups go through getPackageInfo and fall back to "" or 0 when
 * the package can't be found. The SIM lookup chains getTelephonyManager into readSimOperator, so a
 * null from either step gives null. getPublicIp makes a blocking HTTP request, cuts a JSON object
 * from the body and caches a non-empty address in Hawk under "KEY_IP_ADDRESS", so Hawk must be
 * initialized before it runs.
 */
package com.garrilix.wifi.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoUtils {

    /**
     * 获取版本名称
     */
    public static String getVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo != null ? packageInfo.versionName : "";
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo != null ? packageInfo.versionCode : 0;
    }

    /**
     * PackageInfo
     */
    public static PackageInfo getPackageInfo(Context context) {
        // Stays null when the lookup throws NameNotFoundException, which is why both version
        // getters check for null.
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * 获取系统版本
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取手机型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 通过接口获取公网IP，并缓存
     */
    public static String getPublicIp() {
        String ipAddr = "";
        HttpURLConnection connection = null;
        try {
            URL url = new URL("http://pv.sohu.com/cityjson?ie=utf-8");
            connection = (HttpURLConnection) url.openConnection();
            // Any status other than 200 skips parsing, returns "" and caches nothing.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                StringBuilder response = new StringBuilder();
                // ipAddr stays "" until the "cip" value replaces it.
                String line;
                while ((line = br.readLine()) != null) {
                    response.append(line + "\n");
                }
                inputStream.close();
                // Keeps the text from the first "{" through the first "}", so a wrapper around the
                // object is dropped (for example "x = {...};" yields "{...}"). If either brace is
                // missing, substring gets a bad index and throws, and the outer catch returns "".
                String jsonText = response.substring(response.indexOf("{"), response.indexOf("}") + 1);
                if (jsonText != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonText);
                        // optString gives "" when "cip" is absent, so a missing key leaves the
                        // result empty.
                        ipAddr = jsonObject.optString("cip");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Only a non-empty address is cached, so a failed lookup leaves any earlier cached
                // value in place.
                if (!TextUtils.isEmpty(ipAddr)) {
                    Hawk.put("KEY_IP_ADDRESS", ipAddr);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Also closes the stream when reading failed.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return ipAddr;
    }

    /**
     * 获取手机厂商
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }


    /**
     * 获取TM
     */
    public static TelephonyManager getTelephonyManager(Context context) {
        TelephonyManager tm = null;
        try {
            // Callers pass this straight to readSimOperator, which returns null for a null
            // manager.
            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tm;
    }

    public static String readSimOperator(TelephonyManager tm) {
        if (tm == null) return null;
        String simOperator = null;
        try {
            // Any exception from the manager leaves null.
            simOperator = tm.getSimOperator();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return simOperator;
    }

    public static String getSimOperator(Context context) {
        TelephonyManager tm = getTelephonyManager(context);
        return readSimOperator(tm);
    }
}
