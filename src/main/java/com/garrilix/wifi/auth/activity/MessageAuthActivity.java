/*
 * Hosts the fragment from LoginView.newInstance() in the R.id.content container of the
 * activity_fragment layout and keeps the screen on while this window is visible. addLoginView runs
 * only after setContentView has inflated that layout.
 */
package com.garrilix.wifi.auth.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.garrilix.base.BaseActivity;
import com.garrilix.wifi.R;

import unnamed.LoginView;

public class MessageAuthActivity extends BaseActivity {

    private LoginView loginView;

    private void addLoginView() {
        if (loginView == null) {
            loginView = LoginView.newInstance();
        }
        showFragment(loginView, R.id.content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_fragment);
        addLoginView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
