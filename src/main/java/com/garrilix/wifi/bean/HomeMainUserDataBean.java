/*
 * User payload for the home header, combining balance, two countdowns, the flow gold pool,
 * recharge values, the sign-in table, marquee lines, a lottery task and app-usage lists. Only
 * gold, the two countdowns and part of the flow pool have setters; everything else stays as filled
 * in. The flow pool fields share types and order with FlowNetEvent's constructor, and the sign-in
 * fields match HomeSignTask, so those objects can be built straight from these getters.
 */
package com.garrilix.wifi.bean;

import java.util.List;

/**
 * 首页头部的用户数据
 */
public class HomeMainUserDataBean {
    /**
     * An int, while the flow and recharge gold values are doubles, so mixing them widens to
     * double.
     */
    private int gold;
    private String nickname;
    /**
     * Read through isOldUser, a getter named differently from the field.
     */
    private boolean is_old;
    private int residuetime;
    private int sqhbResiduetime;
    private double flowRewardGoldCount;
    private long flowNetCount;
    private double flow_max_gold;
    /**
     * flow_second and flow_kb are read-only ints, and nothing in this class ties them to the pool
     * values.
     */
    private int flow_second;
    private int flow_kb;
    private double addGold;
    private boolean full;
    /**
     * The recharge values have no setters here. HomeMainUserInfo keeps its own settable
     * rechargeGoldCount and rechargeAddGold.
     */
    private double recharge_gold;
    private int recharge_second;
    private boolean signed_finish;
    private String sign_title;
    private String sign_hot;
    /**
     * Same element type as HomeSignTask.list, so the list reference can be handed over directly
     * and both objects then share it.
     */
    private List<HomeMainSignBean> daily_gold;
    private List<MarqueeViewBean> ad_word;
    private HomeLotteryTask lottery;
    /**
     * use_app_time is an int and use_app_max_time a double, the same type split as appMiniTime and
     * appMaxTime in HomeMainAppTaskInfo.
     */
    private int use_app_time;
    private double use_app_gold;
    private double use_app_max_time;
    /**
     * Defaults to false when not filled.
     */
    private boolean app_first_auth;
    private UseAppListBean use_app_list;
    /**
     * Server records keyed by pkgname, while the rows in use_app_list carry mPackageName.
     */
    private List<HomeMainAppTaskServerInfo> already_use_app_list;

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isOldUser() {
        return is_old;
    }

    public int getResiduetime() {
        return residuetime;
    }

    public void setResiduetime(int residuetime) {
        this.residuetime = residuetime;
    }

    public int getSqhbResiduetime() {
        return sqhbResiduetime;
    }

    public void setSqhbResiduetime(int sqhbResiduetime) {
        this.sqhbResiduetime = sqhbResiduetime;
    }

    public double getFlowRewardGoldCount() {
        return flowRewardGoldCount;
    }

    public void setFlowRewardGoldCount(double flowRewardGoldCount) {
        this.flowRewardGoldCount = flowRewardGoldCount;
    }

    public long getFlowNetCount() {
        return flowNetCount;
    }

    public void setFlowNetCount(long flowNetCount) {
        this.flowNetCount = flowNetCount;
    }

    public double getFlow_max_gold() {
        return flow_max_gold;
    }

    public int getFlow_second() {
        return flow_second;
    }

    public int getFlow_kb() {
        return flow_kb;
    }

    public double getAddGold() {
        return addGold;
    }

    public void setAddGold(double addGold) {
        this.addGold = addGold;
    }

    public boolean isFull() {
        return full;
    }

    public void setFull(boolean full) {
        this.full = full;
    }

    public double getRecharge_gold() {
        return recharge_gold;
    }

    public int getRecharge_second() {
        return recharge_second;
    }

    public boolean isSigned_finish() {
        return signed_finish;
    }

    public String getSign_title() {
        return sign_title;
    }

    public String getSign_hot() {
        return sign_hot;
    }

    public List<HomeMainSignBean> getDaily_gold() {
        return daily_gold;
    }

    public List<MarqueeViewBean> getAd_word() {
        return ad_word;
    }

    public HomeLotteryTask getLottery() {
        return lottery;
    }

    public int getUse_app_time() {
        return use_app_time;
    }

    public double getUse_app_gold() {
        return use_app_gold;
    }

    public double getUse_app_max_time() {
        return use_app_max_time;
    }

    public boolean isApp_first_auth() {
        return app_first_auth;
    }

    public UseAppListBean getUse_app_list() {
        return use_app_list;
    }

    public List<HomeMainAppTaskServerInfo> getAlready_use_app_list() {
        return already_use_app_list;
    }

    /**
     * Nested holder of a task name and the row list. getList returns the stored list, so changes
     * made through row setters show here too.
     */
    public static class UseAppListBean {
        private String task_name;
        private List<HomeMainAppTaskInfo> list;

        public String getTask_name() {
            return task_name;
        }

        public List<HomeMainAppTaskInfo> getList() {
            return list;
        }
    }
}
