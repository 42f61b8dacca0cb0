/*
 * Lets the user turn the network-speed floating window on or off. onResume recomputes the switch
 * from the stored window type and the overlay permission, with the listener detached while it does
 * so. onCheckedChanged either stores the choice in Hawk and FloatWindowManager.isWindowVisible, or
 * first sends the user to the system page to grant the permission.
 */
package com.garrilix.wifi.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.garrilix.base.BaseActivity;
import com.garrilix.wifi.R;
import com.garrilix.wifi.utils.PermissionUtils;
import com.orhanobut.hawk.Hawk;

import unnamed.FloatWindowManager;

/**
 * 悬浮球设置（“我的”菜单 xfqSet）：开关网速悬浮窗。没有悬浮窗权限时先去系统页开权限。
 * 开关写的是 HomeActivity 也在用的 KEY_SHOW_NET_FLOW_WINDOW_TYPE（1、2 显示，3 关闭）。
 */
public class FloatingBallSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private Switch floatSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floating_ball_setting);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        floatSwitch = findViewById(R.id.floatSwitch);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every return, since the user may have changed the permission in settings.
        int type = Hawk.get("KEY_SHOW_NET_FLOW_WINDOW_TYPE", 0);
        // The listener is detached so that the programmatic setChecked does not fire
        // onCheckedChanged and rewrite the stored type.
        floatSwitch.setOnCheckedChangeListener(null);
        // A stored 0, meaning nothing saved yet, counts as off, the same as 3.
        floatSwitch.setChecked(PermissionUtils.hasOverlayPermission(this) && (type == 1 || type == 2));
        floatSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked && !PermissionUtils.hasOverlayPermission(this)) {
            // This setChecked(false) re-enters onCheckedChanged with false, which stores 3 and
            // clears isWindowVisible before the settings page opens. onResume reads the state
            // again on return.
            buttonView.setChecked(false);
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
            return;
        }
        FloatWindowManager.isWindowVisible = isChecked;
        // 1 is written for on; a stored 2 is also read as on.
        Hawk.put("KEY_SHOW_NET_FLOW_WINDOW_TYPE", isChecked ? 1 : 3);
    }
}
