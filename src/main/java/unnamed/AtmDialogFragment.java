/*
 * Shows a heavily dimmed, non-cancelable dialog with three looping Lottie animations and one
 * button, and tracks whether it is on screen. onCreateView styles the window, inflates the layout
 * and calls initViews, which starts the animations, sets atmShown and refreshes AdManager2. Every
 * view creation also stores false under the Hawk key "KEY_SHOW_ATM_DIALOG". show tries a normal
 * transaction and falls back to showAllowingStateLoss on any exception. The button runs the
 * caller's DialogDismissListener and then dismisses; atmShown is cleared both there and in
 * onDismiss.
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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.orhanobut.hawk.Hawk;
import com.quliang.jsb.R;

import java.lang.reflect.Field;

public class AtmDialogFragment extends DialogFragment implements View.OnClickListener {
    private Dialog dialog;
    private Activity activity;
    /**
     * True from initViews until the dismiss button is pressed or onDismiss runs; read through
     * isAtmShown.
     */
    private boolean atmShown;
    private DialogDismissListener callback;

    /**
     * Runs on every view creation, so the animations restart and AdManager2 is refreshed again
     * after each re-creation.
     */
    private void initViews(View root) {
        atmShown = true;
        root.findViewById(R.id.goMoneyTv).setOnClickListener(this);
        LottieAnimationView coinAnimation = root.findViewById(R.id.atmMoneyIv);
        LottieAnimationView guideAnimation = root.findViewById(R.id.atmguideIv);
        LottieAnimationView textAnimation = root.findViewById(R.id.atmTextLv);
        textAnimation.setRenderMode(RenderMode.AUTOMATIC);
        textAnimation.setImageAssetsFolder("dayatmtext");
        textAnimation.setAnimation("dayatmtext.json");
        textAnimation.loop(true);
        textAnimation.playAnimation();
        coinAnimation.setRenderMode(RenderMode.AUTOMATIC);
        coinAnimation.setImageAssetsFolder("atmmoney");
        coinAnimation.setAnimation("atmmoney.json");
        coinAnimation.loop(true);
        coinAnimation.playAnimation();
        guideAnimation.setRenderMode(RenderMode.AUTOMATIC);
        guideAnimation.setImageAssetsFolder("atmguide");
        guideAnimation.setAnimation("atmguide.json");
        guideAnimation.loop(true);
        guideAnimation.playAnimation();
        // Uses the activity captured at the top of onCreateView, after all three animations have
        // been started.
        AdManager2.getInstance(activity).refresh();
    }

    public static AtmDialogFragment newInstance() {
        AtmDialogFragment fragment = new AtmDialogFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Same sequence as the sign-in dialog: remove(this) and commit() run before the superclass
        // show, and any exception switches to showAllowingStateLoss.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this);
            ft.commit();
            super.show(manager, tag);
        } catch (Exception e) {
            // commit() after the host has saved its state throws IllegalStateException; the
            // fallback uses commitAllowingStateLoss, which does not throw in that case.
            showAllowingStateLoss(manager, tag);
        }
    }

    public void setCallback(DialogDismissListener callback) {
        this.callback = callback;
    }

    /**
     * Sets the private field "mDismissed" to false and "mShownByMe" to true by reflection. Failures are
     * printed and the add/commitAllowingStateLoss transaction still runs.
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
        // The two flags are set before the add so the fragment's state matches what a normal show
        // would leave.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goMoneyTv) {
            onGoMoneyClicked();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialog = getDialog();
        activity = getActivity();
        // Window styling only happens when both the dialog and the activity exist; the inflate
        // below runs either way.
        if (dialog != null && activity != null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            android.view.WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            // 0.9 darkens nearly all of the content behind the dialog.
            window.setDimAmount(0.9f);
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View root = inflater.inflate(R.layout.dialog_atm_layout, container, false);
        initViews(root);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for KEYCODE_BACK consumes both the down and up events, so
                // together with setCancelable(false) the button is the only control here that
                // closes the dialog.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        // Written after initViews on each view creation, so the stored value is false once the
        // dialog has been built.
        Hawk.put("KEY_SHOW_ATM_DIALOG", false);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Also cleared here because dismissal can come from paths other than onGoMoneyClicked.
        atmShown = false;
    }

    public void onGoMoneyClicked() {
        // The callback fires before dismissAllowingStateLoss(). An exception from it is only printed, so the
        // callback has already run even if closing fails.
        if (callback != null) callback.onDismiss();
        atmShown = false;
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isAtmShown() {
        return atmShown;
    }
}
