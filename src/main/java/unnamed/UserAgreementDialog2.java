/*
 * Shows a centered, non-cancelable dialog whose title is built from the app name and whose body is
 * a fixed agreement text, reports a button press to a DialogCallback and then dismisses itself.
 * onCreateView configures the window, inflates the layout and calls bindViews, which wires both
 * buttons and marks the dialog as showing; dismissSelf and onDismiss clear that flag, which
 * isShowing reports. show commits a removal of this fragment and then shows it normally. If that
 * throws, showFallback resets DialogFragment state by reflection and adds the fragment with state
 * loss allowed.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quliang.jsb.R;

import java.lang.reflect.Field;

public class UserAgreementDialog2 extends DialogFragment implements View.OnClickListener {
    private Activity activity;
    private DialogCallback listener;
    /**
     * True from view binding until a dismiss; read by isShowing.
     */
    private boolean showing;

    private void bindViews(View rootView) {
        // Set here, during onCreateView, so showing turns true only once a view exists, not at the
        // moment show is called.
        showing = true;

        TextView tvTitle = rootView.findViewById(R.id.titleTv);

        // The btn_agree view goes to tvReAgree and btn_cancel to tvExit. onClick dispatches by
        // id, not by these variable names.
        TextView tvReAgree = rootView.findViewById(R.id.btn_agree);
        TextView tvExit = rootView.findViewById(R.id.btn_cancel);

        TextView tvContent = rootView.findViewById(R.id.contentTv);

        // activity was assigned in onCreateView just before bindViews runs; the title is the app
        // name followed by a fixed suffix.
        tvTitle.setText(activity.getString(R.string.app_name) + "无权限说明");
        tvContent.setText(getString(R.string.user_re_agreement));

        tvReAgree.setOnClickListener(this);
        tvExit.setOnClickListener(this);
    }

    /**
     * Attaches an empty arguments Bundle; no values are passed through it.
     */
    public static UserAgreementDialog2 newInstance() {
        UserAgreementDialog2 dialogFragment = new UserAgreementDialog2();
        Bundle bundle = new Bundle();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * dismissAllowingStateLoss runs first, then showing is cleared. onDismiss also clears it.
     */
    private void dismissSelf() {
        dismissAllowingStateLoss();
        showing = false;
    }

    /**
     * Commits remove(this) before calling super. Any exception falls back to
     * showFallback.
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(this);
            transaction.commit();
            super.show(manager, tag);
        } catch (Exception e) {
            showFallback(manager, tag);
        }
    }

    /**
     * May stay unset; onClick then only dismisses.
     */
    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    /**
     * Same reflective reset as in WithdrawSuccessDialog: mDismissed becomes false and mShownByMe true, then
     * the fragment is added under tag and committed with commitAllowingStateLoss.
     */
    public void showFallback(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            Field mDismissedField = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissedField.setAccessible(true);
            mDismissedField.set(this, false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            Field mShownByMeField = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMeField.setAccessible(true);
            mShownByMeField.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }


    /**
     * Each of the two button ids notifies the listener when one is set, and every click, including
     * any other id, ends in dismissSelf.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel: {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
            break;
            case R.id.btn_agree: {
                if (listener != null) {
                    listener.onCancel();
                }
            }
            break;
        }

        dismissSelf();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        activity = getActivity();
        // Window settings apply only when both the dialog and the activity exist: no cancel by
        // touching outside or by the framework's cancel, and a transparent background so only the
        // inflated layout shows.
        if (dialog != null && activity != null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View rootView = inflater.inflate(R.layout.dialog_user_re_agreement, container, false);

        bindViews(rootView);

        // Together with setCancelable(false), consuming the back key leaves the two buttons as the
        // user's only way to close the dialog.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {                  //拦截返回键
                    return true;
                } else {
                    return false;
                }

            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Also covers dismissals not started by dismissSelf, keeping isShowing accurate.
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }
}
