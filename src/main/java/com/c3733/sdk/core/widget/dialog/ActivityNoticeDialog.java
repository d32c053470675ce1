/*
 * Shows the activity notice as a card dialog and turns the way it closes into one boolean for an
 * OnDialogResultListener. The setters only store text. prepare reads that text once to build the
 * card, so text set after prepare is not shown. Every close ends in onDismiss, which reports
 * confirmed. confirmed is true only when the click came from the button that addButtonRow
 * returned.
 */
package com.c3733.sdk.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.view.dialog.BaseDialog;

/**
 * The activity notice: a title and a message. "今日不再提示" reports onResult(true); "关闭" or any
 * other way of closing reports onResult(false). Set title and message, then prepare(), then
 * show().
 */
public final class ActivityNoticeDialog extends Dialog implements View.OnClickListener,
        DialogInterface.OnDismissListener {
    private String title;
    private String message;
    private OnDialogResultListener resultListener;
    private TextView confirmButton;
    /**
     * onClick sets this before calling dismiss, so onDismiss can read the choice; it stays false
     * when the dialog closes any other way.
     */
    private boolean confirmed;

    public ActivityNoticeDialog(Context context) {
        super(context);
        BaseDialog.plain(this);
        setOnDismissListener(this);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResultListener(OnDialogResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * Builds the views from the title and message set so far.
     */
    public void prepare() {
        Context context = getContext();
        LinearLayout root = BaseDialog.createCard(context);
        TextView titleView = CoreUtils.createTextView(context, this.title, 0xffff6905, CoreUtils.scale(36));
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView, LinearLayout.LayoutParams.MATCH_PARENT, CoreUtils.scale(100));
        TextView messageView = CoreUtils.createTextView(context, this.message, 0xff333333, CoreUtils.scale(30));
        messageView.setGravity(Gravity.LEFT);
        messageView.setPadding(CoreUtils.scale(30), 0, CoreUtils.scale(30), CoreUtils.scale(40));
        root.addView(messageView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The returned button is kept so that onClick can tell the two buttons apart by identity.
        this.confirmButton = BaseDialog.addButtonRow(root, "关闭", "今日不再提示", this);
        setContentView(root);
        // This comes after setContentView: the window width is fixed at scale(600) and its height
        // follows the content.
        getWindow().setLayout(CoreUtils.scale(600), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View view) {
        this.confirmed = view == this.confirmButton;
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.resultListener != null) {
            this.resultListener.onResult(this.confirmed);
        }
    }
}
