package com.garrilix.wifi.bean;

/**
 * 微信支付结果：0 成功，1 失败，其它取消
 */
public class PayResultsEvent {
    private int statu;

    public PayResultsEvent(int statu) {
        this.statu = statu;
    }

    public int getStatu() {
        return statu;
    }
}
