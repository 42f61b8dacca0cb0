package com.garrilix.wifi.bean;

/**
 * 显示首页下一步引导事件
 */
public class ShowGuideEvent {

}
