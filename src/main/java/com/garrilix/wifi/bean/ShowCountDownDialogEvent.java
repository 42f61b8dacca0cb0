/*
 * Immutable event asking for the timed-task countdown dialog to be shown or hidden, with the
 * remaining time and a type string fixed at construction.
 */
package com.garrilix.wifi.bean;

/**
 * 限时任务倒计时弹窗事件
 */
public class ShowCountDownDialogEvent {
    private boolean show;
    private int residueTime;
    private String type;

    public ShowCountDownDialogEvent(boolean show, int residueTime, String type) {
        this.show = show;
        this.residueTime = residueTime;
        this.type = type;
    }

    public boolean isShow() {
        return show;
    }

    public int getResidueTime() {
        return residueTime;
    }

    public String getType() {
        return type;
    }
}
