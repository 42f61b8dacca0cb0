/*
 * A read-only flag and a string amount; with no setters they default to false and null.
 */
package com.garrilix.wifi.bean;

/**
 * 闪电提现入口（Users/ltvEntrance）
 */
public class FloatTxBean {
    private boolean isGood;
    private String remain_withdraw_ltv;

    public boolean isIsGood() {
        return isGood;
    }

    public String getRemain_withdraw_ltv() {
        return remain_withdraw_ltv;
    }
}
