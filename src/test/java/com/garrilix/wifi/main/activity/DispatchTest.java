package com.garrilix.wifi.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.garrilix.Phone;
import com.garrilix.server.StubServer;
import com.garrilix.wifi.luckly.activity.CircleLotteryActivity;
import com.garrilix.wifi.luckly.activity.LuckyFlopActivity;
import com.garrilix.wifi.utils.TaskUrlUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J37 task dispatch by URL: DispatchActivity, TaskUrlUtils. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTest {

    @Before
    public void freshUser() {
        StubServer.stop();
    }

    /** A task link the app does not know plays the reward video, whose gold comes from Ad/gold. */
    static void watchRewardVideo(Phone phone) {
        phone.open(task("qdapp://task?task=rewardVideo")).run(500);
    }

    private static Intent task(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), DispatchActivity.class).putExtra("Task", url);
    }

    @Test
    public void taskLinkOpensItsScreenAndUnknownTaskPaysAVideo() {
        Phone phone = new Phone().open(task("qdapp://task?task=flop")).run(500);
        assertEquals(LuckyFlopActivity.class, phone.top().getClass());

        phone.open(task("qdapp://task?task=rewardVideo"));
        Activity dispatch = phone.top();
        phone.run(500);
        assertEquals(1050, StubServer.gold());
        assertTrue(dispatch.isFinishing() || dispatch.isDestroyed());
        assertEquals(LuckyFlopActivity.class, phone.top().getClass());
    }

    @Test
    public void taskNamesAreReadFromTheLink() {
        assertTrue(TaskUrlUtils.isTaskUrl("qdapp://task?task=flop"));
        assertFalse(TaskUrlUtils.isTaskUrl("https://example.com/a.html"));
        assertFalse(TaskUrlUtils.isTaskUrl(null));
        assertEquals("signed", TaskUrlUtils.parseTaskName("qdapp://task?task=signed&gold=20"));
        assertEquals("chouhongbao", TaskUrlUtils.parseTaskName("qdapp://task?from=home&task=chouhongbao"));
        assertEquals("rewardVideo", TaskUrlUtils.parseTaskName("qdapp://task?task="));
        assertEquals("rewardVideo", TaskUrlUtils.parseTaskName(""));

        // the wheel, under the name the server's links give it
        Phone phone = new Phone().open(task("qdapp://task?task=lottery")).run(500);
        assertEquals(CircleLotteryActivity.class, phone.top().getClass());
        assertEquals(1000, StubServer.gold());
    }
}
