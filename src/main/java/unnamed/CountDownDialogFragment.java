/*
 * Shows a non-cancelable countdown dialog at the top of the screen. show stores the remaining time
 * and dialog type before the fragment is added, so onCreateView can start the countdown with them.
 * The close button stops the countdown and reports a result to the TaskCallback. When the
 * countdown ends by itself, the dialog closes and a GoldEvent is posted on the default EventBus
 * instead.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;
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

import androidx.fragment.app.DialogFragment;

import cn.iwgang.countdownview.CountdownView;

import com.garrilix.wifi.bean.GoldEvent;
import com.garrilix.wifi.utils.LogUtils;
import com.quliang.jsb.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 倒计时弹窗
 */
public class CountDownDialogFragment extends DialogFragment  implements View.OnClickListener, CountdownView.OnCountdownEndListener {

    private Activity activity;
    private int resultCode = 2;
    private String resultMessage = "0";
    private String logTag = "CountDownDialogFragment";
    private Dialog dialog;
    private TaskCallback callback;
    private CountdownView countdownView;//倒计时
    private long residueTime;//剩余时间
    private String dialogType;
    private TextView closeButton;
    /**
     * True from initView until onDismiss; isReady exposes it.
     */
    private boolean viewInitialized;


    /**
     * Runs from onCreateView, so show must already have set residueTime; the countdown starts as
     * soon as the view exists.
     */
    private void initView(View view) {
        viewInitialized = true;
        countdownView = view.findViewById(R.id.count_down_view);
        closeButton = view.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);
        countdownView.setOnCountdownEndListener(this);
        countdownView.start(residueTime);//倒计时开始
        LogUtils.d(logTag,"initView ResidueTime = "+residueTime+" mDialogType = "+dialogType);

    }
    /**
     * @return A new instance of fragment
     */
    public static CountDownDialogFragment newInstance() {
        CountDownDialogFragment fragment = new CountDownDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Guards the end callback, which can fire after the activity is finishing or the fragment is
     * no longer added.
     */
    private boolean isInvalid() {
        return activity == null || activity.isDestroyed() || activity.isFinishing() || !isAdded() || isDetached();
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    /**
     * The fields are set before super.show because the fragment's view, and so the countdown, is
     * built from them afterwards.
     */
    public void show(FragmentManager manager, String tag,long residueTime,String dialogType) {
        this.dialogType = dialogType;
        this.residueTime = residueTime;
        super.show(manager, tag);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.close_btn){
                // The state-loss variant avoids an exception if the host has already saved its
                // state.
                dismissAllowingStateLoss();
             if(countdownView != null){
                 countdownView.stop();//停止倒计时

             }
            if (callback != null) {
                // The callback gets the fixed resultCode and resultMessage; the countdown-end path
                // never calls it.
                callback.onTaskResult(resultCode, resultMessage);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        dialog = getDialog();
        activity = getActivity();
        // Neither an outside tap nor the back key can cancel the dialog; the key listener below
        // handles back instead.
        if (dialog != null && activity != null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.TOP;
            window.setAttributes(attributes);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View view = inflater.inflate(R.layout.dialog_count_down, container, false);
        initView(view);
        getDialog().setOnKeyListener( new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                   // BACK closes the dialog on both key-down and key-up; returning false leaves
                   // the event unconsumed.
                   if(keyCode == KeyEvent.KEYCODE_BACK){
                       dismissAllowingStateLoss();
                   }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public boolean isReady() {
        return viewInitialized;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        viewInitialized = false;
    }

    /**
     * 倒计时结束
     * @param cv
     */
    @Override
    public void onEnd(CountdownView cv) {
        if (isInvalid()) {
            return;
        }
        // Only a dialog that is still showing is closed and triggers the GoldEvent, which carries
        // dialogType and the home position.
        if (dialog != null && dialog.isShowing()) {
            dismissAllowingStateLoss();
            EventBus.getDefault().post(new GoldEvent(true, dialogType, GoldEvent.POSITION_HOME, ""));
        }
    }
}
