/*
 * Exercises the task tab. It checks the header and daily rows from Index/taskList, the video task
 * paying 50 gold, and the install task opening its full link. It also checks the sign-in card,
 * whose dialog first shows a server refusal and then pays 20 gold. pageRowsByType calls
 * HomeTaskLoader.parseTasks directly. It pins how each type becomes row objects, when the sign-in
 * row is inserted, and that input without a list gives null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.garrilix.Phone;
import com.garrilix.server.StubServer;
import com.garrilix.wifi.bean.ATMTaskInfo;
import com.garrilix.wifi.bean.HomeLotteryTask;
import com.garrilix.wifi.bean.HomeMainUserInfo;
import com.garrilix.wifi.bean.HomeSignTask;
import com.garrilix.wifi.bean.HomeTask;
import com.garrilix.wifi.bean.HomeWifi;
import com.garrilix.wifi.main.activity.RewardsHomeTest;
import com.quliang.jsb.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Task list tab: HomeCommonFragment, HomeMainPresenter2, HomeTaskModel, HomeTaskLoader rows. */
@RunWith(RobolectricTestRunner.class)
public class TaskListTabTest {

    @Before
    public void freshUser() {
        StubServer.stop();
    }

    @Test
    public void taskTabListsTasksAndItsVideoTaskPays() {
        Phone phone = new Phone().home();
        phone.tap("赚流量").run(1000);
        View page = phone.tab(HomeCommonFragment.class).getView();
        String texts = Phone.texts(page);
        // header tasks from Index/taskList
        assertTrue(texts, texts.contains("幸运转盘"));
        // Scrolls up to three times until the video task row is visible.
        for (int i = 0; i < 3 && !Phone.texts(page).contains("看视频领金币"); i++) phone.scroll(page);
        texts = Phone.texts(page);
        assertTrue(texts, texts.contains("每日任务"));
        assertTrue(texts, texts.contains("每看一次视频得 50 金币"));
        int gold = StubServer.gold();
        // Waits on the server balance rather than a fixed delay, then checks that the change is
        // exactly 50.
        phone.tap("去完成").until(() -> StubServer.gold() != gold);
        assertEquals(gold + 50, StubServer.gold());
    }

    @Test
    public void installTaskOpensItsWholeLink() {
        Phone phone = new Phone().home();
        phone.tap("赚流量").run(1000);
        View page = phone.tab(HomeCommonFragment.class).getView();
        // Allows four scrolls, one more than the other rows, until the install button is on
        // screen.
        for (int i = 0; i < 4 && !Phone.texts(page).contains("去安装"); i++) phone.scroll(page);
        RewardsHomeTest.click("去安装");
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The whole link must reach the intent, query included: the base from StubServer.start()
        // plus h5/app.html?from=task&id=7.
        assertEquals(StubServer.start() + "h5/app.html?from=task&id=7", view.getDataString());
    }

    @Test
    public void signCardSignsThroughItsDialogAndShowsTheServersRefusal() {
        Phone phone = new Phone().home();
        phone.tap("赚流量").run(1000);
        View page = phone.tab(HomeCommonFragment.class).getView();
        int gold = StubServer.gold();
        // signed on another screen first: the server refuses
        StubServer.failNext("Users/signed", 304, "今日已签到");
        for (int i = 0; i < 3 && !Phone.texts(page).contains("点我签到"); i++) phone.scroll(page);
        // Opens the sign dialog with the card's button, then taps its sign-in action.
        phone.click(R.id.sign_btn).tap("点我签到").run(1000);
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());
        // The refusal pays nothing.
        assertEquals(gold, StubServer.gold());
        // Closes the dialog so the card can be opened a second time.
        phone.click(R.id.closeIv).run(1000);

        for (int i = 0; i < 3 && !Phone.texts(page).contains("点我签到"); i++) phone.scroll(page);
        // No failure is queued this time, so the sign-in succeeds; waits for the dialog's +20
        // reward text.
        phone.click(R.id.sign_btn).tap("点我签到").until(() -> phone.texts().contains("+20金币"));
        assertEquals(gold + 20, StubServer.gold());
        assertTrue(phone.texts(), phone.texts().contains("已签到"));
    }

    @Test
    public void pageRowsByType() {
        // Seven entries yield seven rows. Type 1 gives the user row plus a sign-in row, type 99
        // and the untyped entry give none, 16 gives a lottery row and 12 a WiFi row. Two-item type
        // 4 gives two rows and 17 an ATM row: 2 + 0 + 0 + 1 + 1 + 2 + 1 = 7.
        String json = "{\"list\":[{\"type\":1,\"data\":{\"gold\":5,\"signed_finish\":false,\"daily_gold\":[{\"day\":1}]}},"
                + "{\"type\":99},{\"data\":{}},{\"type\":16,\"data\":{}},{\"type\":12,\"data\":{\"x\":1}},"
                + "{\"type\":4,\"data\":{\"list\":[{\"title\":\"a\"},{\"title\":\"b\"}]}},{\"type\":17,\"data\":{}}]}";
        List<Object> rows = HomeTaskLoader.parseTasks(json);
        assertEquals(7, rows.size());
        assertTrue(rows.get(0) instanceof HomeMainUserInfo);
        // an unsigned day list adds the sign-in row right after the user
        assertTrue(rows.get(1) instanceof HomeSignTask);
        assertTrue(rows.get(2) instanceof HomeLotteryTask);
        assertTrue(rows.get(3) instanceof HomeWifi);
        // type 4 is flattened into its entries; only the last hides its divider
        HomeTask.DataBean.ListBean a = (HomeTask.DataBean.ListBean) rows.get(4);
        HomeTask.DataBean.ListBean b = (HomeTask.DataBean.ListBean) rows.get(5);
        assertEquals("a", a.getTitle());
        assertTrue(!a.isHideDivider() && b.isHideDivider());
        assertTrue(rows.get(6) instanceof ATMTaskInfo);

        String signed = "{\"list\":[{\"type\":1,\"data\":{\"signed_finish\":true,\"daily_gold\":[{\"day\":1}]}}]}";
        // With signed_finish true the same day list adds no sign-in row, leaving only the user
        // row.
        assertEquals(1, HomeTaskLoader.parseTasks(signed).size());
        assertNull(HomeTaskLoader.parseTasks("{\"code\":200}"));
        // Empty input also gives null rather than throwing.
        assertNull(HomeTaskLoader.parseTasks(""));
    }
}
