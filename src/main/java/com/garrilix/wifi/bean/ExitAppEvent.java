/*
 * Immutable event carrying one exit flag set at construction.
 */
package com.garrilix.wifi.bean;

/**
 * 退出应用事件
 */
public class ExitAppEvent {
    private boolean exit;

    public ExitAppEvent(boolean exit) {
        this.exit = exit;
    }

    public boolean isExit() {
        return exit;
    }
}
