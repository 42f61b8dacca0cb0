/*
 * Read-only withdrawal result; money, nickname and kefu_wx are passed to the success dialog in
 * AtmWithDrawActivity.
 */
package com.garrilix.wifi.bean;

/**
 * 提现结果
 */
public class WithdrawResult {
    private String money;
    private String nickname;
    private String kefu_wx;

    public String getMoney() {
        return money;
    }

    public String getNickname() {
        return nickname;
    }

    public String getKefu_wx() {
        return kefu_wx;
    }
}
