/*
 * Section title row: a type and a DataBean of text, icon URL and an icon flag. setData can replace
 * the data object.
 */
package com.garrilix.wifi.bean;

/**
 * 任务分类标题（type 8）
 */
public class HomeTaskCategoryTitle {
    private int type;
    private DataBean data;

    public int getType() {
        return type;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String text;
        private String iconUrl;
        private boolean setIcon;

        /**
         * Only the text is given here, so iconUrl stays null and setIcon stays false.
         */
        public DataBean(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public boolean isSetIcon() {
            return setIcon;
        }

        /**
         * The setter is named setIcon and sets the boolean setIcon. iconUrl has no setter, so it
         * is never set from code here.
         */
        public void setIcon(boolean setIcon) {
            this.setIcon = setIcon;
        }
    }
}
