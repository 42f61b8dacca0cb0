/*
 * Reward result with gold and an id as strings, both read-only.
 */
package com.garrilix.wifi.bean;

/**
 * 充电金币池领取结果
 */
public class PowerUpRewardBean {
    private String gold;
    private String did;

    public String getGold() {
        return gold;
    }

    public String getDid() {
        return did;
    }
}
