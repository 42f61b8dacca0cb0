/*
 * Shows an agreement dialog whose title, text and link line come from an AgreementBean, and which
 * taps outside and the back key cannot dismiss. show with a bean stores it both in the field and
 * as JSON in the arguments; onCreate restores it from the arguments when the field is null, as
 * after the system recreates the fragment. onCreateView sets up the window, inflates the layout
 * and calls bindViews, which makes the bracketed part of the link text open the agreement page and
 * wires both buttons. A button tap notifies the listener and closes the dialog, and dialogShown
 * tracks whether the bound content is showing.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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

import com.garrilix.AppApplication;
import com.garrilix.wifi.bean.AgreementBean;
import com.garrilix.wifi.bean.LoginEvent;
import com.garrilix.wifi.utils.EventTracker;
import com.garrilix.wifi.web.X5WebViewActivity;
import com.google.gson.Gson;
import com.quliang.jsb.R;

import java.lang.reflect.Field;

public class UserAgreementDialog extends DialogFragment
        implements View.OnClickListener {

    /**
     * When null, bindViews returns at once, leaving the layout's texts unset and the buttons
     * without listeners.
     */
    private AgreementBean agreement;
    private DialogCallback listener;
    /**
     * Set to true in bindViews, and back to false in closeDialog and onDismiss.
     */
    private boolean dialogShown;

    /**
     * Captured in onCreateView; it is the Intent context in openAgreementPage and is checked by
     * isActivityInvalid.
     */
    private Activity activity;

    /**
     * Falls back to a fixed default address when the bean has no upp_url, then opens the web
     * activity with Url, Title, Task and isShowClose extras.
     */
    private void openAgreementPage() {
        if (isActivityInvalid()) return;
        String url = agreement.getUpp_url();
        if (TextUtils.isEmpty(url)) {
            url = "https://terms.example/agreement/index.html";
        }
        Intent intent = new Intent(activity, X5WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Url", url);
        bundle.putString("Title", "服务条款");
        bundle.putString("Task", "Login");
        bundle.putBoolean("isShowClose", false);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * True when the host activity is gone, or the fragment is not attached, so that startActivity
     * is not called.
     */
    private boolean isActivityInvalid() {
        return activity == null || activity.isDestroyed() || activity.isFinishing() || !isAdded() || isDetached();
    }

    /**
     * The empty arguments Bundle is what lets show with a bean write into getArguments without a
     * null check.
     */
    public static UserAgreementDialog newInstance() {
        UserAgreementDialog fragment = new UserAgreementDialog();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private void bindViews(View view) {
        if (agreement == null) return;
        dialogShown = true;
        TextView titleTv = view.findViewById(R.id.titleTv);
        TextView agreeBtn = view.findViewById(R.id.btn_agree);
        TextView cancelBtn = view.findViewById(R.id.btn_cancel);
        TextView contentTv = view.findViewById(R.id.contentTv);
        TextView linkTv = view.findViewById(R.id.agreementLinkTv);

        titleTv.setText(agreement.getTitle());
        contentTv.setText(agreement.getDescribe());

        String guice = agreement.getInfo_guice();
        if (!TextUtils.isEmpty(guice)) {
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            spannableString.append(guice);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    openAgreementPage();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(Color.parseColor("#0BD79B"));
                    ds.setUnderlineText(false);
                }
            };
            // The span runs from the first 《 through the last 》: in "Read 《Terms》 now" start is 5
            // and end is 11, so it covers characters 5 to 11, with 12 as the exclusive end.
            int start = guice.indexOf("《");
            int end = guice.lastIndexOf("》");
            // If either bracket is missing, the link line keeps the layout's own text and gets no
            // click handling.
            if (start != -1 && end != -1) {
                spannableString.setSpan(clickableSpan, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
                linkTv.setMovementMethod(LinkMovementMethod.getInstance());
                linkTv.setText(spannableString);
                // A fully transparent highlight keeps a tapped link from flashing a background.
                linkTv.setHighlightColor(Color.parseColor("#00000000"));
            }
        }
        agreeBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    /**
     * The agreement must be set before showing, because onCreateView reads it when binding. It is
     * also kept in the arguments, so a dialog the system recreates binds it again.
     */
    public void show(FragmentManager fragmentManager, String tag, AgreementBean agreementBean) {
        this.agreement = agreementBean;
        // Needs an instance from newInstance, whose empty Bundle keeps getArguments non-null here.
        getArguments().putString("agreement", new Gson().toJson(agreementBean));
        show(fragmentManager, tag);
    }

    /**
     * Fallback path: it sets DialogFragment's private mDismissed to false and mShownByMe to true,
     * then adds the fragment with commitAllowingStateLoss, which does not throw after state has
     * been saved. A reflection failure is only printed, and the add still goes ahead.
     */
    public void showWithReflection(FragmentManager manager, String tag) {
        // 通过反射修改对话框的状态字段，再用事务直接添加
        try {
            Field declaredField = DialogFragment.class.getDeclaredField("mDismissed");
            declaredField.setAccessible(true);
            declaredField.set(this, false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            Field declaredField = DialogFragment.class.getDeclaredField("mShownByMe");
            declaredField.setAccessible(true);
            declaredField.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    /**
     * First removes this fragment in its own transaction, then shows it normally; any exception,
     * such as the IllegalStateException a commit throws after state has been saved, switches to
     * showWithReflection.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this);
            ft.commit();
            super.show(manager, tag);
        } catch (Exception e) {
            showWithReflection(manager, tag);
        }

    }

    public boolean isDialogShown() {
        return dialogShown;
    }
   
    /**
     * Agree posts a LoginEvent on the default EventBus, stores false under KEY_SHOW_GUIDE in Hawk,
     * calls onConfirm and records a tracking event; cancel only calls onCancel. Either button then
     * closes the dialog.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_agree) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new LoginEvent(true, "agree"));

            com.orhanobut.hawk.Hawk.put("KEY_SHOW_GUIDE", Boolean.FALSE);

            if (listener != null) listener.onConfirm();

            EventTracker.getInstance().trackEvent(AppApplication.getAppContext(), "count_xieyi_agree");

        } else if (id == R.id.btn_cancel) {
            if (listener != null) listener.onCancel();
        }
        closeDialog();
    }

    /**
     * dismissAllowingStateLoss lets the dialog close even after the host has saved its state.
     */
    private void closeDialog() {
        dismissAllowingStateLoss();
        dialogShown = false;
    }

    /**
     * After recreation through the no-argument constructor the field is null, so the bean is
     * rebuilt from the JSON saved by show; with no saved JSON, Gson returns null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (agreement == null && getArguments() != null) {
            agreement = new Gson().fromJson(getArguments().getString("agreement"), AgreementBean.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        activity = getActivity();
        if (dialog != null && activity != null) {
            // These two calls block dismissal by an outside tap or by a cancel request; the key
            // listener below also consumes the back key.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            // A transparent background, so only the inflated layout is visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View view = inflater.inflate(R.layout.dialog_usergreement, container, false);
        bindViews(view);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes every back key event, both press and release, so back
                // never reaches the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Also resets the flag when the dialog is dismissed by a path other than closeDialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        dialogShown = false;
    }
}
