/*
 * Holds one home-page task item: a type plus the texts and amount in data. A reply without a data
 * object leaves getData returning null.
 */
package com.garrilix.wifi.bean;

/**
 * 首页每日提现任务（type 17）
 */
public class ATMTaskInfo {
    private int type;
    private DataBean data;

    public int getType() {
        return type;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Display texts for the task card, including the button label in btn_name; money is kept as
     * text exactly as sent.
     */
    public static class DataBean {
        private String title;
        private String describe;
        private String money;
        private String btn_name;

        public String getTitle() {
            return title;
        }

        public String getDescribe() {
            return describe;
        }

        public String getMoney() {
            return money;
        }

        public String getBtn_name() {
            return btn_name;
        }
    }
}
