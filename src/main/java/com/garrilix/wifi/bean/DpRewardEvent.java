/*
 * Immutable event pairing a type code with an aid string; both are fixed at construction.
 */
package com.garrilix.wifi.bean;

/**
 * DP 红包事件：type 1 加载视频，type 2 展示
 */
public class DpRewardEvent {
    private int type;
    private String aid;

    public DpRewardEvent(int type, String aid) {
        this.type = type;
        this.aid = aid;
    }

    public int getType() {
        return type;
    }

    public String getAid() {
        return aid;
    }
}
