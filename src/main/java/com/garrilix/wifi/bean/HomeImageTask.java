/*
 * Image task with a type, a settable position and a DataBean list of src and url entries, each
 * with a showGuide flag. Only position and showGuide have setters, so code can change where the
 * task sits and whether its guide shows. Type and the list stay as received.
 */
package com.garrilix.wifi.bean;

import java.util.List;

/**
 * 图片任务（type 3），position 1 表示在我的页
 */
public class HomeImageTask {
    private int type;
    private int position;
    private DataBean data;

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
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
            /**
             * Defaults to false. It is the only field in ListBean with a setter, and the setter
             * changes the object held in the shared list.
             */
            private boolean showGuide;

            public String getSrc() {
                return src;
            }

            public String getUrl() {
                return url;
            }

            public boolean isShowGuide() {
                return showGuide;
            }

            public void setShowGuide(boolean showGuide) {
                this.showGuide = showGuide;
            }
        }
    }
}
