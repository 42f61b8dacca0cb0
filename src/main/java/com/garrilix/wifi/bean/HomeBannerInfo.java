/*
 * Three-level holder: a type and a DataBean whose list holds photo and url pairs. Every getter
 * returns the stored reference, so a missing data or list reads as null and must be checked before
 * iterating.
 */
package com.garrilix.wifi.bean;

import java.util.List;

/**
 * 我的页轮播图（type 10）
 */
public class HomeBannerInfo {
    private int type;
    private DataBean data;

    public int getType() {
        return type;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String photo;
            private String url;

            public String getPhoto() {
                return photo;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
