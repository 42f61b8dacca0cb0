/*
 * Mutable parameter object for playing a reward video. A caller sets the fields it needs through
 * the setters and hands the object on, and the reader gets the same values back through the
 * getters. Nothing is set by a constructor, so unset fields read back as 0, null or false.
 */
package com.garrilix.wifi.bean;

/**
 * 播放激励视频的参数
 */
public class RewardVideoParam {
    private int type;
    private String did;
    private String taskId;
    private int position;
    private int showType;
    private boolean forceShow;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public boolean isForceShow() {
        return forceShow;
    }

    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }
}
