/*
 * Read-only holder for the prepay fields a mall pre-order returns for a WeChat Pay request; there
 * are no setters, so values only arrive by deserialization.
 */
package com.garrilix.wifi.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 商城预下单结果：微信支付 PayReq 需要的字段
 */
public class ShoppingOrderInfoBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so Gson's SerializedName maps the JSON key "package" onto
     * payType.
     */
    @SerializedName("package")
    private String payType;
    private String noncestr;
    private long timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPayType() {
        return payType;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
