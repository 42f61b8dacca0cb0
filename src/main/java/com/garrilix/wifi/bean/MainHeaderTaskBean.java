/*
 * Header task with ids, a name, gold as a string and adGold as an int, plus ad type and ad task
 * id. Everything is read-only. gold and adGold differ in type, so comparing them needs parsing
 * first.
 */
package com.garrilix.wifi.bean;

/**
 * 首页头部的一个任务
 */
public class MainHeaderTaskBean {
    private String task;
    private String taskid;
    private String name;
    private String gold;
    private int adGold;
    private String adtype;
    private String adTaskid;

    public String getTask() {
        return task;
    }

    public String getTaskid() {
        return taskid;
    }

    public String getName() {
        return name;
    }

    public String getGold() {
        return gold;
    }

    public int getAdGold() {
        return adGold;
    }

    public String getAdtype() {
        return adtype;
    }

    public String getAdTaskid() {
        return adTaskid;
    }
}
