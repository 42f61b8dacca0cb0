/*
 * Mutable pair of totals, a count and a time, filled through the setters before the summary row
 * shows them; both start at 0.
 */
package com.garrilix.wifi.bean;

/**
 * 应用使用详情页的汇总行
 */
public class AppUseSum {
    private int sumNumber;
    private int sumTime;

    public int getSumNumber() {
        return sumNumber;
    }

    public void setSumNumber(int sumNumber) {
        this.sumNumber = sumNumber;
    }

    public int getSumTime() {
        return sumTime;
    }

    public void setSumTime(int sumTime) {
        this.sumTime = sumTime;
    }
}
