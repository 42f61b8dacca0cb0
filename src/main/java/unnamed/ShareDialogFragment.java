package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.orhanobut.hawk.Hawk;
import com.quliang.jsb.R;

/**
 * Top-anchored share dialog with a pulsing share button. Close it with dismissDialog so the
 * showing flag stays in step.
 */
public class ShareDialogFragment extends DialogFragment implements View.OnClickListener {


    private ImageView shareButton;
    private AnimatorSet animatorSet;
    private boolean showing;
    private DialogCallback shareListener;
    private Dialog dialog;
    private Activity activity;

    /**
     * Called from onCreateView, so showing turns true when the view is built, not when show is
     * called. The pulse runs 1 to 0.95 to 1.05 and back, 2000 ms per pass, and repeats until
     * the view is destroyed.
     */
    private void startShareAnimation(View view) {
        showing = true;
        // 关联UI控件
        shareButton = view.findViewById(R.id.share_btn);
        shareButton.setOnClickListener(this);

        animatorSet = new AnimatorSet();

// 创建缩放动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(shareButton, "scaleX", 1f, 0.95f, 1.05f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(shareButton, "scaleY", 1f, 0.95f, 1.05f);

// 设置重复动画
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);

// 设置动画的插值器和持续时间
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(2000);

// 将动画添加到AnimatorSet
        animatorSet.play(scaleX).with(scaleY);

// 开始动画
        animatorSet.start();
    }

    public static ShareDialogFragment newInstance() {
        ShareDialogFragment fragment = new ShareDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * 显示弹窗
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {

            // The fragment is passed to remove in its own transaction before super.show runs. Any
            // exception in this sequence falls back to showByReflection.
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(this);
            transaction.commit();
            super.show(manager, tag);
        } catch (Exception e) {
            //容错机制
            showByReflection(manager, tag);
        }

    }

    /**
     * 设置分享按钮的监听事件
     *
     * @param shareListener
     */
    public void setShareListener(DialogCallback shareListener) {
        this.shareListener = shareListener;
    }


    /**
     * 反射来实现FragmentDialog的弹出，
     *
     * @param manager
     * @param tag
     */
    public void showByReflection(FragmentManager manager, String tag) {
        /*
         * 通过反射修改弹窗的显示状态字段后，再直接提交事务
         */
        try {
            // Sets DialogFragment's private field mDismissed to false and mShownByMe to true. A missing field
            // or access failure is only printed, and the transaction below is still committed.
            java.lang.reflect.Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            java.lang.reflect.Field shownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }



    @Override
    public void onClick(View v) {
        // Tapping the share button reports onCancel to the listener, not a separate share event,
        // and then closes the dialog.
        if (v.getId() == R.id.share_btn) {
            if (shareListener != null) {
                shareListener.onCancel();
            }
            dismissDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        dialog = getDialog();
        activity = getActivity();
        // Window settings apply only when both the dialog and its activity exist; otherwise the
        // view is still inflated and returned.
        if (dialog != null && activity != null) {

            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.TOP;
            window.setDimAmount(0.85f);
            window.setAttributes(lp);
            //设置dialog主体内容区域的背景
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View view = inflater.inflate(R.layout.dialog_share_layout, container, false);

        startShareAnimation(view);
        // Back is consumed and routed through dismissDialog; every other key falls through to
        // default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissDialog();
                    return true;
                }
                return false;
            }
        });
        // Each time the view is built, the stored KEY_SHOW_ATM_DIALOG flag is reset to false.
        Hawk.put("KEY_SHOW_ATM_DIALOG", false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pulse never ends on its own; it stops with the view it scales.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }



    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        showing = false;
    }

    /**
     * 外部请使用这个关闭dialog
     */
    public void dismissDialog() {
        // Cleared before dismissAllowingStateLoss so isShowing reads false even if it throws; that exception is
        // printed and swallowed.
        showing = false;
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean isShowing() {
        return showing;
    }
}
