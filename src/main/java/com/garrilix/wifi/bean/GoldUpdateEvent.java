package com.garrilix.wifi.bean;

/**
 * 金币余额已更新（新余额在 Hawk KEY_USER_GOLD）
 */
public class GoldUpdateEvent {

}
