/*
 * A modal result card with a fixed title, a message line filled by setMessage and one confirm
 * button, where every way of closing it ends the pay screen. The confirm button only dismisses the
 * dialog. The dismiss listener set in the constructor then calls activity.close(), so a dismiss()
 * from any other code closes the screen too. Touching outside does not cancel it, but the back key
 * still can, and a cancel also ends in onDismiss.
 */
package com.c3733.sdk.core.ui.pay.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.core.view.dialog.BaseDialog;

/**
 * The pay result dialog. Dismissing it closes the pay screen, which queries the order first.
 */
public final class PayDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    private final PaymentActivity activity;

    private final TextView messageView;

    public PayDialog(PaymentActivity activity) {
        super(activity.getActivity());
        this.activity = activity;
        BaseDialog.plain(this);

        LinearLayout layout = BaseDialog.createCard(getContext());
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(CoreUtils.scale(40), CoreUtils.scale(40), CoreUtils.scale(40), CoreUtils.scale(40));

        layout.addView(CoreUtils.createTextView(getContext(), "支付结果", 0xFF333333, CoreUtils.scale(36)));

        // Starts empty. setMessage fills it later, and works whether the dialog is already showing
        // or not.
        messageView = CoreUtils.createTextView(getContext(), "", 0xFF666666, CoreUtils.scale(30));
        messageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = CoreUtils.scale(30);
        layout.addView(messageView, lp);

        TextView okButton = CoreUtils.createTextView(getContext(), "确定", Color.WHITE, CoreUtils.scale(30));
        okButton.setGravity(Gravity.CENTER);
        okButton.setBackgroundDrawable(CoreUtils.createGradientBackground(0xFFFF6905, 0xFFFF4900));
        okButton.setOnClickListener(this);
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CoreUtils.scale(80));
        lp.topMargin = CoreUtils.scale(40);
        layout.addView(okButton, lp);

        // The card is a fixed scale(560) wide, and its height follows the title, message and
        // button.
        setContentView(layout, new ViewGroup.LayoutParams(CoreUtils.scale(560), ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(false);
        // Registered on the dialog itself, so every close path, whether button, back key or
        // programmatic dismiss, reaches onDismiss.
        setOnDismissListener(this);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    @Override
    public void onClick(View v) {
        // Dismisses instead of closing the activity directly, so the close happens once, through
        // onDismiss.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on each dismissal of this dialog.
        activity.close();
    }
}
