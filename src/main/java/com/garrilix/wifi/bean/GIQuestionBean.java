/*
 * A question with its id, text and option strings. getOptions returns the stored list itself, so
 * all callers share one list.
 */
package com.garrilix.wifi.bean;

import java.util.List;

/**
 * 猜成语题目
 */
public class GIQuestionBean {
    private String id;
    private String question;
    private List<String> options;

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public List<String> getOptions() {
        return options;
    }
}
