/*
 * Read-only reply holding the reward gold as text and a did string.
 */
package com.garrilix.wifi.bean;

/**
 * DP 红包金额（Users/redAmount）
 */
public class DpRewardData {
    private String gold;
    private String did;

    public String getGold() {
        return gold;
    }

    public String getDid() {
        return did;
    }
}
