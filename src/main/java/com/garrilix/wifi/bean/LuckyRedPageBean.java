/*
 * Two int values, num and residuetime, plus gold as a string; all read-only and defaulting to 0, 0
 * and null.
 */
package com.garrilix.wifi.bean;

/**
 * 幸运红包页面信息
 */
public class LuckyRedPageBean {
    private int num;
    private int residuetime;
    private String gold;

    public int getNum() {
        return num;
    }

    public int getResiduetime() {
        return residuetime;
    }

    public String getGold() {
        return gold;
    }
}
