/*
 * Immutable pair of strings for one detail row: the constructor sets the title and content, and
 * the getters only read them back.
 */
package com.garrilix.wifi.v.sample.bean;

/**
 * WiFi 详情页的一行：标题和内容
 */
public class DetailItem {
    private String title;
    private String content;

    public DetailItem(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
