/*
 * Event describing a home-page ad dialog: whether to show it and which kind, matched against
 * JL_DIALOG or TT_DIALOG.
 */
package com.garrilix.wifi.bean;

/**
 * 首页弹窗广告事件
 */
public class ShowAdDialogEvent {
    private boolean show;
    private int type;
    private int gold;
    private String taskId;
    public static final int JL_DIALOG = 1;//激励视频弹窗
    public static final int TT_DIALOG = 2;//插屏弹窗

    /**
     * Only show and type are fixed here; gold stays 0 and taskId null unless their setters are
     * called.
     */
    public ShowAdDialogEvent(boolean show, int type) {
        this.show = show;
        this.type = type;
    }

    public boolean isShow() {
        return show;
    }

    public int getType() {
        return type;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
