/*
 * Immutable event wrapping one int status, set only in the constructor.
 */
package com.garrilix.wifi.bean;

/**
 * 微信支付结果：0 成功，1 失败，其它取消
 */
public class PayResultsEvent {
    private int status;

    public PayResultsEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
