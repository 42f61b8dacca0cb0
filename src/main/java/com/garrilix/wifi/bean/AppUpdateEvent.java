/*
 * Carries one fixed flag saying whether an update was found.
 */
package com.garrilix.wifi.bean;

/**
 * 检查更新事件
 */
public class AppUpdateEvent {
    private boolean update;

    public AppUpdateEvent(boolean update) {
        this.update = update;
    }

    public boolean isUpdate() {
        return update;
    }
}
