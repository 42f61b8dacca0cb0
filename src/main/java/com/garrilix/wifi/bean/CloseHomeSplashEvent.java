/*
 * Immutable end-of-splash notice whose type is fixed at construction.
 */
package com.garrilix.wifi.bean;

/**
 * 开屏结束事件，type 1 表示开屏广告展示失败
 */
public class CloseHomeSplashEvent {
    private int type;

    public CloseHomeSplashEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
