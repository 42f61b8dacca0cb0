/*
 * Per-app traffic record that can be put in an Intent or Bundle as a Parcelable. Setters fill the
 * app name, package, version, WiFi and mobile byte counts, the list maximum and the traffic type.
 * writeToParcel and the Parcel constructor move the same seven fields in the same order. Adding a
 * field means changing both at the same position, or every later field is read shifted.
 */
package com.garrilix.wifi.v.sample.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个联网应用及它在所选时间段内用掉的 WiFi / 移动流量（字节）。
 */
public class PackageLocal implements Parcelable {

    private String appName;
    private String packageName;
    private String versionName;
    private long wifiBytes;
    private long mobileBytes;
    /** 列表里最大的用量，进度条按它算比例 */
    private long maxBytes;
    /** 0 移动流量，1 WiFi */
    private int trafficType;

    public PackageLocal() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a string written as null comes
     * back null.
     */
    protected PackageLocal(Parcel in) {
        appName = in.readString();
        packageName = in.readString();
        versionName = in.readString();
        wifiBytes = in.readLong();
        mobileBytes = in.readLong();
        maxBytes = in.readLong();
        trafficType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appName);
        dest.writeString(packageName);
        dest.writeString(versionName);
        dest.writeLong(wifiBytes);
        dest.writeLong(mobileBytes);
        dest.writeLong(maxBytes);
        dest.writeInt(trafficType);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * The platform uses this to rebuild single instances and arrays from a Parcel, and it looks
     * the field up by the name CREATOR.
     */
    public static final Creator<PackageLocal> CREATOR = new Creator<PackageLocal>() {
        @Override
        public PackageLocal createFromParcel(Parcel in) {
            return new PackageLocal(in);
        }

        @Override
        public PackageLocal[] newArray(int size) {
            return new PackageLocal[size];
        }
    };

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public long getWifiBytes() {
        return wifiBytes;
    }

    public void setWifiBytes(long wifiBytes) {
        this.wifiBytes = wifiBytes;
    }

    public long getMobileBytes() {
        return mobileBytes;
    }

    public void setMobileBytes(long mobileBytes) {
        this.mobileBytes = mobileBytes;
    }

    public long getMaxBytes() {
        return maxBytes;
    }

    public void setMaxBytes(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    public void setTrafficType(int trafficType) {
        this.trafficType = trafficType;
    }
}
