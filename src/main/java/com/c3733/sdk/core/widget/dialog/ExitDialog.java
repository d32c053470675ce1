/*
 * Builds the quit question once, then reports every close to the current OnExitListener through
 * onDismiss. onClick records whether the exit button was the one pressed and dismisses. onDismiss
 * reads that flag and clears it before calling the listener.
 */
package com.c3733.sdk.core.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.view.dialog.BaseDialog;
import com.c3733.sdk.listener.OnExitListener;

/**
 * Asks the player whether to quit. "退出游戏" reports onExit(true); "继续游戏" or any other way of
 * closing reports onExit(false). The dialog can be shown again with another listener.
 */
public final class ExitDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    private final TextView exitButton;
    private OnExitListener listener;
    private boolean exitChosen;

    public ExitDialog(Activity activity) {
        super(activity);
        BaseDialog.plain(this);
        LinearLayout root = BaseDialog.createCard(activity);
        root.addView(BaseDialog.createCentredText(activity, "确定要退出游戏吗？", 0xff333333),
                LinearLayout.LayoutParams.MATCH_PARENT, CoreUtils.scale(160));
        // Kept so onClick can compare by identity; the other button in the row counts as staying
        // in the game.
        this.exitButton = BaseDialog.addButtonRow(root, "继续游戏", "退出游戏", this);
        setContentView(root);
        getWindow().setLayout(CoreUtils.scale(560), ViewGroup.LayoutParams.WRAP_CONTENT);
        setOnDismissListener(this);
    }

    public void setExitListener(OnExitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        this.exitChosen = view == this.exitButton;
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        boolean exit = this.exitChosen;
        // Cleared before the callback so the next show starts at false; a close by the back key or
        // by a touch outside then reports staying.
        this.exitChosen = false;
        if (this.listener != null) {
            this.listener.onExit(exit);
        }
    }
}
