/*
 * Task list row (type 4): a DataBean holding task entries. Each entry mixes received read-only
 * data (ids, texts, icons, reward, package name, counters) with setters for state that can change:
 * button text, a countdown, a step flag and three layout flags. getList returns the stored list,
 * so edits through these setters update the objects the list holds.
 */
package com.garrilix.wifi.bean;

import java.util.List;

/**
 * 任务列表（type 4）
 */
public class HomeTask {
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
            private String task_id;
            private String title;
            private String content;
            /**
             * A second line of text kept apart from content; neither has a setter.
             */
            private String content2;
            private String btnContent;
            private String icon;
            private String url;
            /**
             * Reward kept as a string, unlike the int counters below, so it displays as is but
             * must be parsed for arithmetic.
             */
            private String rewardGold;
            private String rewardIcon;
            /**
             * String package name, null when the entry names none.
             */
            private String apkPackagename;
            /**
             * times and maxTimes are plain ints, and no done-versus-limit check is made here. A
             * test such as times >= maxTimes (3 of 3) is left to callers, and since both default
             * to 0 it would also be true for an unfilled entry.
             */
            private int times;
            private int maxTimes;
            private int viewTime;
            private int todaySteps;
            /**
             * The only int field with a setter, so its value can change in place while the other
             * counters stay as received.
             */
            private int countdown;
            /**
             * Defaults to false; setHasGotStepRed flips it in place.
             */
            private boolean hasGotStepRed;
            /**
             * first, last and hideDivider are not derived from the entry's position. Whoever
             * builds or edits the list must set them, and they default to false.
             */
            private boolean first;
            private boolean last;
            private boolean hideDivider;

            public String getTask_id() {
                return task_id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getContent2() {
                return content2;
            }

            public String getBtnContent() {
                return btnContent;
            }

            public void setBtnContent(String btnContent) {
                this.btnContent = btnContent;
            }

            public String getIcon() {
                return icon;
            }

            public String getUrl() {
                return url;
            }

            public String getRewardGold() {
                return rewardGold;
            }

            public String getRewardIcon() {
                return rewardIcon;
            }

            public String getApkPackagename() {
                return apkPackagename;
            }

            public int getTimes() {
                return times;
            }

            public int getMaxTimes() {
                return maxTimes;
            }

            public int getViewTime() {
                return viewTime;
            }

            public int getTodaySteps() {
                return todaySteps;
            }

            public int getCountdown() {
                return countdown;
            }

            public void setCountdown(int countdown) {
                this.countdown = countdown;
            }

            public boolean isHasGotStepRed() {
                return hasGotStepRed;
            }

            public void setHasGotStepRed(boolean hasGotStepRed) {
                this.hasGotStepRed = hasGotStepRed;
            }

            public boolean isFirst() {
                return first;
            }

            public void setFirst(boolean first) {
                this.first = first;
            }

            public boolean isLast() {
                return last;
            }

            public void setLast(boolean last) {
                this.last = last;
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
