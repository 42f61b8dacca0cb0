/*
 * One eagerly created instance handles every event, passing its name to LogUtils.i under the tag
 * "EventTracker".
 */
package com.garrilix.wifi.utils;

import android.content.Context;

/**
 * Counts the app's usage events ("count_*"). No analytics service is linked in, so each event is
 * written to the log.
 */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void trackEvent(Context context, String event) {
        LogUtils.i("EventTracker", event);
    }
}
