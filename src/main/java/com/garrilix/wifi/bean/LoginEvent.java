/*
 * Holds a login flag and a source string, both set once in the constructor.
 */
package com.garrilix.wifi.bean;

/**
 * 登录状态事件
 */
public class LoginEvent {
    private boolean login;
    private String from;

    public LoginEvent(boolean login, String from) {
        this.login = login;
        this.from = from;
    }
}
