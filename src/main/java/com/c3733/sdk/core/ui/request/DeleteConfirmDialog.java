/*
 * Asks the user to confirm deleting an account, using a RelativeLayout panel inside an
 * AlertDialog, with every view placed by absolute margins. The panel holds a message area, a
 * divider, then a cancel button on the left and a confirm button on the right, split by a 1-wide
 * line. Both buttons dismiss the dialog, and only confirm runs the DeleteAction given to
 * setCallback. AccountItemView creates one per tap and chains setCallback(...).show(), so the
 * callback is in place before any click.
 */
package com.c3733.sdk.core.ui.request;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.widget.BaseRelativeLayout;

@SuppressLint("ResourceAsColor")
public final class DeleteConfirmDialog extends BaseRelativeLayout {

    private Button confirmButton;
    private Button cancelButton;
    private TextView messageView;
    private Dialog dialog;
    private DeleteAction callback;

    public DeleteConfirmDialog(Context context) {
        super(context);
    }

    /**
     * Returns this so the call can be chained straight into show.
     */
    public DeleteConfirmDialog setCallback(DeleteAction callback) {
        this.callback = callback;
        return this;
    }

    @Override protected void setupContent(Context context) {}

    @Override protected void initViews(Context context) {
        setBackgroundDrawable(CoreUtils.createRoundDrawable(Color.WHITE, dp(5)));
        messageView = CoreUtils.createTextView(context, "确认要删除账号？", 0xff333333, dp(32));
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, dp(160));
        addView(messageView, lp);
        View divider = new View(context);
        divider.setBackgroundColor(0xffe5e5e5);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, dp(1));
        // The message area is dp(160) tall, so a margin of dp(159) puts this 1-high line on its
        // last row, and the buttons starting at dp(160) sit just below it.
        lp.topMargin = dp(159);
        addView(divider, lp);
        cancelButton = new Button(context);
        cancelButton.setPadding(0, 0, 0, 0);
        cancelButton.setTextColor(0xff333333);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(32));
        cancelButton.setText("取消");
        cancelButton.setGravity(Gravity.CENTER);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed},
                CoreUtils.createRoundDrawable(0xffe5e5e5, 0, dp(5), 0, 0));
        states.addState(new int[]{}, CoreUtils.createRoundDrawable(Color.TRANSPARENT, 0, dp(5), 0, 0));
        cancelButton.setBackgroundDrawable(states);
        // Two dp(240) buttons fill the dp(480) dialog width set in show, meeting at the centred
        // divider.
        lp = new LayoutParams(dp(240), dp(80));
        lp.topMargin = dp(160);
        addView(cancelButton, lp);
        confirmButton = new Button(context);
        confirmButton.setPadding(0, 0, 0, 0);
        confirmButton.setTextColor(0xffff6905);
        confirmButton.setTextSize(16);
        confirmButton.setText("确定");
        confirmButton.setGravity(Gravity.CENTER);
        states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed},
                CoreUtils.createRoundDrawable(0xffe5e5e5, 0, 0, 0, dpToPx(5.0F)));
        states.addState(new int[]{}, CoreUtils.createRoundDrawable(Color.TRANSPARENT, 0, 0, 0, dpToPx(5.0F)));
        confirmButton.setBackgroundDrawable(states);
        lp = new LayoutParams(dp(240), dp(80));
        lp.topMargin = dp(160);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(confirmButton, lp);
        View buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(0xffe5e5e5);
        lp = new LayoutParams(dp(1), dp(80));
        lp.topMargin = dp(160);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(buttonDivider, lp);
    }

    @Override protected void bindListeners() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override public void onClick(View view) {
        // Either button dismisses first, so on confirm the account is removed only after the
        // dialog has closed.
        dialog.dismiss();
        if (view == confirmButton) {
            if (callback != null) {
                // Leads to AccountPopup.removeAccount for the row that opened this dialog.
                callback.confirm();
            }
        }
    }

    public void show() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getContext()).create();
            // Shown before setContentView because an AlertDialog installs its own layout on first
            // show; the window is then made fullscreen.
            dialog.show();
            dialog.setContentView(this,
                    new LayoutParams(dp(480), LayoutParams.WRAP_CONTENT));
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            dialog.show();
        }
    }
}
