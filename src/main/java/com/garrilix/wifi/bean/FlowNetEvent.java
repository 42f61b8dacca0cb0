/*
 * Immutable snapshot of the flow gold pool. All five values are set once in the constructor and
 * are only read back through the getters.
 */
package com.garrilix.wifi.bean;

/**
 * 流量金币池变化事件
 */
public class FlowNetEvent {
    private double flowRewardGoldCount;
    /**
     * A long, unlike the double gold fields, so it always holds a whole count.
     */
    private long flowNetCount;
    private double flow_max_gold;
    private double addGold;
    private boolean full;

    /**
     * The arguments follow the field order. Swapping the three doubles still compiles without
     * error, so callers must pass count, then max, then added gold.
     */
    public FlowNetEvent(double flowRewardGoldCount, long flowNetCount, double flow_max_gold, double addGold, boolean full) {
        this.flowRewardGoldCount = flowRewardGoldCount;
        this.flowNetCount = flowNetCount;
        this.flow_max_gold = flow_max_gold;
        this.addGold = addGold;
        this.full = full;
    }

    public double getFlowRewardGoldCount() {
        return flowRewardGoldCount;
    }

    public long getFlowNetCount() {
        return flowNetCount;
    }

    public double getFlow_max_gold() {
        return flow_max_gold;
    }

    public double getAddGold() {
        return addGold;
    }

    public boolean isFull() {
        return full;
    }
}
