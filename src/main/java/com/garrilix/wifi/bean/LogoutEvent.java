package com.garrilix.wifi.bean;

/**
 * 退出登录事件
 */
public class LogoutEvent {

}
