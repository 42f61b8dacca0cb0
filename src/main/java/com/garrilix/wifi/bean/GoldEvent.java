/*
 * Carries one gold-reward event: a position code from the constants below saying where in the app
 * it happened, plus a show flag, a type, a task id and an optional action, package name and sdk
 * type. Both constructors set show, type, position and taskId, and the second also sets action.
 * pkgName and sdkType change only through their setters and stay "" otherwise.
 */
package com.garrilix.wifi.bean;

import com.garrilix.wifi.utils.LogUtils;

/**
 * @description: 金币事件
 */
public class GoldEvent {

    /**
     * These codes are public static but not final, so any code can reassign them. Each holds a
     * distinct value, and 1009 is declared out of numeric order further down.
     */
    public static int POSITION_HOME = 1000;//首页
    public static int POSITION_LOTTERY = 1001;//抽奖
    public static int POSITION_HOME_TASK = 1002;//首页任务
    public static int POSITION_HOME_HEADER_TASK_LEFT_TOP = 1003;//首页header
    public static int POSITION_HOME_HEADER_TASK_LEFT_BOTTOM = 1004;//首页header
    public static int POSITION_HOME_HEADER_TASK_RIGHT_TOP = 1005;//首页header
    public static int POSITION_HOME_HEADER_TASK_RIGHT_BOTTOM = 1006;//首页header
    public static int POSITION_LUCKY_FLOP = 1008;//翻牌
    public static int POSITION_GUESS_IDIOM = 1010;//猜成语
    public static int POSITION_GUESS_SIZE = 1011;//猜大小
    public static int POSITION_WALK_GAME = 1012;//走路游戏
    public static int POSITION_SQUARE_LOTTERY = 1013;//广场转盘
    public static int POSITION_CHARGE_BOX = 1014;//充电
    public static int POSITION_SIGN_IN = 1015;//签到
    public static int POSITION_WITH_DRAW = 1016;//提现
    public static int POSITION_HOME_FOUND = 1017;//首页发现
    public static int POSITION_HOME_ME = 1018;//首页我的
    public static int POSITION_HOME_FLOW = 1019;//首页流量
    public static int POSITION_HOME_TAB_LOTTERY = 1009;//首页抽奖tab
    public static int POSITION_LUCKY_RED = 1020;//幸运红包
    public static int POSITION_HOME_POWER_UP = 1021;//省电弹窗
    public static int POSITION_HOME_POWER_UP_TASK = 1022;//省电弹窗 任务阶段
    public static int POSITION_WIFI_DETECT = 1023;//WiFi检测
    public static int POSITION_WIFI_SIGNAL = 1024;//WiFi信号
    public static int POSITION_NET_CS = 1025;//NC 弹窗
    public static int POSITION_WITH_DRAW_ATM = 1026;//提现 AT
    public static int POSITION_DAY_ATM = 1027;//AT 顶部
    public static int POSITION_DP_REWARD_VIEW = 1028;//DP 视频 弹窗
    public static int POSITION_WITH_DRAW_LOCK = 1030;//提现解锁

    private String action = "";
    private int position;
    private String taskId = "";
    private String pkgName = "";
    private String sdkType = "";

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        // Logs the new value at debug level under the tag "action" before storing it. The
        // constructors assign the field directly, so they do not log.
        LogUtils.d("action", "DownDialogEvent action = " + action);
        this.action = action;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getSdkType() {
        return sdkType;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    private boolean show;
    /**
     * 显示事件和点击事件
     */
    private String type;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    /**
     * Leaves action, pkgName and sdkType at their "" defaults.
     */
    public GoldEvent(boolean show, String type, int position, String taskId) {
        this.show = show;
        this.type = type;
        this.taskId = taskId;
        this.position = position;
    }


    /**
     * Passing null as action overrides the "" default, so getAction can then return null.
     */
    public GoldEvent(boolean show, String type, int position, String taskId, String action) {
        this.show = show;
        this.position = position;
        this.action = action;
        this.taskId = taskId;
        this.type = type;
    }
}
