/*
 * Header row (type 1) wrapping the HomeMainUserDataBean plus state attached locally: a sign-in
 * task, a header task list, a guide flag, a battery status and recharge pool values. Only type and
 * data lack setters. Every other field has a setter and stays null, false or 0 until it is set.
 */
package com.garrilix.wifi.bean;

import java.util.List;

/**
 * 首页头部（type 1）
 */
public class HomeMainUserInfo {
    private int type;
    private HomeMainUserDataBean data;
    private HomeSignTask homeSignTask;
    private List<MainHeaderTaskBean> taskBeanList;
    private boolean showGuide;
    /**
     * An int status code, 0 until setBatteryStatus is called.
     */
    private int batteryStatus;
    /**
     * The recharge count and increment match PowerGoldEvent's first two constructor arguments in
     * type, and full below matches its third.
     */
    private double rechargeGoldCount;
    private double rechargeAddGold;
    private boolean full;

    public int getType() {
        return type;
    }

    public HomeMainUserDataBean getData() {
        return data;
    }

    public HomeSignTask getHomeSignTask() {
        return homeSignTask;
    }

    public void setHomeSignTask(HomeSignTask homeSignTask) {
        this.homeSignTask = homeSignTask;
    }

    public List<MainHeaderTaskBean> getTaskBeanList() {
        return taskBeanList;
    }

    public void setTaskBeanList(List<MainHeaderTaskBean> taskBeanList) {
        this.taskBeanList = taskBeanList;
    }

    public boolean isShowGuide() {
        return showGuide;
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }

    public int getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public double getRechargeGoldCount() {
        return rechargeGoldCount;
    }

    public void setRechargeGoldCount(double rechargeGoldCount) {
        this.rechargeGoldCount = rechargeGoldCount;
    }

    public double getRechargeAddGold() {
        return rechargeAddGold;
    }

    public void setRechargeAddGold(double rechargeAddGold) {
        this.rechargeAddGold = rechargeAddGold;
    }

    public boolean isFull() {
        return full;
    }

    public void setFull(boolean full) {
        this.full = full;
    }
}
