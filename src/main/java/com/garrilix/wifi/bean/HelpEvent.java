/*
 * Event carrying a single int type, fixed at construction with no setter.
 */
package com.garrilix.wifi.bean;

/**
 * 帮助事件，type 2 打开金币池说明
 */
public class HelpEvent {
    private int type;

    public HelpEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
