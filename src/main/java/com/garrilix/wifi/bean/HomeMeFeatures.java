/*
 * Menu row: a type and a DataBean listing entries. Each entry has text, notice, two links (url and
 * h5Url) and two layout flags. Unlike most list entries here, every ListBean field has a setter,
 * so entries can be built or edited entirely in code.
 */
package com.garrilix.wifi.bean;

import java.util.List;

/**
 * 我的页功能菜单（type 5）
 */
public class HomeMeFeatures {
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
            private String text;
            private String notice;
            private String url;
            /**
             * Held apart from url. Nothing in this class chooses between the two links, so callers
             * decide which one to open.
             */
            private String h5Url;
            /**
             * first and hideDivider default to false. Nothing here derives them from an entry's
             * place in the list, so the code that builds the list must set them.
             */
            private boolean first;
            private boolean hideDivider;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getNotice() {
                return notice;
            }

            public void setNotice(String notice) {
                this.notice = notice;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getH5Url() {
                return h5Url;
            }

            public void setH5Url(String h5Url) {
                this.h5Url = h5Url;
            }

            public boolean isFirst() {
                return first;
            }

            public void setFirst(boolean first) {
                this.first = first;
            }

            public boolean isHideDivider() {
                return hideDivider;
            }

            public void setHideDivider(boolean hideDivider) {
                this.hideDivider = hideDivider;
            }
        }
    }
}
