/*
 * Page state with two int counters and gold as a string, all read-only and defaulting to 0, 0 and
 * null.
 */
package com.garrilix.wifi.bean;

/**
 * 猜成语页面信息
 */
public class GIPageBean {
    private int num;
    private int right_num;
    private String gold;

    public int getNum() {
        return num;
    }

    public int getRight_num() {
        return right_num;
    }

    public String getGold() {
        return gold;
    }
}
