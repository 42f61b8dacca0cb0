/*
 * Immutable event carrying the usage-access grant result as a single flag.
 */
package com.garrilix.wifi.bean;

/**
 * 应用使用记录权限授予结果事件
 */
public class UsageStatsEvent {
    private boolean granted;

    public UsageStatsEvent(boolean granted) {
        this.granted = granted;
    }
}
