/*
 * Queries the system's usage events for one calendar day and turns each app's resume and pause
 * events into {start, end} uses. A resume that follows the app's last pause within SAME_USE_GAP is
 * joined to that use. loadData clears and refills two structures: usesByPackage, the raw uses per
 * package, and taskInfos, the per-app totals filtered and sorted for display. getTaskInfos and
 * getAppUseList read whatever the last loadData left, so loadData must run first. Because the
 * object is a singleton, each new load replaces the data for every holder.
 */
package unnamed;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.garrilix.wifi.bean.HomeMainAppTaskInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Local app usage read from the system (UsageStatsManager, needs usage access): for one day, each
 * app's times in the foreground. loadData fills the lists the getters return.
 */
public class AppUseManager {
    /**
     * An app that comes back within this time (moving between its own screens) stays in the same
     * use.
     */
    private static final long SAME_USE_GAP = 1000;

    /**
     * Singleton that holds the application context, so it outlives any activity passed in.
     */
    private static AppUseManager instance;
    private final Context context;
    private final List<HomeMainAppTaskInfo> taskInfos = new ArrayList<>();
    /**
     * Maps each package name to its uses in event order, each one {start, end} in epoch
     * milliseconds. Filtered apps stay in this map too, so getAppUseList can look up any package
     * used that day.
     */
    private final Map<String, List<long[]>> usesByPackage = new HashMap<>();

    private AppUseManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppUseManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppUseManager(context);
        }
        return instance;
    }

    /**
     * Reads the uses of the day daysAgo days before today (0 = today, up to now) and keeps the apps
     * used at least minMinutes minutes, most used first. System apps are left out.
     */
    public void loadData(int daysAgo, int minMinutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Moves local midnight back by daysAgo days. For example, daysAgo 1 gives yesterday 00:00
        // to today 00:00, and daysAgo 0 gives today 00:00 to now, because the end is capped at the
        // current time.
        calendar.add(Calendar.DAY_OF_MONTH, -daysAgo);
        long start = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        long end = Math.min(calendar.getTimeInMillis(), System.currentTimeMillis());

        // Both are cleared first so that uses from an earlier loaded day never mix in.
        usesByPackage.clear();
        taskInfos.clear();
        readUses(start, end);

        PackageManager packageManager = context.getPackageManager();
        for (Map.Entry<String, List<long[]>> entry : usesByPackage.entrySet()) {
            String packageName = entry.getKey();
            // The app itself is left out as well as filtered packages.
            if (packageName.equals(context.getPackageName()) || AppFilter.isFiltered(context, packageName)) {
                continue;
            }
            long usedMillis = 0;
            for (long[] use : entry.getValue()) {
                usedMillis += use[1] - use[0];
            }
            // Whole minutes, truncated: 119,999 ms counts as 1 minute, so with minMinutes 2 that
            // app is dropped, and with minMinutes 0 every unfiltered app is kept.
            int usedMinutes = (int) (usedMillis / 60000);
            if (usedMinutes < minMinutes) {
                continue;
            }
            HomeMainAppTaskInfo info = new HomeMainAppTaskInfo();
            info.setmPackageName(packageName);
            info.setName(appName(packageManager, packageName));
            info.setAppIcon(AppIconLoader.loadIcon(context, packageName));
            // This counts uses after gap joining, not raw resume events.
            info.setmUsedCount(entry.getValue().size());
            info.setmUsedTime(usedMinutes);
            taskInfos.add(info);
        }
        // Most minutes first; apps with equal minutes come in no set order, because the map's
        // iteration order has none.
        Collections.sort(taskInfos, new Comparator<HomeMainAppTaskInfo>() {
            @Override
            public int compare(HomeMainAppTaskInfo o1, HomeMainAppTaskInfo o2) {
                return o2.getmUsedTime() - o1.getmUsedTime();
            }
        });
    }

    /**
     * Each use as {start, end}: from the app coming to the foreground until it leaves (or end).
     */
    private void readUses(long start, long end) {
        // With no service or no events, the map stays empty and loadData yields an empty list.
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (manager == null) {
            return;
        }
        UsageEvents events = manager.queryEvents(start, end);
        if (events == null) {
            return;
        }
        // Packages now in the foreground, mapped to the time their current use began.
        Map<String, Long> foregroundSince = new HashMap<>();
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            String packageName = event.getPackageName();
            long time = event.getTimeStamp();
            if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
                List<long[]> uses = usesByPackage.get(packageName);
                long[] last = uses == null || uses.isEmpty() ? null : uses.get(uses.size() - 1);
                // For example, a pause at 10.000 s and a resume at 10.800 s are 800 ms apart,
                // within the gap, so the stored use is taken back and reopened from its original
                // start.
                if (last != null && time - last[1] <= SAME_USE_GAP) {
                    // Back within the gap: the last use goes on.
                    uses.remove(uses.size() - 1);
                    foregroundSince.put(packageName, last[0]);
                } else if (!foregroundSince.containsKey(packageName)) {
                    foregroundSince.put(packageName, time);
                }
            } else if (event.getEventType() == UsageEvents.Event.ACTIVITY_PAUSED) {
                // A pause with no open use adds nothing; this happens when the app was already in
                // front before the window began.
                Long since = foregroundSince.remove(packageName);
                if (since != null) {
                    addUse(packageName, since, time);
                }
            }
        }
        // Apps still in the foreground when the events run out are closed at the window end.
        for (Map.Entry<String, Long> open : foregroundSince.entrySet()) {
            addUse(open.getKey(), open.getValue(), end);
        }
    }

    private void addUse(String packageName, long start, long end) {
        List<long[]> uses = usesByPackage.get(packageName);
        if (uses == null) {
            uses = new ArrayList<>();
            usesByPackage.put(packageName, uses);
        }
        uses.add(new long[]{start, end});
    }

    /**
     * Falls back to the package name when the label cannot be read.
     */
    private static String appName(PackageManager packageManager, String packageName) {
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            return packageManager.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /**
     * Returns the live list, not a copy; the next loadData clears and refills this same list.
     */
    public List<HomeMainAppTaskInfo> getTaskInfos() {
        return taskInfos;
    }

    /**
     * The uses of one app on the loaded day, in time order.
     */
    public List<AppUseFooterItem> getAppUseList(String packageName) {
        // An unknown package, or one with no uses on the loaded day, gives an empty list.
        List<AppUseFooterItem> list = new ArrayList<>();
        List<long[]> uses = usesByPackage.get(packageName);
        if (uses != null) {
            for (long[] use : uses) {
                list.add(new AppUseFooterItem(use[0], use[1]));
            }
        }
        return list;
    }
}
