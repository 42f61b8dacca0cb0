/*
 * One carousel entry: the picture address in photo and the link in url.
 */
package com.garrilix.wifi.bean;

/**
 * 轮播图条目
 */
public class BannerBean {
    private String photo;
    private String url;

    public String getPhoto() {
        return photo;
    }

    public String getUrl() {
        return url;
    }
}
