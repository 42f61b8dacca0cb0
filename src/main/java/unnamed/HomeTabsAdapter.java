/*
 * Holds the home screen's pages in a fixed list built by the constructor, which the ViewPager
 * reads through getCount and getItem. When a page is selected, it sends an analytics event chosen
 * by position. Because the optional extra tab is inserted at index 2, every later page moves one
 * place, so the position-to-event mapping depends on showExtraTab. No events are sent until
 * setTabsIndicator has been given a non-null indicator.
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
 * 首页tabs适配器
 */

public class HomeTabsAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    private List<Fragment> fragments = new ArrayList<>();
    private AlphaTabsIndicator tabsIndicator;
    private boolean showExtraTab; //是否显示第三个首页

    public HomeTabsAdapter(FragmentManager fm, boolean showExtraTab) {
        super(fm);
        this.showExtraTab = showExtraTab;
        fragments.add(HomeNetSpeedFragment.newInstance());
        fragments.add(HomeCommonFragment.newInstance());
        // With the extra tab there are five pages (positions 0 to 4); without it there are four (0
        // to 3), with the idiom page at 2 and the me page at 3.
        if (this.showExtraTab) {
            fragments.add(HomeExtraFragment.newInstance(true));
        }
        fragments.add(GuessIdiomFragment.newInstance(true));

        fragments.add(HomeMeFragment.newInstance());

    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Selection events are dropped until setTabsIndicator has stored an indicator.
        if (null == tabsIndicator) {
            return;
        }

        if (0 == position) {
            EventTracker.getInstance().trackEvent(AppApplication.getAppContext(), "count_click_cdz");
        } else if (1 == position) {
            EventTracker.getInstance().trackEvent(AppApplication.getAppContext(), "count_click_llz");
        } else if (2 == position) {
            // Position 2 is the extra tab only when it is shown; otherwise it is the idiom page.
            if (showExtraTab) {
                //第三个Tab统计
                EventTracker.getInstance().trackEvent(AppApplication.getAppContext(), "count_click_tttkj");
            } else {
                EventTracker.getInstance().trackEvent(AppApplication.getAppContext(), "count_click_tab_ccy");
            }

        } else if (3 == position) {
            // The extra tab pushes the idiom page to 3; without it, 3 is the me page.
            if (showExtraTab) {
                EventTracker.getInstance().trackEvent(AppApplication.getAppContext(), "count_click_tab_ccy");
            } else {
                EventTracker.getInstance().trackEvent(AppApplication.getAppContext(), "count_into_my");
            }

        } else if (4 == position) {
            // This position exists only when showExtraTab is true.
            EventTracker.getInstance().trackEvent(AppApplication.getAppContext(), "count_into_my");
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    public void setTabsIndicator(AlphaTabsIndicator tabsIndicator) {
        this.tabsIndicator = tabsIndicator;
    }

}
