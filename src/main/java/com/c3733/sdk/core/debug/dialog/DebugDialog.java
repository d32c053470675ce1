/*
 * Builds a small card dialog with two centred text buttons and handles their taps. The dialog is
 * itself the click listener and tells the buttons apart by object identity. Every tap dismisses
 * the dialog first. The tap then takes the Activity held by GameSDK rather than the dialog's own
 * context, and either starts DebugActivity or shows the AutoLoginManager overlay on that Activity.
 */
package com.c3733.sdk.core.debug.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.DebugActivity;
import com.c3733.sdk.core.task.AutoLoginManager;
import com.c3733.sdk.core.view.dialog.BaseDialog;

/**
 * The hidden debug menu (ten taps on the card logo): opens the debug screen (DebugActivity) or
 * starts the tap recorder on the game's Activity.
 */
public final class DebugDialog extends Dialog implements View.OnClickListener {
    private final TextView debugButton;
    private final TextView recordButton;

    public DebugDialog(Context context) {
        super(context);
        BaseDialog.plain(this);
        LinearLayout layout = BaseDialog.createCard(context);
        int padding = CoreUtils.scale(30);
        layout.setPadding(padding, padding, padding, padding);
        this.debugButton = addButton(layout, "打开调试界面");
        this.recordButton = addButton(layout, "录制点击");
        setContentView(layout);
    }

    /**
     * Adds one button of 400 by 90 scaled units to the card in call order, so the debug button
     * sits above the record button.
     */
    private TextView addButton(LinearLayout layout, String text) {
        TextView button = CoreUtils.createTextView(getContext(), text, Color.BLACK, CoreUtils.scale(30));
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(this);
        layout.addView(button, new LinearLayout.LayoutParams(CoreUtils.scale(400), CoreUtils.scale(90)));
        return button;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before acting, so the dialog does not stay on top of the new screen or the
        // overlay.
        dismiss();
        // Both actions need an Activity, which is taken from GameSDK rather than from
        // getContext().
        Activity activity = GameSDK.defaultSDK().getActivityContext();
        if (v == this.debugButton) {
            CoreUtils.startActivity(activity, DebugActivity.class);
        } else if (v == this.recordButton) {
            AutoLoginManager.getInstance().showOverlay(activity);
        }
    }
}
