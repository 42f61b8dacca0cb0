/*
 * DialogFragment that shows a centred prompt with an OK and a close button, and reports which one
 * was pressed. show() tries the normal path first and falls back to a reflection-assisted commit
 * that tolerates saved state. onCreateView sets up the window and calls initViews, which wires the
 * buttons and records the show; onClick dismisses before calling the matching listener. The
 * showing flag is set in initViews and cleared by dismissFloat or onDismiss, and callers read it
 * through isShowing().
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

import com.garrilix.wifi.utils.EventTracker;
import com.garrilix.wifi.utils.FeatureFlags;
import com.orhanobut.hawk.Hawk;
import com.quliang.jsb.R;

import java.lang.reflect.Field;

/**
 * 文件描述：请求权限弹窗
 */
public class RequestFloatPermissionDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Taken from getDialog() in onCreateView; null before the view is first created.
     */
    private Dialog dialog;
    /**
     * Set in onCreateView just before initViews runs, so the tracking call there gets the host
     * activity.
     */
    private Activity activity;
    private TextView okButton;
    /**
     * Called only from the close button, not from onDismiss.
     */
    private DialogDismissListener closeListener;
    /**
     * True from view creation until either button is pressed or the dialog is dismissed. Read it
     * through isShowing().
     */
    private boolean showing;

    /**
     * May stay null; the OK button then only closes the dialog.
     */
    private View.OnClickListener okListener;

    /**
     * Runs on every view creation. The date under KEY_REQUEST_FLOAT_WINDOW_DATE and the
     * count_show_xfc event are recorded each time the view is rebuilt, not once per instance.
     */
    private void initViews(View root) {
        // Set before the click listeners are attached, so isShowing() is already true once the
        // buttons can be pressed.
        showing = true;
        okButton = root.findViewById(R.id.btn_ok);

        View closeIv = root.findViewById(R.id.closeIv);

        okButton.setOnClickListener(this);
        closeIv.setOnClickListener(this);

        //记录浮窗的展示日期
        Hawk.put("KEY_REQUEST_FLOAT_WINDOW_DATE", FeatureFlags.getToday());
        //打点-展示
        EventTracker.getInstance().trackEvent(activity, "count_show_xfc");
    }

    /**
     * Attaches an empty arguments bundle, so getArguments() is non-null for instances made here.
     */
    public static RequestFloatPermissionDialog newInstance() {
        RequestFloatPermissionDialog fragment = new RequestFloatPermissionDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears showing at once rather than waiting for onDismiss, so isShowing() is already false
     * when the click listeners run.
     */
    private void dismissFloat() {
        // The state-loss variant lets a click close the dialog even after the host has saved its
        // state.
        dismissAllowingStateLoss();
        showing = false;
    }

    /**
     * Sets the DialogFragment fields mDismissed to false and mShownByMe to true by reflection, then adds
     * itself in a transaction. If a field lookup or write fails, the error is only printed and the
     * transaction still goes ahead.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // Writes the same two flags DialogFragment.show() sets before it commits, because this
        // path commits by hand instead of calling show().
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
        // commitAllowingStateLoss does not throw once the manager has saved its state, which is
        // the case where the normal show() fails.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Any exception from the first transaction or from the superclass call falls back to
     * showAllowingStateLoss with the same manager and tag.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes this fragment first, so one that was already added can be added again by
            // super.show.
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this);
            ft.commit();
            // super.show commits normally and throws IllegalStateException after state is saved;
            // the catch below then retries through the state-loss path.
            super.show(manager, tag);
        }catch (Exception exc){
            showAllowingStateLoss(manager, tag);
        }
    }

    public void setDismissCallback(DialogDismissListener listener) {
        closeListener = listener;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        okListener = listener;
    }

    /**
     * Both buttons close the dialog before calling their listener. When no listener is set, the
     * dialog simply closes.
     */
    @Override
    public void onClick(View v) {
        // Only the two ids wired in initViews reach here; any other id falls through with no
        // effect.
        switch (v.getId()) {
            case R.id.btn_ok:
                dismissFloat();
                if (okListener != null) {
                    // The listener receives the OK button itself, not the clicked view argument.
                    okListener.onClick(okButton);
                }
                break;
            case R.id.closeIv:
                dismissFloat();
                if (closeListener != null) {
                    closeListener.onDismiss();
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is non-null only when the fragment is shown as a dialog; the null check
        // below skips window setup otherwise.
        dialog = getDialog();
        activity = getActivity();

        if (dialog != null && activity != null) {
            // Touching outside and cancelling both do nothing. With the back key also consumed
            // below, only the two buttons end the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            //居中显示，并设置透明背景
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            // Transparent window background, so only the inflated layout shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // attachToRoot is false because the DialogFragment adds the returned view to its dialog
        // itself.
        View root = inflater.inflate(R.layout.float_request_permission, container, false);
        initViews(root);

        // Unlike the block above, this call is not null-checked, so it requires the fragment to be
        // shown as a dialog.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes back presses and lets every other key go on to default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        return root;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Also runs when the dialog closes by any means other than the buttons, so showing is cleared
     * either way.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        showing = false;
    }

    /**
     * False before the first view creation and after any dismissal.
     */
    public boolean isShowing() {
        return showing;
    }
}
