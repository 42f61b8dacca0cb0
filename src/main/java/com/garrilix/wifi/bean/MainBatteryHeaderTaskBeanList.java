/*
 * Wraps one list of MainHeaderTaskBean, the same shape as MainHeaderTaskBeanList, and returns it
 * by reference.
 */
package com.garrilix.wifi.bean;

import java.util.List;

/**
 * 头部任务列表（Index/taskList）
 */
public class MainBatteryHeaderTaskBeanList {
    private List<MainHeaderTaskBean> list;

    public List<MainHeaderTaskBean> getList() {
        return list;
    }
}
