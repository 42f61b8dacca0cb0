/*
 * Result made of an int gold plus did and taskid strings. With no setters, gold defaults to 0.
 */
package com.garrilix.wifi.bean;

/**
 * 翻牌结果
 */
public class LuckyFlopInfoData {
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
