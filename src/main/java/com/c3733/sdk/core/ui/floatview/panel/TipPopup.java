/*
 * Builds a card holding the question, a "不再提示" check box and two text buttons, and routes every
 * answer to one optional TipActionListener. "隐藏" dismisses the dialog and passes the box state.
 * "取消" calls cancel(), so it takes the same onCancel path as any other cancel and reports
 * onTipHidden.
 */
package com.c3733.sdk.core.ui.floatview.panel;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.view.dialog.BaseDialog;

/**
 * Asks before the float button is hidden (it was dropped on the close zone). "隐藏" reports
 * onTipDismissed with the "不再提示" box; "取消", back and a tap outside report onTipHidden.
 */
public final class TipPopup extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener {
    private final CheckBox ignoreBox;
    private final TextView cancelButton;
    private final TextView hideButton;
    private TipActionListener listener;

    public TipPopup(Activity activity) {
        super(activity);
        BaseDialog.plain(this);

        LinearLayout layout = BaseDialog.createCard(activity);
        int p = CoreUtils.scale(40);
        // Bottom padding is halved because the buttons below carry their own p/2 vertical padding.
        layout.setPadding(p, p, p, p / 2);
        layout.addView(CoreUtils.createTextView(activity, "确定隐藏悬浮球吗？", Color.BLACK, CoreUtils.scale(30)));
        this.ignoreBox = new CheckBox(activity);
        this.ignoreBox.setText("不再提示");
        this.ignoreBox.setTextColor(0xFF767475);
        layout.addView(this.ignoreBox);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.RIGHT);
        this.cancelButton = CoreUtils.createTextView(activity, "取消", 0xFF767475, CoreUtils.scale(30));
        this.hideButton = CoreUtils.createTextView(activity, "隐藏", 0xFFFF6905, CoreUtils.scale(30));
        this.cancelButton.setPadding(p, p / 2, p, p / 2);
        // With no right padding, the last button's text sits flush with the card's right padding.
        this.hideButton.setPadding(p, p / 2, 0, p / 2);
        buttons.addView(this.cancelButton);
        buttons.addView(this.hideButton);
        layout.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);

        this.cancelButton.setOnClickListener(this);
        this.hideButton.setOnClickListener(this);
        setOnCancelListener(this);
    }

    public void setListener(TipActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == this.hideButton) {
            // Dismissed before reporting. dismiss() does not fire onCancel, so onTipHidden is not
            // reported as well.
            dismiss();
            if (this.listener != null) {
                this.listener.onTipDismissed(this.ignoreBox.isChecked());
            }
        } else {
            cancel();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // With no listener set, every answer only closes the dialog.
        if (this.listener != null) {
            this.listener.onTipHidden();
        }
    }
}
