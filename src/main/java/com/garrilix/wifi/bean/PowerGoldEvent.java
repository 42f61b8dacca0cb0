/*
 * Immutable snapshot of pool count, added amount and a full flag, all set once in the constructor.
 */
package com.garrilix.wifi.bean;

/**
 * 充电金币池变化事件
 */
public class PowerGoldEvent {
    private double powerRewardGoldCount;
    private double addGold;
    private boolean full;

    /**
     * Takes the two doubles first. Swapping count and added still compiles without error, so pass
     * them in field order.
     */
    public PowerGoldEvent(double powerRewardGoldCount, double addGold, boolean full) {
        this.powerRewardGoldCount = powerRewardGoldCount;
        this.addGold = addGold;
        this.full = full;
    }

    public double getPowerRewardGoldCount() {
        return powerRewardGoldCount;
    }

    public double getAddGold() {
        return addGold;
    }

    public boolean isFull() {
        return full;
    }
}
