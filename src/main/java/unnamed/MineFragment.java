/*
 * Builds a menu screen that shows the app version and a list of feature rows loaded from a
 * request. onCreateView captures the host activity and calls initViews, which fires the request;
 * onSuccess filters the returned list, puts two local rows in front and renders each row as a
 * clickable BarView tagged with its bean. onClick routes on the bean's url: task urls go to the
 * update check, the floating ball settings or DispatchActivity, the two local rows open their
 * screens by title, and other rows open a web view. Request codes tie the flows together: 1000
 * resumes the update check after the storage permission prompt, and 1025 re-checks usage access
 * after the settings screen closes.
 */
package unnamed;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quliang.jsb.R;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.AppApplication;
import com.garrilix.base.BaseFragment;
import com.garrilix.wifi.bean.HomeMeFeatures;
import com.garrilix.wifi.main.activity.DispatchActivity;
import com.garrilix.wifi.main.activity.FloatingBallSettingActivity;
import com.garrilix.wifi.main.activity.SettingGuideActivity;
import com.garrilix.wifi.update.AppUpdatePresenter;
import com.garrilix.wifi.utils.AppInfoUtils;
import com.garrilix.wifi.utils.DeviceInfoUtils;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.LoginUtils;
import com.garrilix.wifi.utils.PermissionUtils;
import com.garrilix.wifi.utils.TaskUrlUtils;
import com.garrilix.wifi.utils.ToastUtils;
import com.garrilix.wifi.v.sample.SetMobileFlowActivity;
import com.garrilix.wifi.v.sample.TrafficRankActivity;
import com.garrilix.wifi.view.BarView;
import com.garrilix.wifi.web.X5WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment implements View.OnClickListener, MineView {

    /**
     * Set in onCreateView before initViews runs, because initViews and most later paths use it as
     * the Context; the null and finishing checks elsewhere guard callbacks that fire after the
     * host is gone.
     */
    private Activity activity;

    private TextView versionTv;

    /**
     * Container that onSuccess clears and refills with one BarView per menu row.
     */
    private LinearLayout taskLayout;

    /**
     * Created lazily by checkAppUpdate and kept, so onRequestPermissionsResult can resume the
     * check on the same presenter after the storage prompt.
     */
    private AppUpdatePresenter updateHelper;

    /**
     * Kept across calls so a second showPermissionDialog reuses the dialog instead of stacking a
     * new one.
     */
    private PermissionFlowDialog permissionDialog;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    /**
     * The settings result comes back to onActivityResult under 1025. One second later a guide
     * screen is opened over the settings page; the delayed task re-checks the activity, because
     * the user may have left the app in that time.
     */
    private void openUsageSettings() {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        startActivityForResult(intent, 1025);
        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                startActivity(new Intent(activity, SettingGuideActivity.class));
            }
        }, 1000);
    }

    /**
     * Returns silently when the fragment can't host a dialog or when PermissionUtils says no float
     * permission is needed. Otherwise it shows the dialog only if it isn't already shown, and then
     * re-binds the OK button to openUsageSettings.
     */
    private void showPermissionDialog() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        if (!PermissionUtils.isFloatPermissionRequired()) {
            return;
        }
        if (permissionDialog == null) {
            permissionDialog = PermissionFlowDialog.newInstance();
            permissionDialog.show(getChildFragmentManager(), "RequestPermissionDialog");
        } else {
            if (! permissionDialog.isShown()) {
                permissionDialog.show(getChildFragmentManager(), "RequestPermissionDialog");
            }
        }
        // The listener is set on both the new and the reused dialog, so it is refreshed on every
        // call.
        permissionDialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUsageSettings();
            }
        });
    }

    /**
     * On Android M to 12 without storage permission, it asks first; the update check then
     * resumes in onRequestPermissionsResult under code 1000. From 13 the permission is never granted.
     */
    private void checkAppUpdate() {
        LogUtils.d("AppUpdatePresenter", "initUpdateApp ------ ");
        if (updateHelper == null) {
            // The presenter is built only once and is then reused by both the direct check and the
            // resumed check.
            updateHelper = new AppUpdatePresenter(activity);
        }
        // The storage prompt is only needed below Android 13. On lower versions, or when the
        // permission is already held, the check runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        } else {
            updateHelper.checkUpdate("3");
        }
    }

    /**
     * An empty results array counts as all granted.
     */
    private boolean allGranted(int[] grantResults) {
        boolean granted = true;
        // Stops at the first PERMISSION_DENIED; for example, {GRANTED, DENIED} gives false.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                granted = false;
                break;
            }
        }
        return granted;
    }

    /**
     * Only a false result shows the permission dialog; true returns at once.
     */
    private void onUsageResult(boolean result) {
        if (result) {
            return;
        }
        showPermissionDialog();
    }

    /**
     * Drops rows whose text is "悬浮球设置", "联系客服" or "关于我们", then inserts two rows at index 0, one
     * after the other. For example, [A, "关于我们", B] becomes ["流量使用排行", "套餐设置", A, B]. The inserted
     * rows carry text only, with no url or notice, and onClick matches them by that text. A null
     * list would throw when iterated.
     */
    private List<HomeMeFeatures.DataBean.ListBean> filterMenu(List<HomeMeFeatures.DataBean.ListBean> data) {
        List<HomeMeFeatures.DataBean.ListBean> rebuild = new ArrayList<>();
        for (HomeMeFeatures.DataBean.ListBean bean : data) {
            String title = bean.getText();

            if (!"悬浮球设置".equals(title) && !"联系客服".equals(title) && !"关于我们".equals(title)) {
                rebuild.add(bean);
            }
        }
        // Added first and then pushed to index 1 by the next insert at 0.
        HomeMeFeatures.DataBean.ListBean planRow = new HomeMeFeatures.DataBean.ListBean();
        planRow.setText("套餐设置");
        rebuild.add(0, planRow);

        HomeMeFeatures.DataBean.ListBean rankRow = new HomeMeFeatures.DataBean.ListBean();
        rankRow.setText("流量使用排行");
        rebuild.add(0, rankRow);
        return rebuild;
    }

    private void initViews(View view) {
        versionTv = view.findViewById(R.id.text2);
        taskLayout = view.findViewById(com.quliang.jsb.R.id.taskLay);
        versionTv.setText("手机上网流量管理达人\nV" + DeviceInfoUtils.getVersionName(activity));

        // Fixed arguments for the menu request. Its answer comes back through MineView to
        // onSuccess or onError.
        String all = "2";
        MineTaskRequest mineTaskRequest = new MineTaskRequest(this);
        String sid = AppInfoUtils.getString("sid", activity);
        mineTaskRequest.request(sid, all);
    }

    @Override
    public void onSuccess(Object result, int what) {
        // The result is cast without a check, so the request must deliver a list of ListBean.
        List<HomeMeFeatures.DataBean.ListBean> menu = filterMenu((List<HomeMeFeatures.DataBean.ListBean>) result);

        if (menu == null) {
            return;
        }

        // Old rows are removed first, so a second response replaces the menu instead of adding to
        // it.
        taskLayout.removeAllViews();
        taskLayout.setVisibility(menu.isEmpty() ? View.GONE : View.VISIBLE);

        // Every row shares one params object: full width and 50 dp high.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppInfoUtils.dp2px(activity, 50));
        if (!menu.isEmpty()) {
            for (HomeMeFeatures.DataBean.ListBean bean : menu) {
                BarView barView = new BarView(activity);
                barView.setLayoutParams(layoutParams);
                barView.setLeftText(bean.getText());

                TextView rightTextView = barView.getRightTextView();
                if (!TextUtils.isEmpty(bean.getNotice())) {
                    // A notice gets the version name appended and a dot icon; without one the right
                    // text is hidden.
                    rightTextView.setText(bean.getNotice() + DeviceInfoUtils.getVersionName(AppApplication.getAppContext()));
                    rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(com.quliang.jsb.R.drawable.home_me_icon_dot), null);
                    rightTextView.setVisibility(View.VISIBLE);
                } else {
                    rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    rightTextView.setVisibility(View.GONE);
                }

                // A row's divider shows unless its bean asks to hide it.
                barView.setLine(!bean.isHideDivider());
                // The bean is stored as the view tag so that onClick can recover the row's data.
                barView.setTag(bean);
                barView.setOnClickListener(this);

                taskLayout.addView(barView);
            }
        }
    }

    @Override
    public void onError(String msg, int what) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activity == null) {
            return;
        }
        if (requestCode == 1025) {
            // Usage access is read again here, because the settings screen reports nothing useful
            // in resultCode. When it is still missing, a toast explains that usage data can't be
            // read.
            boolean usageAccess = LoginUtils.hasUsageAccess(activity);
            if (usageAccess) {
                onUsageResult(true);
            } else {
                ToastUtils.showToast("读取应用信息权限拒绝，无法查询流量使用情况！");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only BarViews built in onSuccess are registered with this listener; a view without a tag
        // is ignored.
        HomeMeFeatures.DataBean.ListBean bean = (HomeMeFeatures.DataBean.ListBean) v.getTag();
        if (bean == null) {
            return;
        }

        String url = bean.getUrl();

        if (TaskUrlUtils.isTaskUrl(url)) {

            String task = TaskUrlUtils.parseTaskName(url);

            // The update check runs only when the row has a notice, which onSuccess shows as the
            // new version marker. Without one, a toast says there is no new version.
            if ("appUpgrade".equals(task)) {
                if (!TextUtils.isEmpty(bean.getNotice())) {
                    checkAppUpdate();
                } else {
                    ToastUtils.showToast("没有新版本");
                }
            } else if ("xfqSet".equals(task)) {
                // 设置悬浮球
                startActivity(new Intent(activity, FloatingBallSettingActivity.class));
            } else {
                // 统一处理
                DispatchActivity.start(activity, task, bean.getNotice() + "");
            }
        } else {
            // The two local rows added by filterMenu are matched by their text and open native
            // screens with a fade transition.
            if ("套餐设置".equals(bean.getText())) {
                Intent intent = new Intent(activity, SetMobileFlowActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(com.quliang.jsb.R.anim.anim_fade_in, com.quliang.jsb.R.anim.anim_fade_out);
            } else if ("流量使用排行".equals(bean.getText())) {
                Intent intent = new Intent(activity, TrafficRankActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(com.quliang.jsb.R.anim.anim_fade_in, com.quliang.jsb.R.anim.anim_fade_out);
            } else {
                Intent intent = new Intent(activity, X5WebViewActivity.class);
                Bundle bundle = new Bundle();
                // Uses the row's url, or falls back to its H5 url when the url is empty.
                bundle.putString("Url", TextUtils.isEmpty(url) ? bean.getH5Url() : url);
                bundle.putString("Task", "Login");
                bundle.putString("Title", bean.getText());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is captured before initViews, which reads it to build the version text and
        // the request.
        activity = getActivity();
        RelativeLayout layout = (RelativeLayout) inflater.inflate(com.quliang.jsb.R.layout.fragment_mine, container, false);
        initViews(layout);
        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1000 is the code used by requestStoragePermission. The update check resumes only if no
        // result is denied and the presenter already exists.
        if (requestCode == 1000) {
            if (allGranted(grantResults)) {
                if (updateHelper != null) {
                    updateHelper.checkUpdate("3");
                }
            }
        }
    }

    @Override
    public void initImmersionBar() {
        // The builder settings below take effect only when init is called at the end: light status
        // and navigation bars with dark icons, and the content kept out of the system bars.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true);
        immersionBar.fullScreen(false);
        immersionBar.keyboardEnable(true);
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.flymeOSStatusBarFontColor("#3d3d3d");
        immersionBar.navigationBarDarkIcon(true);
        immersionBar.statusBarColor("#ffffff");
        immersionBar.fitsSystemWindows(true);
        immersionBar.init();
    }

    /**
     * 申请存储权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestStoragePermission() {
        // Asks again only when the permission is still missing; the answer arrives in
        // onRequestPermissionsResult.
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 未获得权限
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
        }
    }
}
