/*
 * Immutable event to continue a task after an ad, carrying a position and a type fixed at
 * construction.
 */
package com.garrilix.wifi.bean;

/**
 * 广告看完后继续任务事件，type 5000 表示视频看完
 */
public class TaskContinueEvent {
    private int position;
    private int type;

    public TaskContinueEvent(int position, int type) {
        this.position = position;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }
}
