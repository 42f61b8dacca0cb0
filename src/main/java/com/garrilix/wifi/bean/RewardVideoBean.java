/*
 * Carries a read-only video count and random string for reward-video task progress; neither has a
 * setter.
 */
package com.garrilix.wifi.bean;

/**
 * 激励视频任务进度（Users/video）
 */
public class RewardVideoBean {
    private int video_num;
    private String rand_str;

    public int getVideoNum() {
        return video_num;
    }

    public String getRandStr() {
        return rand_str;
    }
}
