/*
 * Same fields as LuckyFlopInfoData (int gold, did, taskid), all read-only and defaulting to 0 or
 * null.
 */
package com.garrilix.wifi.bean;

/**
 * 幸运红包抽奖结果
 */
public class LuckyRedGoBean {
    private int gold;
    private String did;
    private String taskid;

    public int getGold() {
        return gold;
    }

    public String getDid() {
        return did;
    }

    public String getTaskid() {
        return taskid;
    }
}
