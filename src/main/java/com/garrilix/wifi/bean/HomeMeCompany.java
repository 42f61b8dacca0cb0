/*
 * Row with an int type and a DataBean holding one text string. getData returns null if no data was
 * filled.
 */
package com.garrilix.wifi.bean;

/**
 * 我的页底部公司信息（type 7）
 */
public class HomeMeCompany {
    private int type;
    private DataBean data;

    public int getType() {
        return type;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String text;

        public String getText() {
            return text;
        }
    }
}
