/*
 * Immutable close notice for a full-screen video. The position passed in is stored unchecked, so
 * it may be any int, not only one of the four POSITION constants.
 */
package com.garrilix.wifi.bean;

/**
 * 全屏视频广告关闭事件，position 表示是哪个页面放的广告
 */
public class CloseFullScreenVideoEvent {
    private int position;
    public static final int POSITION_NET_CS = 1;//测速
    public static final int POSITION_NET_TJ = 2;//WiFi 检测
    public static final int POSITION_NET_ZD = 3;//网络诊断
    public static final int POSITION_NET_JC = 4;//信号检测

    public CloseFullScreenVideoEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
