/*
 * Event object that carries one tab position, fixed at construction and read back through
 * getPosition.
 */
package com.garrilix.wifi.v.sample.bean;

/**
 * 工具首页切换 tab 事件
 */
public class MainViewPageEvent {
    private int position;

    public MainViewPageEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
