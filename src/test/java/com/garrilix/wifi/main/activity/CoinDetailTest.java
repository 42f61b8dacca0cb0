/*
 * Tests the coin record list. Gold from a reward video shows as a video reward row of +50. An
 * empty list shows the empty text and no load-more link. Twelve records load as 10 and then 2
 * more, after which the link is hidden, and a failed request shows the server's message as a
 * toast. Records are made with watchRewardVideo, which routes an unknown task link through
 * DispatchActivity.
 */
package com.garrilix.wifi.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.garrilix.Phone;
import com.garrilix.server.StubServer;
import com.quliang.jsb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** Coin records: CoinDetailActivity, ShouYiRecordModel. */
@RunWith(RobolectricTestRunner.class)
public class CoinDetailTest {

    @Before
    public void freshUser() {
        StubServer.stop();
    }

    @Test
    public void earnedGoldShowsInTheRecords() {
        Phone phone = new Phone();
        // One video makes exactly one record, so there is no second page and no load-more link.
        watchRewardVideo(phone);
        phone.open(CoinDetailActivity.class);
        phone.until(() -> phone.texts().contains("视频奖励"));
        String texts = phone.texts();
        assertTrue(texts, texts.contains("+50"));
        assertFalse(texts.contains("暂无记录"));
        assertFalse(texts.contains("加载更多"));
    }

    @Test
    public void emptyListMorePagesAndFailure() {
        Phone phone = new Phone().open(CoinDetailActivity.class);
        phone.until(() -> phone.texts().contains("暂无记录"));
        assertTrue(phone.texts(), phone.texts().contains("暂无记录"));
        assertFalse(phone.texts().contains("加载更多"));

        // Twelve records are enough that a first page of 10 leaves 2 for the second page.
        for (int i = 0; i < 12; i++) {
            watchRewardVideo(phone);
        }
        phone.open(CoinDetailActivity.class);
        LinearLayout rows = phone.top().findViewById(R.id.coin_record_lay);
        // The first load stops at 10 rows, the page size.
        phone.until(() -> rows.getChildCount() == 10);
        phone.tap("加载更多");
        phone.until(() -> rows.getChildCount() == 12);
        // With all 12 rows loaded, nothing is left to fetch, and the load-more link is gone.
        assertEquals(View.GONE, phone.top().findViewById(R.id.coin_more_tv).getVisibility());

        StubServer.failNext("Users/moneyList", 500, "记录加载失败");
        phone.open(CoinDetailActivity.class);
        // A failed list request shows the server's own message as a toast.
        phone.until(() -> "记录加载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("记录加载失败", ShadowToast.getTextOfLatestToast());
    }

    /** A task link the app does not know plays the reward video, whose gold comes from Ad/gold. */
    private static void watchRewardVideo(Phone phone) {
        int gold = StubServer.gold();
        phone.open(new Intent(RuntimeEnvironment.getApplication(), DispatchActivity.class)
                .putExtra("Task", "qdapp://task?task=rewardVideo"));
        // Waiting for the balance to rise marks the video's reward as paid, so the next open of
        // the record list already sees the record.
        phone.until(() -> StubServer.gold() > gold);
    }
}
