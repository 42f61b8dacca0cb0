/*
 * User card row: a type and a DataBean with int gold, the strings money, withdraw, nickname,
 * userhead and regTime, and marquee lines. Everything is read-only. money and withdraw are
 * strings, so they display as is but must be parsed before any arithmetic.
 */
package com.garrilix.wifi.bean;

import java.util.List;

/**
 * 我的页用户卡片（type 2）
 */
public class HomeMeUserInfo {
    private int type;
    private DataBean data;

    public int getType() {
        return type;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int gold;
        private String money;
        private String withdraw;
        private String nickname;
        private String userhead;
        private String regTime;
        /**
         * Same element type as the ad_word list in HomeMainUserDataBean.
         */
        private List<MarqueeViewBean> ad_word;

        public int getGold() {
            return gold;
        }

        public String getMoney() {
            return money;
        }

        public String getWithdraw() {
            return withdraw;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserhead() {
            return userhead;
        }

        public String getRegTime() {
            return regTime;
        }

        public List<MarqueeViewBean> getAd_word() {
            return ad_word;
        }
    }
}
