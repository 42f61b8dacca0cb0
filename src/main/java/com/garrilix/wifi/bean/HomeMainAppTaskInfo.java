/*
 * Per-app row combining locally measured usage with task settings. Most fields have setters and
 * are filled from code: package name, name, use count and times, limits, rate, gold strings and
 * two flags. app_icon, title, gold and describe have only getters, so they stay null unless filled
 * reflectively. Times are ints except appMaxTime, and gold comes both as a double rate and as
 * strings, so arithmetic on them mixes types.
 */
package com.garrilix.wifi.bean;

import android.graphics.drawable.Drawable;

/**
 * 应用使用时长换金币的一行：本地统计的使用时长加上服务端的任务配置
 */
public class HomeMainAppTaskInfo {
    private String mPackageName;
    private String name;
    private int mUsedCount;
    /**
     * mUsedTime and alreadyUsedTime are independent ints, and nothing here links them. Any
     * difference, e.g. 300 used minus 120 already counted giving 180, is worked out by callers.
     */
    private int mUsedTime;
    private int alreadyUsedTime;
    private int countUseAppTime;
    /**
     * appMiniTime is an int but appMaxTime is a double, so comparing a time against both widens
     * the int side to double.
     */
    private int appMiniTime;
    private double appMaxTime;
    private double appSecondGold;
    /**
     * Gold totals are held as strings, unlike the double appSecondGold. Double.parseDouble throws
     * NumberFormatException on non-numeric text and NullPointerException on null, so convert with
     * care.
     */
    private String total_gold;
    private String last_gold;
    private String useAppRewardGold;
    /**
     * Icon string with no setter, separate from the transient Drawable below, which is only set
     * locally.
     */
    private String app_icon;
    private String title;
    private String gold;
    private String describe;
    /**
     * already and showGuide both default to false and can be flipped in place through their
     * setters.
     */
    private boolean already;
    private boolean showGuide;
    /** 本地图标，不参与 Gson */
    private transient Drawable appIcon;
    public Drawable getAppIcon() {
        return appIcon;
    }
    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getmPackageName() {
        return mPackageName;
    }

    public void setmPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getmUsedCount() {
        return mUsedCount;
    }

    public void setmUsedCount(int mUsedCount) {
        this.mUsedCount = mUsedCount;
    }

    public int getmUsedTime() {
        return mUsedTime;
    }

    public void setmUsedTime(int mUsedTime) {
        this.mUsedTime = mUsedTime;
    }

    public int getAlreadyUsedTime() {
        return alreadyUsedTime;
    }

    public void setAlreadyUsedTime(int alreadyUsedTime) {
        this.alreadyUsedTime = alreadyUsedTime;
    }

    public int getCountUseAppTime() {
        return countUseAppTime;
    }

    public void setCountUseAppTime(int countUseAppTime) {
        this.countUseAppTime = countUseAppTime;
    }

    public int getAppMiniTime() {
        return appMiniTime;
    }

    public void setAppMiniTime(int appMiniTime) {
        this.appMiniTime = appMiniTime;
    }

    public double getAppMaxTime() {
        return appMaxTime;
    }

    public void setAppMaxTime(double appMaxTime) {
        this.appMaxTime = appMaxTime;
    }

    public double getAppSecondGold() {
        return appSecondGold;
    }

    public void setAppSecondGold(double appSecondGold) {
        this.appSecondGold = appSecondGold;
    }

    public String getTotal_gold() {
        return total_gold;
    }

    public void setTotal_gold(String total_gold) {
        this.total_gold = total_gold;
    }

    public String getLast_gold() {
        return last_gold;
    }

    public void setLast_gold(String last_gold) {
        this.last_gold = last_gold;
    }

    public String getUseAppRewardGold() {
        return useAppRewardGold;
    }

    public void setUseAppRewardGold(String useAppRewardGold) {
        this.useAppRewardGold = useAppRewardGold;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public String getTitle() {
        return title;
    }

    public String getGold() {
        return gold;
    }

    public String getDescribe() {
        return describe;
    }

    public boolean isAlready() {
        return already;
    }

    public void setAlready(boolean already) {
        this.already = already;
    }

    public boolean isShowGuide() {
        return showGuide;
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }
}
