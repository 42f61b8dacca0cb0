/*
 * Shows a centred dialog inflated from dialog_request_flow_permission, with an OK button and a
 * close icon, and records the "count_show_syqx" event when its views are set up. Both clicks go
 * through dismissDialog, which dismisses with state loss allowed, clears shown and notifies the
 * dismiss listener. OK then calls okClickListener with the button. show first removes the fragment
 * and then shows it, falling back to showFallback on any exception. Touching outside the dialog,
 * cancelling and the back key do not close it.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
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

import com.garrilix.wifi.utils.EventTracker;
import com.quliang.jsb.R;

import java.lang.reflect.Field;

public class PermissionFlowDialog extends DialogFragment implements View.OnClickListener {
    private TextView okButton;
    private Activity activity;
    private View.OnClickListener okClickListener;
    private Dialog dialog;
    /**
     * True from view creation until dismissDialog or onDismiss runs, and isShown returns it.
     */
    private boolean shown;
    private DialogDismissListener dismissListener;

    private void initViews(View view) {
        this.shown = true;
        this.okButton = view.findViewById(R.id.btn_ok);
        View closeIv = view.findViewById(R.id.closeIv);

        okButton.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        EventTracker.getInstance().trackEvent(activity, "count_show_syqx");
    }

    /**
     * Attaches an empty arguments bundle, so getArguments is non-null.
     */
    public static PermissionFlowDialog newInstance() {
        PermissionFlowDialog dialog = new PermissionFlowDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    /**
     * shown is cleared before the listener runs, so the listener sees isShown false.
     */
    private void dismissDialog() {
        dismissAllowingStateLoss();
        shown = false;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Any exception goes to showFallback with the same manager and tag, including one thrown
        // by super.show.
        try {
            // A separate committed transaction removes this fragment from the manager before
            // super.show adds it again under tag.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(this);
            transaction.commit();
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            showFallback(fragmentManager, tag);
        }
    }

    public void setOkClickListener(View.OnClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    public void setCancelListener(DialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Sets the dialog fragment's internal state flags by reflection and adds it
     * through a transaction that allows state loss.
     */
    public void showFallback(FragmentManager fragmentManager, String tag) {
        // Each reflection failure is only printed, and the add transaction below still runs.
        try {
            Field declaredField = DialogFragment.class.getDeclaredField("mDismissed");
            declaredField.setAccessible(true);
            declaredField.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field declaredField = DialogFragment.class.getDeclaredField("mShownByMe");
            declaredField.setAccessible(true);
            declaredField.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The dialog is dismissed before okClickListener runs, so the listener acts with the
        // dialog already closing.
        if (id == R.id.btn_ok) {
            dismissDialog();
            if (okClickListener != null) {
                okClickListener.onClick(okButton);
            }
        } else if (id == R.id.closeIv) {
            dismissDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Window gravity, transparency and cancel settings apply only when both the dialog and the
        // Activity are available.
        dialog = getDialog();
        activity = getActivity();

        if (dialog != null && activity != null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.CENTER;
            window.setAttributes(wlp);
            // A transparent window background leaves the inflated layout's own background as the
            // only visible frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View view = inflater.inflate(R.layout.dialog_request_flow_permission, container, false);
        initViews(view);
        // getDialog is called again here without the null check used above.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Returning true for KEYCODE_BACK on both key down and key up consumes the back
                // key, while other keys keep their default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Also clears shown when the dialog is dismissed by a path other than the two buttons.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        shown = false;
    }

    public boolean isShown() {
        return shown;
    }
}
