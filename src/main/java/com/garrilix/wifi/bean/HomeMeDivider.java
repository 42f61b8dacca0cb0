/*
 * Carries only the int type, which defaults to 0 until filled.
 */
package com.garrilix.wifi.bean;

/**
 * 我的页分隔条（type 6）
 */
public class HomeMeDivider {
    private int type;

    public int getType() {
        return type;
    }
}
