/*
 * Pins down how TaskUrlUtils reads a task name from a dispatch URL, which URLs count as task URLs,
 * and the fallback to "rewardVideo" when no name can be found. The calls are static and need no
 * setup.
 */
package com.garrilix.wifi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The task-URL rules that dispatch (DispatchActivity, the task rows and the Mine menu) rest on. */
@RunWith(RobolectricTestRunner.class)
public class TaskUrlUtilsTest {
    @Test
    public void taskNameIsTheLastTaskParameterUpToTheNextOne() {
        assertEquals("flop", TaskUrlUtils.parseTaskName("qdapp://task?task=flop&x=1"));
        // "from=task=a" holds "task=" inside another parameter's value; the last real task
        // parameter wins, so the result is "sign".
        assertEquals("sign", TaskUrlUtils.parseTaskName("qdapp://task?from=task=a&task=sign"));
        assertTrue(TaskUrlUtils.isTaskUrl("qdapp://task?task=flop"));
        assertFalse(TaskUrlUtils.isTaskUrl("https://h5.example/page"));
    }

    @Test
    public void withoutATaskNameTheRewardVideoRuns() {
        assertEquals("rewardVideo", TaskUrlUtils.parseTaskName(null));
        assertEquals("rewardVideo", TaskUrlUtils.parseTaskName("https://h5.example/page"));
        // "task=flop" without the task URL prefix gives no name.
        assertEquals("rewardVideo", TaskUrlUtils.parseTaskName("task=flop"));
        // An empty value after "task=" also falls back to the reward video.
        assertEquals("rewardVideo", TaskUrlUtils.parseTaskName("qdapp://task?task="));
        assertTrue(TaskUrlUtils.containsVirtual("virtual_sign"));
        // A null name is not treated as virtual.
        assertFalse(TaskUrlUtils.containsVirtual(null));
    }
}
