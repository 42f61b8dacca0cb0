/*
 * Read-only wheel page data: num and a prize list whose entries each carry an id, a title and a
 * gold amount. A spin result's id is looked up among these ids.
 */
package com.garrilix.wifi.bean;

import java.util.List;

/**
 * 幸运大转盘页面：剩余次数和奖品表
 */
public class CircleLotteryPageData {
    private int num;
    private List<ListBean> list;

    public int getNum() {
        return num;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String title;
        private int gold;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getGold() {
            return gold;
        }
    }
}
