/*
 * Pager adapter and page-change listener for the four tool tabs. The constructor creates all four
 * fragments once, and getItem returns those same instances by position. When a page is selected,
 * the matching entry of events goes to EventTracker, but only after bindIndicator has stored an
 * indicator. The WiFi list tab has a null entry and is never tracked.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garrilix.AppApplication;
import com.garrilix.wifi.main.view.tab.AlphaTabsIndicator;
import com.garrilix.wifi.utils.EventTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具模式首页（MainActivity）的 tabs 适配器：WiFi 列表、测速、安全检测、网络诊断。
 */
public class MainPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * Order matters: it is the order of the tabs in activity_market, and events[] follows it.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Indexed by tab position, so it must stay the same length as fragments; position 0 has no
     * event.
     */
    private String[] events = {null, "count_into_net_speed", "count_into_wifi_detect", "count_into_net_zd"};
    private AlphaTabsIndicator tabsIndicator;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
        // The tabs have no back button: they are the main screen, not pages opened on top of it.
        fragments.add(WifiListFragment.newInstance());
        fragments.add(SpeedTestFragment.newInstance(true));
        fragments.add(DetectFragment.newInstance(true));
        fragments.add(NetworkTestFragment.newInstance(true));
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt instance instead of creating one; FragmentPagerAdapter calls this
        // only when no fragment is already attached for the position.
        return fragments.get(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Like HomeTabsAdapter, nothing is tracked until bindIndicator has been called. Opening a
        // tool tab counts as entering that tool, under the event its own screen tracks.
        if (null == tabsIndicator || events[position] == null) {
            return;
        }
        EventTracker.getInstance().trackEvent(AppApplication.getAppContext(), events[position]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void bindIndicator(AlphaTabsIndicator tabsIndicator) {
        // The indicator is only stored here; its presence is what switches tracking on.
        this.tabsIndicator = tabsIndicator;
    }
}
