/*
 * Immutable event whose show flag says whether the prompt bar should appear.
 */
package com.garrilix.wifi.bean;

/**
 * 悬浮窗权限提示条显示/隐藏事件
 */
public class FloatOpenPerEvent {
    private boolean show;

    public FloatOpenPerEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
