package com.garrilix.wifi.bean;

/**
 * 用户基础信息（Users/info），目前没有读取它内容的地方
 */
public class UserInfo {
}
