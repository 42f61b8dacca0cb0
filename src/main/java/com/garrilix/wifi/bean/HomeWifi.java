package com.garrilix.wifi.bean;

/**
 * 首页 / 我的页 WiFi 工具格（没有自己的数据）
 */
public class HomeWifi {

}
