/*
 * Daily withdraw page data: money as text, remain_time as an int, and a list of withdraw options,
 * each with an id, a money text and an int status. The snake_case name remain_time mirrors the key
 * it is read from.
 */
package com.garrilix.wifi.bean;

import java.util.List;

/**
 * 每日提现页（Users/ltvWithdrawPage）
 */
public class DayAtmBean {
    private String money;
    private int remain_time;
    private List<ListBean> list;

    public String getMoney() {
        return money;
    }

    public int getRemain_time() {
        return remain_time;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String money;
        private int status;

        public String getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public int getStatus() {
            return status;
        }
    }
}
