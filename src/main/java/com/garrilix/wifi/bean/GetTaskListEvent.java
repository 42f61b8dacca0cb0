package com.garrilix.wifi.bean;

/**
 * 刷新首页任务列表事件
 */
public class GetTaskListEvent {

}
