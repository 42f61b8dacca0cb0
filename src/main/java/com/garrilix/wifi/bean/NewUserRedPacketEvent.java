/*
 * Immutable event carrying one flag, read back through isDouble, which matches the field name.
 */
package com.garrilix.wifi.bean;

/**
 * 新人红包领取事件，isDouble 为 true 时是看完视频翻倍
 */
public class NewUserRedPacketEvent {
    private boolean isDouble;

    public NewUserRedPacketEvent(boolean isDouble) {
        this.isDouble = isDouble;
    }

    public boolean isDouble() {
        return isDouble;
    }
}
