/*
 * Runs one Runnable on the main looper every second, from the first bind until the service is
 * destroyed. Each tick measures the bytes moved since the previous tick, then advances the traffic
 * pool, the charging pool and the floating window in that order, so all three use the same speed.
 * Pool totals live in Hawk so they outlast the service. Bound clients steer the pools through the
 * public setters and learn of gains through FlowNetEvent and PowerGoldEvent.
 */
package com.garrilix.wifi.main.service;

import android.app.Service;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import com.garrilix.wifi.bean.FlowNetEvent;
import com.garrilix.wifi.bean.PowerGoldEvent;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

import unnamed.FloatWindowManager;

/**
 * Bound service that ticks once a second while bound. It fills the traffic gold pool (one gold
 * every flow_second seconds plus one per flow_kb KB used in that time, up to flow_max_gold), fills
 * the charging pool while charging (one gold every recharge_second seconds, up to recharge_gold),
 * and keeps the floating speed window up to date.
 */
public class PollingService extends Service {
    /**
     * Returned on every bind; clients cast it to LocalBinder to reach this service.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * Ticks run on the main thread, which is also where the floating window's views are updated.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private double flowMaxGold;
    private int flowSecond;
    private int flowKb;
    private boolean flowActive = true;
    /**
     * Seconds elapsed in the current traffic payout window.
     */
    private int flowTicks;
    /**
     * Bytes counted in the current payout window; the counter resets on each payout and on
     * onFlowRewardReceived.
     */
    private long flowBytes;
    private boolean pollingEnabled;
    private double rechargeGold;
    private int rechargeSecond;
    private int rechargeTicks;
    /**
     * -1 marks "no sample yet", so the first tick reports a speed of 0 instead of the whole
     * counter total.
     */
    private long lastTotalBytes = -1;
    private long speed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // TrafficStats returns UNSUPPORTED (-1) when a counter is unavailable, and clamping to
            // 0 keeps the sum from going negative.
            long total = Math.max(0, TrafficStats.getTotalRxBytes()) + Math.max(0, TrafficStats.getTotalTxBytes());
            // Bytes moved in the last second; for example, totals of 5,000,000 then 5,102,400 give
            // 102,400. A counter that drops would give a negative difference, which is clamped to
            // 0.
            speed = lastTotalBytes < 0 ? 0 : Math.max(0, total - lastTotalBytes);
            lastTotalBytes = total;
            pollFlow();
            pollRecharge();
            refreshNetFlow(true);
            // The Runnable reschedules itself, and only removeCallbacks in onDestroy ends the
            // chain.
            handler.postDelayed(this, 1000);
        }
    };

    public class LocalBinder extends Binder {
        public PollingService getService() {
            return PollingService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Removing any pending tick before posting keeps a repeated bind from starting a second
        // chain that would tick twice per second.
        handler.removeCallbacks(tick);
        handler.post(tick);
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(tick);
    }

    private void pollFlow() {
        // A paused pool, or one with no interval set yet, counts neither bytes nor time.
        if (!flowActive || flowSecond <= 0) {
            return;
        }
        // KEY_FLOW_COUNT grows by every tick's bytes, including ticks between payouts. It is the
        // running total reported in FlowNetEvent.
        long flowCount = Hawk.get("KEY_FLOW_COUNT", 0L) + speed;
        Hawk.put("KEY_FLOW_COUNT", flowCount);
        flowBytes += speed;
        // Pays out only every flowSecond ticks; with flowSecond 10, ticks 1 through 9 return here.
        if (++flowTicks < flowSecond) {
            return;
        }
        double gold = Hawk.get("KEY_FLOW_REWARD_GOLD", 0d);
        // Worked example: flowKb 100 and 512,000 bytes give 512,000 / 1024 = 500 KB, and 500 / 100
        // = 5, so 1 + 5 = 6. With flowMaxGold 50 and 47 stored, the cap is 3, so 3 is added.
        // Integer division drops partial units. Once the pool is full, add is 0, but an event is
        // still posted with the full flag set.
        double add = Math.min(1 + (flowKb > 0 ? flowBytes / 1024 / flowKb : 0), Math.max(0, flowMaxGold - gold));
        // The window counters reset whether or not anything was added.
        flowTicks = 0;
        flowBytes = 0;
        gold += add;
        Hawk.put("KEY_FLOW_REWARD_GOLD", gold);
        EventBus.getDefault().post(new FlowNetEvent(gold, flowCount, flowMaxGold, add, gold >= flowMaxGold));
    }

    private void pollRecharge() {
        // The short-circuit keeps rechargeTicks frozen while charging polling is off or no
        // interval is set; the increment runs only when both earlier checks pass.
        if (!pollingEnabled || rechargeSecond <= 0 || ++rechargeTicks < rechargeSecond) {
            return;
        }
        rechargeTicks = 0;
        double gold = Hawk.get("KEY_POWER_REWARD_GOLD", 0d);
        // Adds one gold per interval, capped at rechargeGold; with a limit of 5 and 4.5 stored,
        // only 0.5 is added.
        double add = Math.min(1, Math.max(0, rechargeGold - gold));
        gold += add;
        Hawk.put("KEY_POWER_REWARD_GOLD", gold);
        EventBus.getDefault().post(new PowerGoldEvent(gold, add, gold >= rechargeGold));
    }

    /**
     * Shows, updates or hides the floating window as FloatWindowManager.isWindowVisible says.
     */
    public void refreshNetFlow(boolean refresh) {
        // Only the tick calls this here, always with true.
        if (!refresh) {
            return;
        }
        FloatWindowManager manager = FloatWindowManager.getInstance();
        // Before Android M the overlay permission is granted at install; from M on,
        // Settings.canDrawOverlays must allow it. An existing window is never created twice.
        if (FloatWindowManager.isWindowVisible && !manager.isShowing()
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this))) {
            manager.createWindow(this);
        }
        if (manager.isShowing()) {
            // The maximum and current gold are truncated to int for display. The current value is
            // read back from Hawk, so it includes this tick's payout.
            manager.updateProgress((int) flowMaxGold, (int) (double) Hawk.get("KEY_FLOW_REWARD_GOLD", 0d), speed, this);
        }
    }

    /**
     * New pool limits from the server; also resumes a pool paused by setFlowActive(false).
     */
    public void updateFlowParams(double flowMaxGold, int flowSecond, int flowKb) {
        this.flowMaxGold = flowMaxGold;
        this.flowSecond = flowSecond;
        this.flowKb = flowKb;
        flowActive = true;
    }

    /**
     * Restarts the payout window after a claim, so bytes counted before the claim do not feed the
     * next payout.
     */
    public void onFlowRewardReceived() {
        flowTicks = 0;
        flowBytes = 0;
    }

    public void setFlowActive(boolean active) {
        flowActive = active;
    }

    public void setPollingEnabled(boolean enabled) {
        pollingEnabled = enabled;
    }

    public void setRechargeInfo(double rechargeGold, int rechargeSecond) {
        this.rechargeGold = rechargeGold;
        this.rechargeSecond = rechargeSecond;
    }

    public void resetRecharge() {
        rechargeTicks = 0;
        // Zeroes the stored charging pool and restarts its interval; rechargeGold and
        // rechargeSecond are kept.
        Hawk.put("KEY_POWER_REWARD_GOLD", 0d);
    }
}
