/*
 * Read-only sign-in reward; the gold amount arrives as a string, not a number.
 */
package com.garrilix.wifi.bean;

/**
 * 签到奖励
 */
public class SignRewardBean {
    private String gold;
    private String did;

    public String getGold() {
        return gold;
    }

    public String getDid() {
        return did;
    }
}
