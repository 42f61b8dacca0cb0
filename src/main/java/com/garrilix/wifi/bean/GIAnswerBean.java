/*
 * Answer result: a right flag, the answer text, an int gold amount and an id. All fields are
 * read-only, with no setters.
 */
package com.garrilix.wifi.bean;

/**
 * 猜成语答题结果
 */
public class GIAnswerBean {
    private boolean right;
    private String answer;
    private int gold;
    private String did;

    public boolean isRight() {
        return right;
    }

    public String getAnswer() {
        return answer;
    }

    public int getGold() {
        return gold;
    }

    public String getDid() {
        return did;
    }
}
