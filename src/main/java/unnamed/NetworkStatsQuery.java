/*
 * Reads traffic totals from NetworkStatsManager. Static helpers compute period starts in local
 * time (today, yesterday, this Monday, first of the month) by zeroing a Calendar's time of day,
 * for use as startTime. Device totals come from one summary bucket. Per-app totals add up all
 * buckets by uid, then map each PackageLocal's package name to its uid through PackageManager.
 * Every failure, such as no usage access, no such network or an unknown package, becomes 0 bytes,
 * so callers cannot tell no traffic from no data.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.garrilix.wifi.v.sample.bean.PackageLocal;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Traffic counted by the system (NetworkStatsManager, needs usage access): device-wide and per app,
 * over Wi-Fi or mobile data, between two times in milliseconds. Also the usual period starts.
 */
public class NetworkStatsQuery {
    private final NetworkStatsManager manager;

    public NetworkStatsQuery(NetworkStatsManager manager) {
        this.manager = manager;
    }

    /**
     * 今天 0 点
     */
    public static long getToday() {
        return dayStart(Calendar.getInstance()).getTimeInMillis();
    }

    /**
     * 昨天 0 点
     */
    public static long getYesterday() {
        Calendar calendar = dayStart(Calendar.getInstance());
        // Calendar.add rolls the month and year when needed; for example, 1 March becomes the last
        // day of February.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar.getTimeInMillis();
    }

    /**
     * 本周一 0 点
     */
    public static long getThisWeekStart() {
        Calendar calendar = dayStart(Calendar.getInstance());
        // Calendar numbers Sunday 1 to Saturday 7, so adding 5 and taking mod 7 gives days since
        // Monday: Monday 2 gives 0, Wednesday 4 gives 2, Sunday 1 gives 6.
        int daysFromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Stepping back that many days from today's midnight lands on Monday 0:00, even across a
        // month or year boundary.
        calendar.add(Calendar.DAY_OF_MONTH, -daysFromMonday);
        return calendar.getTimeInMillis();
    }

    /**
     * 本月 1 日 0 点
     */
    public static long getThisMonthStart() {
        Calendar calendar = dayStart(Calendar.getInstance());
        // The time of day is already zeroed, so only the day field needs setting.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    private static Calendar dayStart(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public long queryWifiBytes(long startTime, long endTime) {
        // Wi-Fi queries pass no subscriber id.
        return deviceBytes(ConnectivityManager.TYPE_WIFI, null, startTime, endTime);
    }

    public long queryMobileBytes(Context context, long startTime, long endTime) {
        return deviceBytes(ConnectivityManager.TYPE_MOBILE, subscriberId(context), startTime, endTime);
    }

    public void fillWifiTraffic(Context context, long startTime, long endTime, List<PackageLocal> apps) {
        Map<Integer, Long> bytesByUid = bytesByUid(ConnectivityManager.TYPE_WIFI, null, startTime, endTime);
        PackageManager packageManager = context.getPackageManager();
        for (PackageLocal app : apps) {
            app.setWifiBytes(bytesOf(packageManager, app.getPackageName(), bytesByUid));
        }
    }

    public void fillMobileTraffic(Context context, long startTime, long endTime, List<PackageLocal> apps) {
        Map<Integer, Long> bytesByUid = bytesByUid(ConnectivityManager.TYPE_MOBILE, subscriberId(context), startTime, endTime);
        PackageManager packageManager = context.getPackageManager();
        for (PackageLocal app : apps) {
            app.setMobileBytes(bytesOf(packageManager, app.getPackageName(), bytesByUid));
        }
    }

    private long deviceBytes(int networkType, String subscriberId, long startTime, long endTime) {
        try {
            NetworkStats.Bucket bucket = manager.querySummaryForDevice(networkType, subscriberId, startTime, endTime);
            // Adds the receive and transmit bytes of the single device-wide bucket; a null bucket
            // counts as 0.
            return bucket == null ? 0 : bucket.getRxBytes() + bucket.getTxBytes();
        } catch (Exception e) {
            // No usage access, or no such network.
            return 0;
        }
    }

    private Map<Integer, Long> bytesByUid(int networkType, String subscriberId, long startTime, long endTime) {
        Map<Integer, Long> result = new HashMap<>();
        NetworkStats stats = null;
        try {
            stats = manager.querySummary(networkType, subscriberId, startTime, endTime);
            // One Bucket object is reused for every row, so its values are added to the map before
            // the next getNextBucket overwrites them.
            NetworkStats.Bucket bucket = new NetworkStats.Bucket();
            while (stats.hasNextBucket()) {
                stats.getNextBucket(bucket);
                // Several buckets can share a uid, so totals accumulate: buckets of 100+50 and
                // then 20+10 for the same uid give 180.
                Long sum = result.get(bucket.getUid());
                result.put(bucket.getUid(), (sum == null ? 0 : sum) + bucket.getRxBytes() + bucket.getTxBytes());
            }
        } catch (Exception e) {
            // No usage access, or no such network: no app has traffic.
        } finally {
            // Closing in finally releases the stats object even when iteration throws.
            if (stats != null) {
                stats.close();
            }
        }
        return result;
    }

    private static long bytesOf(PackageManager packageManager, String packageName, Map<Integer, Long> bytesByUid) {
        try {
            // Matching is by uid, so apps that share a uid each get that uid's combined total.
            Long bytes = bytesByUid.get(packageManager.getApplicationInfo(packageName, 0).uid);
            return bytes == null ? 0 : bytes;
        } catch (PackageManager.NameNotFoundException e) {
            // An uninstalled or unknown package counts as 0 bytes.
            return 0;
        }
    }

    /**
     * Mobile statistics are kept per SIM; from Android 10 apps may not read the id and pass null,
     * which counts all SIMs.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String subscriberId(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception, such as a missing phone-state permission, yields null, which the
            // queries accept.
            return telephonyManager == null ? null : telephonyManager.getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }
}
