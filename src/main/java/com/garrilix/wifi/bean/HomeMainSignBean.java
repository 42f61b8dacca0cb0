/*
 * One day entry: day number, today flag, signed state as an int rather than a boolean, and status
 * and money strings. Only is_signed and status have setters, so the entry's signed state and
 * status text can be changed in place.
 */
package com.garrilix.wifi.bean;

/**
 * 签到表的一天
 */
public class HomeMainSignBean {
    private int day;
    private boolean is_today;
    private int is_signed;
    private String status;
    private String money;

    public int getDay() {
        return day;
    }

    public boolean isIs_today() {
        return is_today;
    }

    public int getIs_signed() {
        return is_signed;
    }

    public void setIs_signed(int is_signed) {
        this.is_signed = is_signed;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMoney() {
        return money;
    }
}
