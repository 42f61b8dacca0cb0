/*
 * Every screen built on this class gets white status and navigation bars with dark status icons
 * when it is created. Subclasses put fragments in a container with addFragment, or switch between
 * several fragments sharing one container with showFragment, which keeps the hidden ones alive
 * instead of replacing them.
 */
package com.garrilix.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Base of the app's screens: sets the status bar on create and puts fragments into a container.
 */
public class BaseActivity extends FragmentActivity {
    /** Set by the rewards home screen (HomeActivity). */
    protected boolean isHomePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImmersionBar();
    }

    /** Status bar setup; screens with their own colours override it. */
    protected void initImmersionBar() {
        // The dark font is needed because the status bar is white, where light icons would not
        // show.
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor("#ffffff").navigationBarColor("#ffffff").init();
    }

    /** Adds the fragment to the container. */
    protected void addFragment(Fragment fragment, int containerId) {
        // commitAllowingStateLoss lets this run after the activity has saved its state without
        // throwing; the change may then be lost if the activity is recreated.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    /** Shows the fragment in the container, adding it the first time, and hides the others there. */
    protected void showFragment(Fragment fragment, int containerId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment other : fm.getFragments()) {
            // Only fragments in the same container, matched by their container id, are hidden;
            // fragments in other containers keep their state.
            if (other != fragment && other.getId() == containerId) {
                transaction.hide(other);
            }
        }
        // A fragment can be added only once, so later calls just show it again.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment);
        }
        transaction.commitAllowingStateLoss();
    }
}
