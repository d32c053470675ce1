/*
 * Builds a fixed card dialog once, in the constructor: a centred message, a divider and a close
 * button that only dismisses. setMessage replaces the text, which starts empty, and returns the
 * dialog so a caller can chain show().
 */
package com.c3733.sdk.core.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.view.dialog.BaseDialog;

/**
 * Shows an error message with one close button. Without an activity it uses the current game
 * Activity.
 */
public final class ErrorDialog extends Dialog implements View.OnClickListener {
    private final TextView messageView;

    public ErrorDialog(Activity activity) {
        // The fallback is chosen inside the super call because a Dialog's context is fixed when it
        // is constructed.
        super(activity != null ? activity : GameSDK.defaultSDK().getActivityContext());
        BaseDialog.plain(this);
        LinearLayout root = BaseDialog.createCard(getContext());
        // Kept in a field so that setMessage can change the text after the card is built.
        this.messageView = CoreUtils.createTextView(getContext(), "", 0xff333333, CoreUtils.scale(30));
        this.messageView.setGravity(Gravity.CENTER);
        this.messageView.setPadding(CoreUtils.scale(30), CoreUtils.scale(40), CoreUtils.scale(30), CoreUtils.scale(40));
        root.addView(this.messageView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        BaseDialog.addDivider(root);
        TextView closeButton = BaseDialog.createCentredText(getContext(), "关闭", 0xffff6905);
        root.addView(closeButton, LinearLayout.LayoutParams.MATCH_PARENT, CoreUtils.scale(90));
        setContentView(root);
        getWindow().setLayout(CoreUtils.scale(560), ViewGroup.LayoutParams.WRAP_CONTENT);
        closeButton.setOnClickListener(this);
    }

    public ErrorDialog setMessage(String message) {
        this.messageView.setText(message);
        return this;
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
