package com.garrilix.wifi.bean;

/**
 * 刷新首页悬浮提现气泡事件
 */
public class HomeUpdateFloatViewEvent {

}
