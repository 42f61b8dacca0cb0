/*
 * Shows a top-aligned, non-cancelable withdrawal notice with the amount, a nickname and an
 * optional contact number, and keeps its copy button disabled behind a countdown of about ten
 * seconds. showWithInfo stores the three values before show attaches the fragment; onCreateView
 * then configures the window and calls bindViews, which fills the texts, resets the copy counter
 * and starts the CountDownTimer. When the countdown finishes, the copy button is enabled and the
 * close icon is shown. Copying puts the number on the clipboard and calls the AgreementCallback
 * from the second copy on, while closeDialog, the back key and onDismiss stop the timer.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garrilix.wifi.utils.LogUtils;
import com.quliang.jsb.R;

import java.lang.reflect.Field;

public class WithdrawSuccessDialog extends DialogFragment implements View.OnClickListener {

    private Dialog dialog;
    private Activity activity;
    /**
     * Used only as the log tag in cancelCountdown.
     */
    private String dialogTag = "AtmWithDrawSuccessDialogFragment";
    private boolean showing;
    /**
     * Guards startCountdown so that a call made while a timer is active does nothing.
     */
    private boolean timerRunning;
    private TextView addKfText;
    private AgreementCallback listener;
    /**
     * 0 until the first copy click after binding, then 1; gates the listener call in onClick.
     */
    private int copied;
    private String money, nickName, kfNumber;
    private ImageView closeIcon;
    /**
     * Value shown in the countdown label, decremented once per tick rather than derived from
     * millisUntilFinished.
     */
    private int countdownSeconds;
    private DialogDismissListener callback;
    /**
     * Null when no countdown is active; cancelCountdown cancels and clears it.
     */
    private CountDownTimer countdownTimer;

    private void bindViews(View rootView) {
        showing = true;

        addKfText = rootView.findViewById(R.id.addKfTv);

        TextView moneyTv = rootView.findViewById(R.id.moneyTv);
        TextView nickTv = rootView.findViewById(R.id.nickTv);

        TextView addKfTipsTv = rootView.findViewById(R.id.text3);

        TextView kfNumTv = rootView.findViewById(R.id.kfNumTv);

        closeIcon = rootView.findViewById(R.id.closeIv);

        closeIcon.setOnClickListener(this);
        addKfText.setOnClickListener(this);

        // money is inserted into a format string and the result is parsed as HTML, so markup in
        // the string resource is rendered.
        moneyTv.setText(Html.fromHtml(getString(R.string.withdraw_money, this.money)));
        nickTv.setText(this.nickName);
        addKfTipsTv.setText(Html.fromHtml(getString(R.string.withdraw_money_add_kf)));

        // Without a kfNumber, the number line is hidden.
        if (TextUtils.isEmpty(kfNumber)) {
            kfNumTv.setVisibility(View.GONE);
        } else {
            kfNumTv.setVisibility(View.VISIBLE);
            kfNumTv.setText(getString(R.string.withdraw_money_kf_num, kfNumber));
        }

        // Reset on every view creation, so the first copy click on a new view never triggers the
        // listener.
        copied = 0;
        startCountdown();
    }

    public static WithdrawSuccessDialog newInstance() {
        WithdrawSuccessDialog dialogFragment = new WithdrawSuccessDialog();
        Bundle bundle = new Bundle();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    private void startCountdown() {
        // Needs the bound button; cancelCountdown drops any leftover timer before a new one is
        // created.
        if (addKfText != null && !timerRunning) {
            cancelCountdown();

            timerRunning = true;
            addKfText.setEnabled(false);

            // Worked example: 10 * 1000 = 10000 ms in total with 1000 ms ticks; the first tick
            // shows (10s) and each later tick shows one less, because the label is written before
            // the decrement.
            countdownSeconds = 10;
            countdownTimer = new CountDownTimer(countdownSeconds * 1000L, 1000L) {
                @Override
                public void onFinish() {
                    // At the end the label switches to the copy text, the button is enabled and
                    // the close icon is shown; cancelCountdown then clears timerRunning so a later
                    // startCountdown can run again.
                    addKfText.setText("复制微信号");
                    addKfText.setEnabled(true);
                    closeIcon.setVisibility(View.VISIBLE);
                    cancelCountdown();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    addKfText.setText("请认真阅读 (" + countdownSeconds + "s)");
                    countdownSeconds--;
                }
            };

            countdownTimer.start();
        }
    }

    /**
     * Can be called repeatedly; when no timer exists it only resets the flag.
     */
    private void cancelCountdown() {
        LogUtils.d(dialogTag, "cancelTimerOut");
        timerRunning = false;

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * The dismiss callback runs before the timer is cancelled. Any exception from dismiss is only
     * printed.
     */
    public void closeDialog() {
        if (callback != null) {
            callback.onDismiss();
        }

        cancelCountdown();
        showing = false;

        try {
            dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setCallback(DialogDismissListener callback) {
        this.callback = callback;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this);
            ft.commit();
            super.show(manager, tag);
        } catch (Exception e) {
            showFallback(manager, tag);
        }
    }


    public void setListener(AgreementCallback listener) {
        this.listener = listener;
    }

    /**
     * Fields must be set before show, because bindViews reads them when the view is created.
     */
    public void showWithInfo(FragmentManager fm, String tag, String money, String nickName, String kfNumber) {
        this.money = money;
        this.nickName = nickName;
        this.kfNumber = kfNumber;

        show(fm, tag);
    }

    /**
     * Sets DialogFragment's private fields mDismissed to false and mShownByMe to true by
     * reflection, then adds this under tag and commits allowing state loss. If a field is missing,
     * this is only printed and the add still happens.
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
     * The close icon goes through closeDialog, which notifies the dismiss callback; the copy
     * button can be clicked only after the countdown, because startCountdown disables it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeIv: {
                closeDialog();
            }
            break;
            case R.id.addKfTv: {
                // Each click copies kfNumber again under the label share and changes the button
                // text.
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("share", kfNumber);
                cm.setPrimaryClip(clipData);

                addKfText.setText("已复制，去微信添加");

                // Trace: on the first click copied is 0, so no listener call, and copied becomes
                // 1; on the second click copied is 1, so onConfirm runs, and it runs again on
                // every later click until bindViews resets the counter.
                if (listener != null && copied == 1) {
                    listener.onConfirm();
                }

                copied = 1;
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialog = getDialog();
        activity = getActivity();
        // Only when both exist: outside touches and cancel are disabled, the window is pinned to
        // the top, and its background is made transparent.
        if (dialog != null && activity != null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.TOP;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View rootView = inflater.inflate(R.layout.dialog_atm_withdraw_add_kf, container, false);

        bindViews(rootView);

        // Back calls dismiss directly and returns false, so the key is not consumed. Unlike
        // closeDialog, this path does not notify callback; onDismiss cancels the timer.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK ){
                    dismiss();
                }
                return false;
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
        // Also reached when closeDialog or the back key dismisses, so the countdown stops and no
        // tick updates the views afterwards.
        showing = false;
        cancelCountdown();
    }
}
