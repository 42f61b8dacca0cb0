/*
 * Read-only record keyed by package name, with use_time as an int and both gold amounts as
 * strings. All fields default to null or 0.
 */
package com.garrilix.wifi.bean;

/**
 * 服务端记录的某个应用已兑换的时长和金币
 */
public class HomeMainAppTaskServerInfo {
    private String pkgname;
    private int use_time;
    private String gold;
    private String last_gold;

    public String getPkgname() {
        return pkgname;
    }

    public int getUse_time() {
        return use_time;
    }

    public String getGold() {
        return gold;
    }

    public String getLast_gold() {
        return last_gold;
    }
}
