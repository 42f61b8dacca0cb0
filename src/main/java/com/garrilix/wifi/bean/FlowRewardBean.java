/*
 * Reward result holding gold and an id as strings, read-only with no setters.
 */
package com.garrilix.wifi.bean;

/**
 * 流量金币池领取结果
 */
public class FlowRewardBean {
    private String gold;
    private String did;

    public String getGold() {
        return gold;
    }

    public String getDid() {
        return did;
    }
}
