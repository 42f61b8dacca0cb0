/*
 * Hosts the main tabs: a ViewPager fed by MainPagerAdapter and linked to an AlphaTabsIndicator, so
 * swipes and tab taps stay in sync. The activity listens on the EventBus from creation to
 * destruction, and a MainViewPageEvent posted anywhere jumps the pager to that event's position
 * without animation.
 */
package com.garrilix.wifi.v.sample;

import android.os.Bundle;
import android.os.StrictMode;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.garrilix.wifi.R;
import com.garrilix.wifi.main.view.tab.AlphaTabsIndicator;
import com.garrilix.wifi.utils.SdkInitializer;
import com.garrilix.wifi.v.sample.bean.MainViewPageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.MainPagerAdapter;

public class MainActivity extends FragmentActivity {

    private AlphaTabsIndicator tabsIndicator;
    private MainPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be paired with the unregister in onDestroy, or the bus keeps this activity alive.
        EventBus.getDefault().register(this);
        // Allows network calls on the main thread, which runs onCreate, from here on.
        StrictMode.setThreadPolicy((new StrictMode.ThreadPolicy.Builder()).permitNetwork().build());
        SdkInitializer.init(getApplication(), this);

        setContentView(R.layout.activity_market);
        ViewPager pager = findViewById(R.id.view_pager);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so nearby tabs are not
        // rebuilt on each switch.
        pager.setOffscreenPageLimit(3);
        pager.addOnPageChangeListener(pagerAdapter);
        tabsIndicator = findViewById(R.id.alpha_indicator);
        tabsIndicator.setViewPager(pager);
        pagerAdapter.bindIndicator(tabsIndicator);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainViewPageEvent(MainViewPageEvent event) {
        // An event can arrive after finish but before onDestroy unregisters; it is dropped here.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (event == null) {
            return;
        }
        if (tabsIndicator == null || tabsIndicator.getViewPager() == null) {
            return;
        }
        tabsIndicator.getViewPager().setCurrentItem(event.getPosition(), false);
    }

}
