/*
 * Gson fills code, msg and data from each reply. HttpClient reads isOk to choose between onSuccess
 * with data and a failure carrying code and msg.
 */
package com.garrilix.net;

/**
 * description：服务端统一返回结构 {code, msg, data}
 */
public class QdResponse<T> {

    /**
     * 成功的 code，其它值都是失败（如 301 时间未到、302 已完成/需登录、304 已领取）
     */
    public static final int CODE_OK = 200;

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * Only exactly 200 counts as success.
     */
    public boolean isOk() {
        return code == CODE_OK;
    }
}
