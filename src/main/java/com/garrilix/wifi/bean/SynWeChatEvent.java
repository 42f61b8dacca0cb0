/*
 * Immutable event carrying one flag about syncing WeChat info, fixed at construction.
 */
package com.garrilix.wifi.bean;

/**
 * 同步微信信息事件
 */
public class SynWeChatEvent {
    private boolean synWeChat;

    public SynWeChatEvent(boolean synWeChat) {
        this.synWeChat = synWeChat;
    }

    public boolean isSynWeChat() {
        return synWeChat;
    }
}
