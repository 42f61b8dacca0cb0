/*
 * Immutable event made of a position, a task string and a type, all set once in the constructor.
 */
package com.garrilix.wifi.bean;

/**
 * 首页视频任务事件：type 1 看完视频领奖，type 2 刷新
 */
public class HomeRewardVideoTaskEvent {
    private int position;
    private String task;
    private int type;
    /**
     * Shared constant, so sender and receiver agree on the position value that marks the flow
     * reward task.
     */
    public static final int POSITION_FLOW_REWARD_TASK = 3001;

    public HomeRewardVideoTaskEvent(int position, String task, int type) {
        this.position = position;
        this.task = task;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public String getTask() {
        return task;
    }

    public int getType() {
        return type;
    }
}
