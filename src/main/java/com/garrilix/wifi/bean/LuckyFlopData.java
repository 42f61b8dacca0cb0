/*
 * A read-only count plus a list of Integer values; unboxing a null element to int throws
 * NullPointerException.
 */
package com.garrilix.wifi.bean;

import java.util.List;

/**
 * 幸运翻牌页面信息
 */
public class LuckyFlopData {
    private int num;
    private List<Integer> list;

    public int getNum() {
        return num;
    }

    public List<Integer> getList() {
        return list;
    }
}
