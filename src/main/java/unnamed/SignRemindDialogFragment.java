package unnamed;

import androidx.fragment.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilix.AppApplication;
import com.garrilix.wifi.bean.ExitAppEvent;
import com.garrilix.wifi.utils.EventTracker;
import com.garrilix.wifi.utils.FeatureFlags;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.RemindConfig;
import com.orhanobut.hawk.Hawk;
import com.quliang.jsb.R;

import org.greenrobot.eventbus.EventBus;

public class SignRemindDialogFragment extends BaseDialogFragment implements
        View.OnClickListener {

  private ImageView closeButton;
  private TextView remindButton, cancelButton, noRemindButton;

  /**
   * Factory that attaches an empty argument Bundle.
   */
  public static SignRemindDialogFragment newInstance() {
    SignRemindDialogFragment dialog = new SignRemindDialogFragment();
    Bundle args = new Bundle();
    dialog.setArguments(args);
    return dialog;
  }

  private void dismissDialog() {
    super.dismissDialog(true);
  }

  @Override
  protected void onPrepare() {
    // The back key dismisses the dialog but returns false, so the event is not consumed and
    // default back handling still runs.
    getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          dismissDialog();
          return false;
        }
        return false;
      }
    });
  }

  @Override
  protected void initViews(View view) {
    logTag = "SignRemindDialogFragment";

    closeButton = view.findViewById(R.id.dialog_close);
    remindButton = view.findViewById(R.id.qd_remind_btn);
    cancelButton = view.findViewById(R.id.qd_cancel_btn);
    noRemindButton = view.findViewById(R.id.no_remind_btn);
    TextView qdTips1 = view.findViewById(R.id.qd_tips1);

    Context context = getContext();
    // The tip text is set only when a Context is available.
    if (context != null) {
      // Defaults to "20" when nothing is stored. The value is formatted into exit_dialog_tips and
      // rendered as HTML.
      String rmbCount = Hawk.get("KEY_SIGN_RMB_COUNT", "20");
      qdTips1.setText(
              Html.fromHtml(context.getString(R.string.exit_dialog_tips, rmbCount)));
    }

    // RemindConfig decides whether the remind button is shown. The other buttons are always
    // visible.
    if (RemindConfig.isRemindHidden()) {
      remindButton.setVisibility(View.GONE);
    } else {
      remindButton.setVisibility(View.VISIBLE);
    }

    closeButton.setOnClickListener(this);
    remindButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);
    noRemindButton.setOnClickListener(this);

  }

  @Override
  public void show(FragmentManager manager, String tag) {
    // Showing is skipped silently when the manager is null or its beginTransaction() returns null.
    if (manager == null || manager.beginTransaction() == null) {
      return;
    }
    // isLoaded is reset on every show, and the tag is stored for later logging.
    this.isLoaded = false;
    this.tag = tag;
    LogUtils.i(tag, "===上报模块===");
    super.show(manager, tag);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_sign_remind;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.dialog_close:
        dismissDialog();
        break;
      case R.id.no_remind_btn:
        // The no-remind and cancel buttons both store KEY_NO_SHOW_REMIND_DIALOG as true. Only
        // cancel goes on to handleCancel.
        Hawk.put("KEY_NO_SHOW_REMIND_DIALOG", Boolean.TRUE);
        dismissDialog();
        break;
      case R.id.qd_cancel_btn:
        Hawk.put("KEY_NO_SHOW_REMIND_DIALOG", Boolean.TRUE);
        handleCancel();
        break;
      case R.id.qd_remind_btn:
        // Settings are opened first. The event is recorded after dismissing, using activity.
        openNotificationSettings();
        dismissDialog();
        EventTracker.getInstance()
                .trackEvent(activity, "count_add_remind");
        break;
    }
  }

  /**
   * When the app is not ad-free and KEY_NEW_USER_CLICK_AD is still true, the key is set to false
   * and the dialog is dismissed only if isLoaded. Otherwise, the host activity is finished when
   * feature flag 4 is enabled, and the dialog is dismissed. Independently, when the flag is
   * disabled, an ExitAppEvent(true) is posted and dismiss is called again. For example, with the
   * flag off, a first cancel flips the key and posts the exit event, and a later cancel dismisses
   * and posts the event again.
   */
  private void handleCancel() {
    boolean enableUpdate = FeatureFlags.isEnabled(4);
    if (!AdCodeHelper.isAdFree() && Hawk
            .get("KEY_NEW_USER_CLICK_AD", Boolean.TRUE)) {
      Hawk
              .put("KEY_NEW_USER_CLICK_AD", Boolean.FALSE);

      if (this.isLoaded) {
        this.isShowing = false;
        this.dismissDialog();
      }
    } else {
      if (enableUpdate) {
        this.finishHost();
      }
      dismissDialog();
    }
    if (!enableUpdate) {
      //主动结束app
      EventBus.getDefault()
              .post(new ExitAppEvent(true));
      this.dismissDialog();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String[] permissions, int[] grantResults) {
    // Delegates to the base class with no extra handling.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /**
   * Opens the app's notification settings through an intent. If building or starting it throws, it
   * falls back to the app details settings screen. Both paths return early when the application
   * context is null.
   */
  private void openNotificationSettings() {
    try {
      Context context = AppApplication.getAppContext();
      if (context == null) {
        return;
      }
      final ApplicationInfo applicationInfo = context.getApplicationInfo();
      if (applicationInfo == null) {
        return;
      }
      Intent intent = new Intent();
      intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
      // Package and uid are added both under the android.provider extra keys and under the plain
      // app_package and app_uid keys.
      intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
      intent.putExtra("android.provider.extra.CHANNEL_ID", applicationInfo.uid);
      intent.putExtra("app_package", context.getPackageName());
      intent.putExtra("app_uid", applicationInfo.uid);
      startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
      Context context = AppApplication.getAppContext();
      if (context == null) {
        return;
      }
      Intent intent = new Intent();
      intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
      // The package: URI selects this app's details page.
      intent.setData(Uri.fromParts("package", context.getPackageName(), null));
      startActivity(intent);
    }
  }

  /**
   * Finishes the host activity only when one is attached.
   */
  private void finishHost() {
    if (this.activity != null) {
      this.activity.finish();
    }
  }

}
