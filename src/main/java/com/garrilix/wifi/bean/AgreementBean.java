/*
 * Holds the agreement dialog texts and links as plain strings. The field names follow the JSON
 * keys, so renaming a field stops it from being read.
 */
package com.garrilix.wifi.bean;

/**
 * 用户协议弹窗内容（字符串资源 user_agreement 里的 JSON）
 */
public class AgreementBean {
    private String title;
    private String describe;
    private String info_guice;
    private String upp_url;

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getInfo_guice() {
        return info_guice;
    }

    public String getUpp_url() {
        return upp_url;
    }
}
