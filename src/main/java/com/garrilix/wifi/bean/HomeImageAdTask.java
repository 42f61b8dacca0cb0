/*
 * Same shape as HomeBannerInfo, but each ListBean uses src instead of photo. Type, data and list
 * are read-only, and callers must check a null data or list.
 */
package com.garrilix.wifi.bean;

import java.util.List;

/**
 * 我的页图片广告（type 14）
 */
public class HomeImageAdTask {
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
            private String src;
            private String url;

            public String getSrc() {
                return src;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
