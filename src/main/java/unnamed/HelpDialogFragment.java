/*
 * Shows a centered help dialog with two numbered paragraphs, each with one colored, non-underlined
 * ClickableSpan. show first removes the fragment and then calls DialogFragment.show. If that
 * throws, showAllowingStateLoss sets DialogFragment's private dismissal fields by reflection and
 * adds the fragment with commitAllowingStateLoss. The shown flag is set when the view is built, is
 * cleared by hide and onDismiss, and is reported by isDialogShowing.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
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

import com.quliang.jsb.R;

import java.lang.reflect.Field;

public class HelpDialogFragment extends androidx.fragment.app.DialogFragment implements View.OnClickListener {
    private Activity activity;
    private android.app.Dialog dialog;
    /**
     * True from view creation until the dialog is hidden or dismissed by any path.
     */
    private boolean shown = false;
    private TextView descTv1;
    private TextView descTv2;
    private DialogDismissListener listener;
    /**
     * Uses the state-loss variant so closing does not throw after the host has saved its state.
     */
    private void hide() {
        dismissAllowingStateLoss();
        shown = false;
    }

    /**
     * Needs descTv1 and descTv2 already bound, which bindViews does before calling this.
     */
    private void setupDescriptions() {
        SpannableStringBuilder firstText = new SpannableStringBuilder();
        firstText.append("1.您可以在WiFi极速宝内玩，抽红包，大转盘，猜成语等游戏，获得金币奖励，可直接提现。");
        // The span covers characters 30 to 42, since the end index is exclusive. The indices count
        // chars of the appended text, so editing the text means recounting them, and an end past
        // the text length makes setSpan throw.
        firstText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
            }

            // Draws the span in green without an underline; the empty onClick means a tap on it
            // does nothing further.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                //使用自定义颜色
                ds.setColor(Color.parseColor("#0BD79B"));
                ds.setUnderlineText(false);//去掉链接下划线
            }
        }, 30, 43, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps to a ClickableSpan, and the transparent highlight
        // hides the color that would flash on a tap.
        descTv1.setMovementMethod(LinkMovementMethod.getInstance());
        descTv1.setText(firstText);
        descTv1.setHighlightColor(Color.TRANSPARENT);

        SpannableStringBuilder secondText = new SpannableStringBuilder();
        secondText.append("2.本充电app需记住不要退出app进行充电，无法获得金币奖励。您可以在本app关闭屏幕同样能获得金币奖励，电量球满时需要手动释放否则无法继续积累金币。WiFi极速宝采用独家充电技术，让充电更快并将充电的电量转换为金币。");
        // Same styling as the first paragraph, over characters 76 to 108.
        secondText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                //使用自定义颜色
                ds.setColor(Color.parseColor("#0BD79B"));
                ds.setUnderlineText(false);//去掉链接下划线
            }
        }, 76, 109, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descTv2.setMovementMethod(LinkMovementMethod.getInstance());
        descTv2.setText(secondText);
        descTv2.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * The arguments bundle is empty; no values are passed in.
     */
    public static HelpDialogFragment newInstance() {
        HelpDialogFragment fragment = new HelpDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void bindViews(View view) {
        // Marks the dialog as shown as soon as its view is built, before it is on screen.
        shown = true;
        descTv1 = view.findViewById(R.id.des_tv_1);
        descTv2 = view.findViewById(R.id.des_tv_2);
        View closeIv = view.findViewById(R.id.closeIv);
        // Taps on the close icon go to this fragment's onClick.
        closeIv.setOnClickListener(this);
        setupDescriptions();
    }

    /**
     * Display the dialog by adding the fragment to the given FragmentManager directly.
     *
     * @param manager The FragmentManager this fragment will be added to.
     * @param tag     The tag for this fragment.
     */
    public void showAllowingStateLoss(androidx.fragment.app.FragmentManager manager, String tag) {
        try {
            // Clears the dismissed flag and sets the shown-by-me flag, matching what
            // DialogFragment.show records, so dismissal works on a fragment added this way. Lookup
            // failures are only printed, and the add still happens.
            Field fDismissed = androidx.fragment.app.DialogFragment.class.getDeclaredField("mDismissed");
            fDismissed.setAccessible(true);
            fDismissed.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }
        try {
            Field fShownByMe = androidx.fragment.app.DialogFragment.class.getDeclaredField("mShownByMe");
            fShownByMe.setAccessible(true);
            fShownByMe.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }

        // commitAllowingStateLoss lets the add go through after the host has saved its state,
        // where commit would throw.
        androidx.fragment.app.FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Any exception from this transaction or from super.show falls back to showAllowingStateLoss
     * with the same manager and tag.
     */
    @Override
    public void show(androidx.fragment.app.FragmentManager manager, String tag) {
        //防止FragmentManager状态改变异常导致崩溃
        try {
            // Commits a removal of this fragment before super.show adds it again under the given
            // tag.
            androidx.fragment.app.FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this);
            ft.commit();
            super.show(manager, tag);
        } catch (Exception e) {
            showAllowingStateLoss(manager, tag);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled: it hides the dialog, then notifies the dismiss listener
        // if one is set.
        switch (v.getId()) {
            case R.id.closeIv:
                hide();
                if (listener != null) {
                    listener.onDismiss();
                }
                break;
            default:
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
        // The dialog already exists when the view is created, so its window can be configured
        // before the view is returned.
        dialog = getDialog();
        activity = getActivity();

        if (dialog != null && activity != null) {
            // Touching outside cancels the dialog, and the transparent window background leaves
            // only the layout's own drawing visible.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER; //可设置dialog的位置
            window.setAttributes(lp);
            ColorDrawable colorDrawable = new ColorDrawable();
            colorDrawable.setColor(Color.TRANSPARENT);
            window.setBackgroundDrawable(colorDrawable);
        }
        View rootView = inflater.inflate(R.layout.help_dialog_layout, container, false);
        bindViews(rootView);
        // Back is consumed here and closes through hide, which clears shown but, unlike the close
        // icon, does not call the dismiss listener.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hide();
                    return true;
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
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Resets shown for every dismissal path, including outside touches that bypass hide.
        super.onDismiss(dialog);
        shown = false;
    }

    public boolean isDialogShowing() {
        return shown;
    }

}
