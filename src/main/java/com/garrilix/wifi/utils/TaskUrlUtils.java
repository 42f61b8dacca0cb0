/*
 * Recognises native task urls and pulls the task name out of them, falling back to "rewardVideo";
 * containsVirtual then tests the name.
 */
package com.garrilix.wifi.utils;

import android.text.TextUtils;

public class TaskUrlUtils {

    /**
     * A task url names a native task with "task=" and is dispatched by that name.
     */
    public static boolean isTaskUrl(String url) {
        return !TextUtils.isEmpty(url) && url.contains("task=");
    }

    /**
     * Returns the text after the last "task=", up to the next '&'. Example: "a?task=sign&b=1"
     * gives "sign". Returns "rewardVideo" when the url is empty, when "task=" is missing or sits at
     * position 0, or when nothing follows it.
     */
    public static String parseTaskName(String url) {
        if (TextUtils.isEmpty(url))
            return "rewardVideo";
        String taskName = "rewardVideo";
        int length = url.length();
        // lastIndexOf takes the last occurrence, so "a?task=x&b=1&task=y" gives "y".
        int index = url.lastIndexOf("task=");
        // index + 5 < length requires at least one character after "task=", so "a?task=" alone
        // keeps the default.
        if (index > 0 && index + 5 < length) {
            taskName = url.substring(index + 5);
            int end = taskName.indexOf('&');
            if (end >= 0) taskName = taskName.substring(0, end);
        }

        LogUtils.d("AppDispatch", "index = " + index + " taskName = " + taskName);

        return taskName;
    }

    /**
     * A null or empty name never counts as virtual.
     */
    public static boolean containsVirtual(String taskName) {
        if (TextUtils.isEmpty(taskName)) return false;
        // A case-sensitive substring test, so "virtualGold" and "myvirtual" both match.
        return taskName.contains("virtual");
    }

}
