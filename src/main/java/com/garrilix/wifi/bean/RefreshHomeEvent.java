/*
 * Immutable event pairing a refresh flag with a target position.
 */
package com.garrilix.wifi.bean;

/**
 * 刷新首页 / 我的页事件
 */
public class RefreshHomeEvent {
    private boolean refresh;
    private int position;
    /**
     * These constants name target positions 0, 1 and 2. Use them rather than raw numbers, because
     * the constructor accepts any int without checking.
     */
    public static final int POSITION_HOME_MAIN = 0;
    public static final int POSITION_HOME_ME = 1;
    public static final int POSITION_HOME_OTHER = 2;

    public RefreshHomeEvent(boolean refresh, int position) {
        this.refresh = refresh;
        this.position = position;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public int getPosition() {
        return position;
    }
}
