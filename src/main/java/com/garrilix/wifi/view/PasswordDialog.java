/*
 * Dialog with a fixed app style whose content view the caller supplies; cancelable decides whether
 * the back key can dismiss it.
 */
package com.garrilix.wifi.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.quliang.jsb.R;

/**
 * 输入 WiFi 密码的对话框，内容视图由调用方填好后交给 setDialogContent。
 */
public class PasswordDialog extends Dialog {

    public PasswordDialog(Context context, boolean cancelable) {
        super(context, R.style.custom_dialog2);
        setCancelable(cancelable);
    }

    public void setDialogContent(View contentView) {
        setContentView(contentView);
    }
}
