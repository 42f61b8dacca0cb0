/*
 * Wraps the list of income records. Each record keeps title, gold and time as text exactly as
 * received, so gold must be parsed before it can be summed.
 */
package com.garrilix.wifi.bean;

import java.util.List;

/**
 * 金币收益记录列表
 */
public class CountInfoBeanList {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String title;
        private String gold;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getGold() {
            return gold;
        }

        public String getTime() {
            return time;
        }
    }
}
