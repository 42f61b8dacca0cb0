package com.garrilix.wifi.bean;

/**
 * 我的金币和历史收益（Users/wgold），目前没有读取它内容的地方
 */
public class GoldBean {
}
