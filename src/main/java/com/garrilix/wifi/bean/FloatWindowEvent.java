package com.garrilix.wifi.bean;

/**
 * 请求悬浮窗权限事件
 */
public class FloatWindowEvent {

}
