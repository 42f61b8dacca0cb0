package com.garrilix.wifi.bean;

/**
 * 新手引导结束事件
 */
public class GuideFinishEvent {

}
