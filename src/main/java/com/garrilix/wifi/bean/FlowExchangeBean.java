/*
 * Carries an exchange outcome as a type code, a flow amount and a message. Type and message have
 * setters, but flow stays 0.0 unless filled reflectively.
 */
package com.garrilix.wifi.bean;

/**
 * 流量兑换结果：type 1 提现，2 兑换，3 无流量，4 提示信息
 */
public class FlowExchangeBean {
    private int type;
    private double flow;
    private String msg;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getFlow() {
        return flow;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
