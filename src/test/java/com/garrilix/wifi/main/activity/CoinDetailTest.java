package com.garrilix.wifi.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.garrilix.Phone;
import com.garrilix.server.StubServer;
import com.quliang.jsb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J32 coin records: CoinDetailActivity, ShouYiRecordModel. */
@RunWith(RobolectricTestRunner.class)
public class CoinDetailTest {

    @Before
    public void freshUser() {
        StubServer.stop();
    }

    @Test
    public void earnedGoldShowsInTheRecords() {
        Phone phone = new Phone();
        DispatchTest.watchRewardVideo(phone);
        phone.open(CoinDetailActivity.class).run(500);
        String texts = phone.texts();
        assertTrue(texts, texts.contains("视频奖励"));
        assertTrue(texts, texts.contains("+50"));
        assertFalse(texts.contains("暂无记录"));
        assertFalse(texts.contains("加载更多"));
    }

    @Test
    public void emptyListMorePagesAndFailure() {
        Phone phone = new Phone().open(CoinDetailActivity.class).run(500);
        assertTrue(phone.texts(), phone.texts().contains("暂无记录"));

        for (int i = 0; i < 12; i++) {
            DispatchTest.watchRewardVideo(phone);
        }
        phone.open(CoinDetailActivity.class).run(500);
        LinearLayout rows = phone.top().findViewById(R.id.coin_record_lay);
        assertEquals(10, rows.getChildCount());
        phone.tap("加载更多").run(500);
        assertEquals(12, rows.getChildCount());
        assertEquals(View.GONE, phone.top().findViewById(R.id.coin_more_tv).getVisibility());

        StubServer.failNext("Users/moneyList", 500, "记录加载失败");
        phone.open(CoinDetailActivity.class).run(500);
        assertEquals("记录加载失败", ShadowToast.getTextOfLatestToast());
    }
}
