package com.garrilix.wifi.bean;

/**
 * 新人礼包（AppConfigBean.user_data.gift），目前没有读取它内容的地方
 */
public class NewUserGiftBean {
}
