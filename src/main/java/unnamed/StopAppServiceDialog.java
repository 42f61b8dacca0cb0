/*
 * Centered dialog that shows HTML content and one submit button, and cannot be closed by the back
 * key, an outside touch or a cancel. Callers build it with newInstance and open it with the
 * three-argument show, which stores the content in the arguments so onCreate reads it back.
 * Tapping submit dismisses it and then notifies the DialogDismissListener when one is set; showing
 * tracks whether the view is up.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quliang.jsb.R;

import java.lang.reflect.Field;

public class StopAppServiceDialog extends DialogFragment implements View.OnClickListener {

    private DialogDismissListener callback;
    private String content;

    private Dialog dialog;
    private Activity activity;
    private boolean showing = false;

    public StopAppServiceDialog() {
    }

    private void bindViews(View view) {
        // showing is true from the moment the view is built; submitting or any dismissal sets it
        // back to false.
        showing = true;

        TextView contentTV = view.findViewById(R.id.contentTV);

        TextView submitTV = view.findViewById(R.id.submitTv);
        submitTV.setOnClickListener(this);

        // content is set by the three-argument show, which must run before the view is created,
        // and kept in the arguments, so a dialog the system recreates reads it again in onCreate.
        contentTV.setText(Html.fromHtml(content));
    }

    /**
     * The empty Bundle gives the three-argument show and onCreate an arguments object to write to
     * and read from; an instance made with the bare constructor has none.
     */
    public static StopAppServiceDialog newInstance() {
        StopAppServiceDialog fragment = new StopAppServiceDialog();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Resets showing after the dismiss call; onDismiss resets it as well.
     */
    private void dismissSelf() {
        dismissAllowingStateLoss();
        showing = false;
    }

    /**
     * Any exception from the transaction or from super.show falls back to showFallback.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removing this fragment first clears an earlier add before super.show adds it again.
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this);
            ft.commit();
            super.show(manager, tag);
        } catch (Exception ex) {
            showFallback(manager, tag);
        }
    }

    public void show(FragmentManager manager, String tag, String content) {
        this.content = content;
        // Storing content in the arguments lets a recreated dialog recover it, since plain fields
        // are not restored.
        getArguments().putString("content", content);
        show(manager, tag);
    }

    /**
     * Sets DialogFragment's private mDismissed to false and mShownByMe to true by reflection, the
     * flags its own show sets, then adds with commitAllowingStateLoss so a manager with saved
     * state does not throw. A missing field only prints the error, and the add still runs.
     */
    public void showFallback(FragmentManager manager, String tag) {
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            Field shownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // The dialog is dismissed first, then the listener, if any, is called.
        if (vid == R.id.submitTv) {
            dismissSelf();
            if (callback != null)
                callback.onDismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent content key gives an empty string, so Html.fromHtml renders nothing.
        content = getArguments().getString("content", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialog = getDialog();
        activity = getActivity();
        // Window setup is skipped when the dialog or activity is missing, but the view is still
        // inflated and bound.
        if (dialog != null && activity != null) {
            // Cancel and outside touch are off, so the submit button is the only user path that
            // closes the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);

            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View root = inflater.inflate(R.layout.dialog_stop_app_service, container, false);
        bindViews(root);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed unconditionally and never dismisses; other keys fall through to
                // the default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return root;
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Any dismissal path, including dismissSelf, ends with showing false.
        showing = false;
    }
}
