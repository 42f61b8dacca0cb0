/*
 * Sign-in bundle of title, hot text, day list and marquee lines. Each field is settable, so the
 * bundle can be assembled from HomeMainUserDataBean's sign_title, sign_hot, daily_gold and
 * ad_word.
 */
package com.garrilix.wifi.bean;

import java.util.List;

/**
 * 签到任务：签到表加上标题和文案
 */
public class HomeSignTask {
    private String sign_title;
    private String sign_hot;
    private List<HomeMainSignBean> list;
    private List<MarqueeViewBean> adWord;

    public String getSign_title() {
        return sign_title;
    }

    public void setSign_title(String sign_title) {
        this.sign_title = sign_title;
    }

    public String getSign_hot() {
        return sign_hot;
    }

    public void setSign_hot(String sign_hot) {
        this.sign_hot = sign_hot;
    }

    /**
     * Returns the stored list itself, so a change made through HomeMainSignBean's setters shows
     * here.
     */
    public List<HomeMainSignBean> getList() {
        return list;
    }

    public void setList(List<HomeMainSignBean> list) {
        this.list = list;
    }

    public void setAdWord(List<MarqueeViewBean> adWord) {
        this.adWord = adWord;
    }
}
