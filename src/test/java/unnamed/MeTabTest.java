/*
 * Drives the Me tab of the home screen through Phone and checks it against StubServer: the user
 * header and its settings icon, the update and floating-ball rows, refresh failures, and the
 * withdraw field across refreshes. It also checks how HomeDataLoader.parseList turns
 * Index/mePageConfig JSON into typed rows. Each UI test reaches the tab by tapping its label. It
 * forces a new page request by switching to the home tab and back, so an answer or failure queued
 * just before that applies to exactly that refresh.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garrilix.Phone;
import com.garrilix.server.StubServer;
import com.garrilix.wifi.bean.HomeBannerInfo;
import com.garrilix.wifi.bean.HomeImageTask;
import com.garrilix.wifi.bean.HomeMeCompany;
import com.garrilix.wifi.bean.HomeMeDivider;
import com.garrilix.wifi.bean.HomeMeFeatures;
import com.garrilix.wifi.bean.HomeMeUserInfo;
import com.garrilix.wifi.bean.HomeWifi;
import com.garrilix.wifi.main.activity.FloatingBallSettingActivity;
import com.garrilix.wifi.v.sample.SettingActivity;
import com.quliang.jsb.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Me tab: HomeMeFragment, HomeCallback, HomeDataLoader (Index/mePageConfig), the Me binders. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @Before
    public void freshUser() {
        // Runs before each test, so no test begins with server state that another test left
        // behind.
        StubServer.stop();
    }

    @Test
    public void meTabShowsTheUserAndItsSettingsIconOpensSettings() {
        Phone phone = new Phone().home();
        // The 1000 ms run gives the tab time to load and bind its page before the view is read.
        phone.tap("我的").run(1000);
        View page = phone.tab(HomeMeFragment.class).getView();
        String texts = Phone.texts(page);
        assertTrue(texts, texts.contains("本地用户"));
        assertTrue(texts, texts.contains("注册时间：2026-01-01"));
        // The balance shown must equal the server's gold, turned into text by the empty-string
        // concatenation.
        assertTrue(texts, texts.contains("" + StubServer.gold()));
        phone.click(R.id.homeMeSetIv).run(200);
        assertEquals(SettingActivity.class, phone.top().getClass());
    }

    @Test
    public void updateAndFloatBallRowsDoWhatTheyNameAndPayNothing() {
        Phone phone = new Phone().home(false, "", false, 1, "");
        phone.tap("我的").run(1000);
        View page = phone.tab(HomeMeFragment.class).getView();
        // Scrolls at most three times until the update row shows, so a page without it cannot loop
        // forever.
        for (int i = 0; i < 3 && !Phone.texts(page).contains("检查更新"); i++) phone.scroll(page);
        // Taken before either row is tapped; the last assertion proves neither row changed the
        // balance.
        int gold = StubServer.gold();
        phone.tap("检查更新").run(1000);
        // With no new version reported, the update row answers only with this toast.
        assertEquals("没有新版本", ShadowToast.getTextOfLatestToast());
        phone.tap("网速悬浮球").run(500);
        assertEquals(FloatingBallSettingActivity.class, phone.top().getClass());
        assertEquals(gold, StubServer.gold());
    }

    @Test
    public void failedRefreshShowsTheMessageAndKeepsTheList() {
        Phone phone = new Phone().home();
        phone.tap("我的").run(1000);
        // Switching away first means the next tap on the Me tab makes a new Index/mePageConfig
        // request, which is the one made to fail.
        phone.tap("首页").run(500);
        // failNext affects only the next request to this path, answering code 500 with this
        // message.
        StubServer.failNext("Index/mePageConfig", 500, "网络繁忙");
        phone.tap("我的").run(1000);
        assertEquals("网络繁忙", ShadowToast.getTextOfLatestToast());
        String texts = Phone.texts(phone.tab(HomeMeFragment.class).getView());
        assertTrue(texts, texts.contains("本地用户"));
        // The rows from the first load stay on screen instead of being replaced by the empty-retry
        // placeholder.
        assertFalse(texts, texts.contains("暂无数据，点击重试"));
    }

    @Test
    public void withdrawnAmountShowsAgainAfterAnEmptyOne() {
        Phone phone = new Phone().home();
        phone.tap("我的").run(1000);
        // A one-row page whose user row carries a withdraw value filled in by String.format.
        String me = "{\"list\":[{\"type\":2,\"data\":{\"nickname\":\"本地用户\",\"withdraw\":\"%s\"}}]}";
        // Non-empty, empty, then non-empty again: whatever the binder does for the empty value
        // must be undone when the amount comes back.
        for (String withdraw : new String[]{"12.50", "", "12.50"}) {
            phone.tap("首页").run(500);
            StubServer.answerNext("Index/mePageConfig", String.format(me, withdraw));
            phone.tap("我的").run(1500);
        }
        String texts = Phone.texts(phone.tab(HomeMeFragment.class).getView());
        // The amount is expected with the 元 unit appended, so 12.50 shows as 12.50元.
        assertTrue(texts, texts.contains("12.50元"));
    }

    @Test
    public void meRowsByType() {
        // Eight entries yield eight rows. Types 2, 10, 3, 6, 12 and 7 each give one row, type 5
        // with two items gives two, and unknown type 99 gives none: 6 + 2 + 0 = 8.
        String json = "{\"list\":[{\"type\":2,\"data\":{}},{\"type\":10,\"data\":{}},{\"type\":3,\"data\":{}},"
                + "{\"type\":5,\"data\":{\"list\":[{\"text\":\"a\"},{\"text\":\"b\"}]}},{\"type\":99},{\"type\":6},"
                + "{\"type\":12},{\"type\":7,\"data\":{}}]}";
        List<Object> rows = HomeDataLoader.parseList(json);
        assertEquals(8, rows.size());
        assertTrue(rows.get(0) instanceof HomeMeUserInfo);
        assertTrue(rows.get(1) instanceof HomeBannerInfo);
        // image tasks are always at position 1
        assertEquals(1, ((HomeImageTask) rows.get(2)).getPosition());
        // the feature menu is flattened: the first item is marked first, the last hides its divider
        HomeMeFeatures.DataBean.ListBean a = (HomeMeFeatures.DataBean.ListBean) rows.get(3);
        HomeMeFeatures.DataBean.ListBean b = (HomeMeFeatures.DataBean.ListBean) rows.get(4);
        assertTrue(a.isFirst() && !a.isHideDivider() && !b.isFirst() && b.isHideDivider());
        assertTrue(rows.get(5) instanceof HomeMeDivider);
        assertTrue(rows.get(6) instanceof HomeWifi);
        assertTrue(rows.get(7) instanceof HomeMeCompany);
        // JSON without a list gives null, not an empty list.
        assertNull(HomeDataLoader.parseList("{\"code\":200}"));
    }
}
