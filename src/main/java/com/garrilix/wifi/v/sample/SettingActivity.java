/*
 * Builds a settings list of three BarView rows (two agreement pages and a software-upgrade row)
 * and routes taps by the ListBean tagged on each row. The upgrade row starts an update check, and
 * the other rows open X5WebViewActivity. Agreement URLs come from AppConfig.configBean, with fixed
 * fallbacks when they are empty. The update check may first request write-storage permission with
 * code 1000, and onRequestPermissionsResult resumes it only when no result is denied.
 */
package com.garrilix.wifi.v.sample;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.AppApplication;
import com.garrilix.base.BaseCompatActivity;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeMeFeatures;
import com.garrilix.wifi.update.AppUpdatePresenter;
import com.garrilix.wifi.utils.AppInfoUtils;
import com.garrilix.wifi.utils.DeviceInfoUtils;
import com.garrilix.wifi.view.BarView;
import com.garrilix.wifi.web.X5WebViewActivity;

import java.util.ArrayList;

import unnamed.AppConfig;

public class SettingActivity extends BaseCompatActivity implements View.OnClickListener {

    private AppUpdatePresenter updatePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initImmersionBar();
        initMenuItems();
    }

    /**
     * An empty array returns true, since no entry is denied.
     */
    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults)
            if (result == PackageManager.PERMISSION_DENIED)
                return false;
        return true;
    }

    private void initMenuItems() {
        findViewById(R.id.back).setOnClickListener(this);

        LinearLayout linearLayout = findViewById(R.id.taskLay);
        // Clears earlier rows so that a repeated call does not duplicate them.
        linearLayout.removeAllViews();
        // Each row is full width and 50 dp tall, converted to pixels for this screen.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AppInfoUtils.dp2px(this, 50.0f));
        ArrayList<HomeMeFeatures.DataBean.ListBean> list = new ArrayList<>();
        HomeMeFeatures.DataBean.ListBean protocolItem = new HomeMeFeatures.DataBean.ListBean();
        // The empty url makes onClick fall back to the H5 url, so this row opens the agreement
        // page.
        protocolItem.setUrl("");
        protocolItem.setText("\u670d\u52a1\u534f\u8bae");
        String protocolUrl = AppConfig.configBean.getProtocolUrl();
        if (TextUtils.isEmpty(protocolUrl)) {
            protocolItem.setH5Url("https://agreement.example/yonghu/index.html");
        } else {
            protocolItem.setH5Url(protocolUrl);
        }
        list.add(protocolItem);

        HomeMeFeatures.DataBean.ListBean privacyItem = new HomeMeFeatures.DataBean.ListBean();
        privacyItem.setUrl("");
        privacyItem.setText("\u9690\u79c1\u534f\u8bae");
        String privacyUrl = AppConfig.configBean.getPrivacyUrl();
        if (TextUtils.isEmpty(privacyUrl)) {
            privacyItem.setH5Url("https://agreement.example/yinsi/index.html");
        } else {
            privacyItem.setH5Url(privacyUrl);
        }
        list.add(privacyItem);

        HomeMeFeatures.DataBean.ListBean upgradeItem = new HomeMeFeatures.DataBean.ListBean();
        // onClick checks for this marker and runs checkUpdate instead of opening a page.
        upgradeItem.setUrl("appUpgrade");
        upgradeItem.setText("\u8f6f\u4ef6\u5347\u7ea7");
        upgradeItem.setH5Url("");
        // A non-empty notice shows on the right as this prefix plus the version name, for example
        // "V" and "1.2.3" give "V1.2.3".
        upgradeItem.setNotice("V");
        list.add(upgradeItem);

        for (HomeMeFeatures.DataBean.ListBean item : list) {
            BarView barView = new BarView(this);
            barView.setLayoutParams(layoutParams);
            barView.setLeftText(item.getText());
            TextView rightTv = barView.getRightTextView();
            if (!TextUtils.isEmpty(item.getNotice())) {
                rightTv.setText(item.getNotice() + DeviceInfoUtils.getVersionName(AppApplication.getAppContext()));
                rightTv.setVisibility(View.VISIBLE);
            } else {
                // Rows without a notice, which here are the two agreement rows, lose any drawable
                // and hide the right text.
                rightTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                rightTv.setVisibility(View.GONE);
            }
            barView.setLine(!item.isHideDivider());
            // The tag carries the bean to onClick; the back button has no such tag and is matched
            // by id first.
            barView.setTag(item);
            barView.setOnClickListener(this);
            linearLayout.addView(barView);
        }
    }

    private void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // White status and navigation bars with dark status-bar text keep the icons visible on the
        // white background.
        immersionBar.statusBarColor("#ffffff");
        immersionBar.fitsSystemWindows(true);
        immersionBar.keyboardEnable(true);
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.flymeOSStatusBarFontColor("#ffffff");
        immersionBar.statusBarDarkFont(true, 0.2f);
        immersionBar.init();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else {
            // A view without a tag yields null here and the tap is ignored.
            HomeMeFeatures.DataBean.ListBean bean = (HomeMeFeatures.DataBean.ListBean) v.getTag();
            if (bean == null) {
                return;
            }
            String url = bean.getUrl();

            if ("appUpgrade".equals(url)) {
                checkUpdate();
            } else {
                //网页
                Intent intent = new Intent(this, X5WebViewActivity.class);
                Bundle bundle = new Bundle();
                // Uses url when set and the H5 url otherwise, so both agreement rows open their
                // page address.
                bundle.putString("Url", TextUtils.isEmpty(url) ? bean.getH5Url() : url);
                bundle.putString("Task", "Login");
                bundle.putString("Title", bean.getText());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * AppUpdatePresenter is created once and reused here and in onRequestPermissionsResult. On API 23
     * to 32, the check waits for write-storage permission. Below API 23, the permission is
     * granted at install time; from API 33 it is never granted, so the check runs at once.
     */
    private void checkUpdate() {
        if (updatePresenter == null) {
            updatePresenter = new AppUpdatePresenter(this);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            boolean storageGranted = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!storageGranted) {
                requestStoragePermission();
            } else {
                updatePresenter.checkUpdate("3");
            }
        } else {
            updatePresenter.checkUpdate("3");
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestStoragePermission() {
        // Checking again means a call while the permission is already held sends no request.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            String[] perms = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Code 1000 must match the check in onRequestPermissionsResult. A denial ends the flow
            // with no update check and no message.
            requestPermissions(perms, 1000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1000 && allGranted(grantResults)) {
            // checkUpdate sets the presenter before any request, but a result delivered to a
            // recreated activity finds it null and is skipped.
            if (updatePresenter != null) {
                updatePresenter.checkUpdate("3");
            }
        }
    }

}
