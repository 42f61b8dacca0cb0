/*
 * Lottery task: an int type and a DataBean of four display strings (title, describe, icon, url).
 * Everything is read-only, and getData returns null when no data was filled, so callers must check
 * it before reading fields.
 */
package com.garrilix.wifi.bean;

/**
 * 首页抽奖任务（type 9 / 16）
 */
public class HomeLotteryTask {
    private int type;
    private DataBean data;

    public int getType() {
        return type;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String describe;
        private String icon;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getDescribe() {
            return describe;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }
    }
}
