/*
 * Shows picker content either as an overlay added to a decor view or inside a Dialog, depending on
 * config.isDialog. Callers set config and gravity first. They then call initViews to build the
 * containers, and initAnimations to load the in and out animations. In overlay mode, show adds
 * rootLayout to config.decorView and plays the in animation. dismiss plays the out animation, then
 * removeView posts the detach and notifies the dismiss callback. The back key and the optional
 * outside touch both lead to dismiss.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.R;

/**
 * 选择器弹窗基类
 */

public class BasePickerPopup  {

    protected View anchorView;

    /**
     * When true, show and dismiss animate contentContainer, so inAnimation and outAnimation must
     * already be loaded by initAnimations.
     */
    private boolean animationEnabled = true;

    private Animation inAnimation;
    private Animation outAnimation;

    /**
     * Read everywhere (isDialog, cancelable, decorView, backgroundColor) and never null-checked,
     * so it must be assigned before initViews or any mode check.
     */
    protected PickerConfig config;

    private Context context;

    /**
     * 顶层容器
     */
    private ViewGroup rootLayout;

    /**
     * 内容容器
     */
    protected ViewGroup contentContainer;

    /**
     *  内容布局的对齐方式
     */
    protected int gravity = Gravity.BOTTOM;

    /**
     * 是否正在dismiss
     */
    private boolean isDismissing;

    /**
     * 该控件是否被附加到DecorView
     */
    private boolean isAttached;

    /**
     *  Dialog模式下的容器
     *  dialogContainer是直接包含contentContainer的一层容器
     */
    private ViewGroup dialogContainer;
    private Dialog dialog;
    private OnPickerDismissListener dismissCallback;

    public BasePickerPopup(Context context) {
        this.context = context;
    }

    /**
     * Builds the Dialog only once initViews has inflated dialogContainer; otherwise dialog stays
     * null and showDialog, hideDialog and updateCancelable do nothing. Every dialog dismissal
     * reaches dismissCallback through the dismiss listener.
     */
    public void initDialog(){
        if (dialogContainer != null) {
            dialog = new Dialog(context, R.style.custom_dialog2);
            dialog.setCancelable(config.cancelable);
            dialog.setContentView(dialogContainer);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.picker_view_scale_anim);
                window.setGravity(Gravity.CENTER);
            }
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (dismissCallback != null) {
                        dismissCallback.onDismiss(BasePickerPopup.this);
                    }
                }
            });
        }
    }

    public boolean isDialogMode(){
        return config.isDialog;
    }


    /**
     * Both modes inflate the same layout and find content_container inside it, with full width,
     * wrapped height and bottom gravity; dialog mode adds 30-pixel side margins. Key handling
     * comes last because setFocusableAndKeys needs the container created here.
     */
    protected void initViews() {
        //处理Dialog的默认布局
        ViewGroup.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        LayoutInflater inflater = LayoutInflater.from(context);
        if (isDialogMode()) {
            dialogContainer =  (ViewGroup) inflater.inflate( R.layout.layout_basepickerview, null, false);
            dialogContainer.setBackgroundColor(Color.TRANSPARENT);
            contentContainer = dialogContainer.findViewById(R.id.content_container);
            ((FrameLayout.LayoutParams)contentParams).leftMargin = 30;
            ((FrameLayout.LayoutParams)contentParams).rightMargin = 30;
            contentContainer.setLayoutParams(contentParams);
            initDialog();
            // A click on the dialog container dismisses, which in dialog mode closes the Dialog.
            dialogContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        } else {
            //如果没有自己指定Root,则采用Window的最外层视图
            if (config.decorView == null) {
                // Falls back to the window's decor view, which requires context to be an Activity,
                // or the cast fails.
                config.decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            }
            // decorView is passed only to supply layout params; the view is added later by show.
            rootLayout = (ViewGroup) inflater.inflate(R.layout.layout_basepickerview, config.decorView, false);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootLayout.setLayoutParams(params);
            // -1 keeps the layout's own background.
            if (config.backgroundColor != -1) {
                rootLayout.setBackgroundColor(config.backgroundColor);
            }
            contentContainer = rootLayout.findViewById(R.id.content_container);
            contentContainer.setLayoutParams(contentParams);
        }

        setFocusableAndKeys(true);
    }

    /**
     * Has effect only in overlay mode, since rootLayout stays null in dialog mode.
     */
    protected BasePickerPopup setOutsideTouchable(boolean outsideTouchable) {
        if (rootLayout != null) {
            View outmost = rootLayout.findViewById(R.id.outmost_container);
            if (outsideTouchable) {
                outmost.setOnTouchListener(touchListener);
            } else {
                outmost.setOnTouchListener(null);
            }
        }
        return this;
    }

    /**
     * Dialog mode always reports false. In overlay mode, isAttached also covers the time between
     * show setting it and the posted removal clearing it.
     */
    public boolean isShowing() {
        if(isDialogMode()){
            return false;
        }
        return rootLayout.getParent() != null || isAttached;
    }

    /**
     * Consumes only the BACK key-down while showing; the key-up and other keys pass on.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (isShowing()) {
                    dismiss();
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Dismisses on the first touch-down but returns false, so the touch is not consumed.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dismiss();
            }
            return false;
        }
    };

    public void show() {
        if (isDialogMode()) {
            showDialog();
        } else {
            // Prevents adding rootLayout twice, which would make addView throw because the view
            // already has a parent.
            if (isShowing()) return;
            isAttached = true;
            addViewAndAnimate(rootLayout);
            rootLayout.requestFocus();
        }
    }

    private void showDialog(){
        if(dialog != null){
            dialog.show();
        }
    }

    private void hideDialog(){
        if(dialog != null){
            dialog.dismiss();
        }
    }


    private void addViewAndAnimate(View view) {
        config.decorView.addView(view);
        if (animationEnabled) {
            contentContainer.startAnimation(inAnimation);
        }
    }

    /**
     * Must run after gravity is final, since both animation resources are chosen from it.
     */
    protected void initAnimations() {
        inAnimation = createInAnimation();
        outAnimation = createOutAnimation();
    }


    private Animation createInAnimation() {
        int res = PickerAnimUtils.getAnimationRes(gravity, true);
        return AnimationUtils.loadAnimation(context, res);
    }

    public void dismiss() {
        if (isDialogMode()) {
            hideDialog();
        } else {
            // Repeated calls during the out animation are ignored; only removeView's posted task
            // clears the flag.
            if (isDismissing) {
                return;
            }
            if (animationEnabled) {
                // A fresh listener replaces any earlier one, so removeView runs once when this
                // animation ends.
                outAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        removeView();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                contentContainer.startAnimation(outAnimation);
            } else {
                removeView();
            }
            // The posted reset in removeView always runs after this line, so the flag cannot stay
            // set after removal.
            isDismissing = true;
        }
    }

    public void removeView() {
        // Posting defers the removal to a later message, outside the animation-end callback. Only
        // then are isAttached and isDismissing cleared and dismissCallback notified.
        config.decorView.post(new Runnable() {
            @Override
            public void run() {
                config.decorView.removeView(rootLayout);
                isAttached = false;
                isDismissing = false;
                if (dismissCallback != null) {
                    dismissCallback.onDismiss(BasePickerPopup.this);
                }
            }
        });
    }

    private Animation createOutAnimation() {
        int res = PickerAnimUtils.getAnimationRes(gravity, false);
        return AnimationUtils.loadAnimation(context, res);
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    /**
     * Reapplies config.cancelable after it changes; in overlay mode there is no dialog and nothing
     * happens.
     */
    public void updateCancelable() {
        if (dialog != null) {
            dialog.setCancelable(config.cancelable);
        }
    }

    /**
     * Picks the container for the current mode, which initViews must already have created; false
     * also removes the back-key listener.
     */
    public void setFocusableAndKeys(boolean focusable) {
        ViewGroup parentView = isDialogMode() ? dialogContainer : rootLayout;
        parentView.setFocusable(focusable);
        parentView.setFocusableInTouchMode(focusable);
        if (focusable) {
            parentView.setOnKeyListener(keyListener);
        }else {
            parentView.setOnKeyListener(null);
        }
    }
}
