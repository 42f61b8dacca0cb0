/*
 * Holds one read-only string; content is null if never filled.
 */
package com.garrilix.wifi.bean;

/**
 * 跑马灯里的一条文字
 */
public class MarqueeViewBean {
    private String content;

    public String getContent() {
        return content;
    }
}
