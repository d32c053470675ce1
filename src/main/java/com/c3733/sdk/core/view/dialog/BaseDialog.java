package com.c3733.sdk.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.ToastUtil2;

/**
 * A title-less dialog on a transparent window whose content comes from createView, which runs
 * inside this constructor.
 */
public abstract class BaseDialog extends Dialog {

    protected Context context;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(createView(context));
    }

    protected abstract View createView(Context context);

    /**
     * Sets the window width in px; the height follows the content.
     */
    protected void setDialogWidth(int width) {
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected int dp(int value) {
        return CoreUtils.scale(value);
    }

    protected void showToast(String message) {
        ToastUtil2.show(message);
    }

    public void close() {
        dismiss();
    }

    /**
     * True when a server reply's message needs no toast of its own: it is empty.
     */
    public static boolean handleResponseMessage(BaseDialog dialog, String message) {
        return TextUtils.isEmpty(message);
    }
}
