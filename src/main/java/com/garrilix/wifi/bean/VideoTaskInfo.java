/*
 * Read-only model of a watch-video task: a type code plus a nested DataBean with display texts,
 * progress counters and a status. remain_time is the one field that can change after parsing,
 * through its setter.
 */
package com.garrilix.wifi.bean;

/**
 * 看视频任务（type 15）
 */
public class VideoTaskInfo {
    private int type;
    private DataBean data;

    public int getType() {
        return type;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Static nested class, so it can exist without an outer VideoTaskInfo; money is kept as a
     * string while the counters, remaining time and status are ints.
     */
    public static class DataBean {
        private String title;
        private String describe;
        private String icon;
        private String money;
        private String btn_name;
        private String rand_str;
        private int video_num;
        private int video_total;
        private int remain_time;
        private int status;

        public String getTitle() {
            return title;
        }

        public String getDescribe() {
            return describe;
        }

        public String getIcon() {
            return icon;
        }

        public String getMoney() {
            return money;
        }

        public String getBtn_name() {
            return btn_name;
        }

        public String getRand_str() {
            return rand_str;
        }

        public int getVideo_num() {
            return video_num;
        }

        public int getVideo_total() {
            return video_total;
        }

        public int getRemain_time() {
            return remain_time;
        }

        /**
         * The only mutator in the model; every other field keeps its parsed value.
         */
        public void setRemain_time(int remain_time) {
            this.remain_time = remain_time;
        }

        public int getStatus() {
            return status;
        }
    }
}
