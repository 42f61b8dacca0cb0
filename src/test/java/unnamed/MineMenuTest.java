/*
 * Opens the Mine menu from the WiFi tab's settings icon and checks its rows. The local and
 * server-sent rows appear in order, and each row starts the activity it names with the right
 * extras. The update row starts nothing, and a failed Index/mePageConfig request shows the
 * server's message. openMine builds the screen. tap uses find to locate a row by its exact text
 * and clicks it without the started activity being launched, so the menu stays on top between taps
 * and each started intent can be read in turn.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilix.Phone;
import com.garrilix.server.StubServer;
import com.garrilix.wifi.main.activity.FloatingBallSettingActivity;
import com.garrilix.wifi.v.sample.MainActivity;
import com.garrilix.wifi.v.sample.SetMobileFlowActivity;
import com.garrilix.wifi.v.sample.TrafficRankActivity;
import com.garrilix.wifi.v.sample.WiFiMineActivity;
import com.garrilix.wifi.web.X5WebViewActivity;
import com.quliang.jsb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Mine menu (WiFiMineActivity/MineFragment) opened from the WiFi tab's settings icon. */
@RunWith(RobolectricTestRunner.class)
public class MineMenuTest {

    @Test
    public void settingsIconOpensTheMenuWithLocalAndServerRows() {
        Phone phone = openMine();
        assertTrue(phone.top().toString(), phone.top() instanceof WiFiMineActivity);
        // Texts come joined with newlines in screen order, so contains checks both that the rows
        // exist and that they are adjacent.
        assertTrue(phone.texts(), phone.texts().contains("流量使用排行\n套餐设置\n"));
        assertTrue(phone.texts(), phone.texts().contains("检查更新\n用户协议\n隐私政策\n"));
    }

    @Test
    public void eachRowOpensWhatItNames() {
        Phone phone = openMine();
        assertEquals(TrafficRankActivity.class.getName(), tap(phone, "流量使用排行").getComponent().getClassName());
        assertEquals(SetMobileFlowActivity.class.getName(), tap(phone, "套餐设置").getComponent().getClassName());
        assertEquals(FloatingBallSettingActivity.class.getName(), tap(phone, "网速悬浮球").getComponent().getClassName());
        Intent page = tap(phone, "隐私政策");
        assertEquals(X5WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The expected URL is whatever StubServer.start() returns with h5/privacy.html appended.
        assertEquals(StubServer.start() + "h5/privacy.html", page.getStringExtra("Url"));
        assertEquals("隐私政策", page.getStringExtra("Title"));
        // The server marks no new version (empty notice): the row says so and starts nothing.
        assertEquals(null, tap(phone, "检查更新"));
        phone.run(300);
        assertEquals("没有新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverErrorIsShown() {
        // Queued before openMine, so the menu's first page request is the one that fails.
        StubServer.failNext("Index/mePageConfig", 500, "服务繁忙");
        Phone phone = openMine();
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());
    }

    private static Phone openMine() {
        // The 500 ms run lets MainActivity lay out before the settings icon is looked up.
        Phone phone = new Phone().open(MainActivity.class).run(500);
        phone.top().findViewById(R.id.settingIv).performClick();
        // The 1500 ms run covers the menu's server request and the building of its rows.
        return phone.run(1500);
    }

    /** Taps the row with this title without following it; returns the intent it started. */
    private static Intent tap(Phone phone, String title) {
        View v = find(phone.top().getWindow().getDecorView(), title);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static View find(View v, String text) {
        // Depth-first search in child order. It returns the first TextView whose whole text equals
        // the title; partial matches do not count.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
