/*
 * Read-only ad slot entry with a title, a url, an int viewTime and a hasGot flag. It has no
 * setters, so all values are filled from outside.
 */
package com.garrilix.wifi.bean;

/**
 * 检测页广告位条目
 */
public class BannerAdInfo {
    private String title;
    private String url;
    private int viewTime;
    private boolean hasGot;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getViewTime() {
        return viewTime;
    }

    public boolean isHasGot() {
        return hasGot;
    }
}
