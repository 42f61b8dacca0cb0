/*
 * Shows a top-anchored, non-cancelable sign-in dialog whose grid lists the days of a HomeSignTask
 * and lets the user claim today's reward or a make-up day. The caller passes the task through
 * show(manager, tag, signTask). onCreateView styles the window, inflates the layout and calls
 * initViews, which wires the close and sign buttons and binds the grid through a CommonAdapter.
 * Claims go through markSigned, which reports the bean to OnSignRewardListener, marks the matching
 * day as claimed and refreshes the grid, so the cells and the sign button redraw from the updated
 * beans. dialogShown tracks visibility.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garrilix.wifi.bean.HomeMainSignBean;
import com.garrilix.wifi.bean.HomeSignTask;
import com.quliang.jsb.R;

import java.lang.reflect.Field;
import java.util.List;

public class SignInDialogFragment extends DialogFragment implements View.OnClickListener {
    private TextView signInButton;
    private GridView signGrid;
    private TextView descText;
    private Dialog dialog;
    private Activity activity;
    /**
     * Set in initViews and cleared by hideDialog and onDismiss.
     */
    private boolean dialogShown;
    private DialogDismissListener dismissCallback;
    private HomeSignTask signTask;
    private List<HomeMainSignBean> signList;
    private CommonAdapter<HomeMainSignBean> signAdapter;
    /**
     * Set only when convert draws today's unsigned cell. It stays null until that cell is drawn,
     * or for good if today is already signed.
     */
    private HomeMainSignBean todaySignBean;
    private OnSignRewardListener signListener;

    /**
     * The listener runs first, then the local state changes. Example: today is day 3 and unsigned,
     * and the sign button is pressed; the listener gets the day-3 bean, that list entry becomes
     * is_signed 1 with status "已领取", and the refresh redraws day 3 as signed and disables the
     * button.
     */
    private void markSigned(HomeMainSignBean bean) {
        if (signListener != null) {
            signListener.onSignRewarded(bean);
        }
        // With a null bean, the listener has already been called with null, and nothing in the
        // list changes.
        if (signList != null && bean != null) {
            for (HomeMainSignBean item : signList) {
                // Matches on the day number and updates only the first entry with that day.
                if (bean.getDay() == item.getDay()) {
                    item.setIs_signed(1);
                    item.setStatus("已领取");
                    break;
                }
            }
            if (signAdapter != null) {
                // The refresh re-runs convert for visible cells, which also updates signInButton
                // from today's bean.
                signAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The flag is cleared and the callback runs before dismissAllowingStateLoss(). onDismiss does not call the
     * callback, so only this path notifies it.
     */
    private void hideDialog() {
        dialogShown = false;
        if (dismissCallback != null) dismissCallback.onDismiss();
        dismissAllowingStateLoss();
    }

    private void bindSignList() {
        // With no days to show, the dialog closes from inside onCreateView and the dismiss
        // callback fires at once.
        if (signTask == null || signTask.getList() == null || signTask.getList().isEmpty()) {
            hideDialog();
            return;
        }
        signList = signTask.getList();
        descText.setText(signTask.getSign_hot());
        // convert tests the "补签" status first, then today, then every other day, so a bean marked
        // "补签" takes the make-up path even when it is today.
        signAdapter = new CommonAdapter<HomeMainSignBean>(activity, R.layout.item_sign_in, signList) {

            @Override
            public void convert(ViewHolder holder, final HomeMainSignBean bean, int position) {
                RelativeLayout layout = (RelativeLayout) holder.getView(R.id.signInItemLay);
                TextView redTv = (TextView) holder.getView(R.id.signRedTv);
                TextView statusTv = (TextView) holder.getView(R.id.signStatusTv);
                // The highlighted background depends only on whether the bean is today, not on its
                // status.
                if (bean.isIs_today()) {
                    layout.setBackgroundResource(R.mipmap.xrhl_picbg_focus);
                } else {
                    layout.setBackgroundResource(R.mipmap.xrhl_picbg_default);
                }
                if ("补签".equals(bean.getStatus())) {
                    redTv.setBackgroundResource(R.mipmap.xrhl_icon_receive);
                    redTv.setText(Html.fromHtml(context.getString(R.string.home_sign_red_money, bean.getMoney())));
                    statusTv.setBackgroundResource(R.drawable.bg_shape_red_line);
                    statusTv.setTextColor(Color.parseColor("#FF2F13"));
                    statusTv.setText("补签");
                    // Only make-up cells get a click listener; today's reward is claimed through
                    // the sign button.
                    layout.setOnClickListener(v -> onSignClick(bean, v));
                } else if (bean.isIs_today()) {
                    // A signed today greys out the button with "明日再来" and disables it, so a second
                    // claim through it is blocked after the refresh.
                    if (bean.getIs_signed() == 1) {
                        redTv.setBackgroundResource(R.mipmap.xrhl_icon_complete);
                        redTv.setText("");
                        statusTv.setText("已签到");
                        if (signInButton != null) {
                            signInButton.setText("明日再来");
                            signInButton.setTextColor(Color.parseColor("#999999"));
                            signInButton.setEnabled(false);
                        }
                    } else {
                        // Remembered so the sign button's click can pass this bean to markSigned.
                        todaySignBean = bean;
                        redTv.setBackgroundResource(R.mipmap.xrhl_icon_receive);
                        redTv.setText(Html.fromHtml(context.getString(R.string.home_sign_red_money, bean.getMoney())));
                        statusTv.setText("今天");
                        if (signInButton != null) {
                            signInButton.setText("点我签到");
                            signInButton.setTextColor(Color.WHITE);
                            signInButton.setEnabled(true);
                        }
                    }
                    statusTv.setBackgroundResource(0);
                    statusTv.setTextColor(Color.parseColor("#FF3012"));
                } else {
                    // Other days show the complete icon only when signed and the status is not
                    // "未领取"; otherwise they show the grey icon with the amount.
                    if (bean.getIs_signed() == 1 && !TextUtils.equals("未领取", bean.getStatus())) {
                        redTv.setBackgroundResource(R.mipmap.xrhl_icon_complete);
                        redTv.setText("");
                    } else {
                        redTv.setBackgroundResource(R.mipmap.xrhl_icon_gray);
                        redTv.setText(Html.fromHtml(context.getString(R.string.home_sign_red_money, bean.getMoney())));
                    }
                    statusTv.setBackgroundResource(0);
                    statusTv.setText("第" + bean.getDay() + "天");
                }
            }

            private void onSignClick(HomeMainSignBean bean, View view) {
                // After a make-up claim, the status becomes "已领取", so the next convert moves that
                // cell to the last branch, where it shows the complete icon.
                if (bean.getIs_signed() != 1) {
                    markSigned(bean);
                }
            }
        };
        signGrid.setAdapter(signAdapter);
    }

    private void initViews(View root) {
        dialogShown = true;
        ImageView close = root.findViewById(R.id.closeIv);
        signInButton = root.findViewById(R.id.signInTv);
        descText = root.findViewById(R.id.desTv);
        signGrid = root.findViewById(R.id.signInGv);
        close.setOnClickListener(this);
        signInButton.setOnClickListener(this);
        // Called last because it writes to descText and signGrid, which must already be assigned.
        bindSignList();
    }

    public static SignInDialogFragment newInstance() {
        SignInDialogFragment fragment = new SignInDialogFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void setDismissCallback(DialogDismissListener dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public void setSignListener(OnSignRewardListener listener) {
        this.signListener = listener;
    }

    public void show(FragmentManager manager, String tag, HomeSignTask signTask) {
        // Stored before show so the data is present when onCreateView binds the grid.
        this.signTask = signTask;
        show(manager, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // remove(this) and commit() on a transaction from beginTransaction() run before the superclass show. Any
        // exception from these steps switches to showAllowingStateLoss.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this);
            ft.commit();
            super.show(manager, tag);
        } catch (Exception e) {
            // commit() after the host has saved its state throws IllegalStateException; the
            // fallback commits with state loss allowed instead.
            showAllowingStateLoss(manager, tag);
        }
    }

    /**
     * Sets DialogFragment's private field "mDismissed" to false and "mShownByMe" to true by reflection. If a
     * field cannot be set, the error is printed and add(this, tag) with commitAllowingStateLoss() still runs.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // Adjust the dialog fragment's internal state flags before adding it directly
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

    public boolean isDialogShown() {
        return dialogShown;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeIv:
                hideDialog();
                break;
            case R.id.signInTv:
                // If today's cell has not been drawn, or today is already signed, todaySignBean is
                // null and the listener receives null.
                markSigned(todaySignBean);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialog = getDialog();
        activity = getActivity();
        if (dialog != null && activity != null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            android.view.WindowManager.LayoutParams params = window.getAttributes();
            // The window is pinned to the top, and unlike the ATM dialog no dim amount is set
            // here.
            params.gravity = Gravity.TOP;
            window.setAttributes(params);
            // A transparent background, so only the inflated layout is drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View root = inflater.inflate(R.layout.dialog_user_sign_in, container, false);
        initViews(root);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming KEYCODE_BACK keeps the back key from closing the dialog, so only the
                // close button or an empty task list closes it here.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Covers dismissals that do not go through hideDialog; the dismiss callback is not called
        // on this path.
        dialogShown = false;
    }

    /**
     * Called before the grid is updated, and called with null when the sign button is pressed
     * while todaySignBean is unset.
     */
    public interface OnSignRewardListener {
        void onSignRewarded(HomeMainSignBean signBean);
    }
}
