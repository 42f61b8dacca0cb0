/*
 * Read-only result of one spin. Besides the prize id and gold, it carries did and taskid strings
 * and a num count.
 */
package com.garrilix.wifi.bean;

/**
 * 转盘抽奖结果，id 是奖品在奖品表里的编号
 */
public class CircleLotteryResultData {
    private int id;
    private int gold;
    private String did;
    private String taskid;
    private int num;

    public int getId() {
        return id;
    }

    public int getGold() {
        return gold;
    }

    public String getDid() {
        return did;
    }

    public String getTaskid() {
        return taskid;
    }

    public int getNum() {
        return num;
    }
}
