/*
 * Immutable charging update. Both values are fixed in the constructor, and status is passed on as
 * given, with no check against known codes.
 */
package com.garrilix.wifi.bean;

/**
 * 充电状态变化事件，status 3 表示充满
 */
public class BatteryChangeEvent {
    private boolean batteryChanging;
    private int status;

    public BatteryChangeEvent(boolean batteryChanging, int status) {
        this.batteryChanging = batteryChanging;
        this.status = status;
    }

    public boolean isBatteryChanging() {
        return batteryChanging;
    }

    public int getStatus() {
        return status;
    }
}
