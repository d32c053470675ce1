package com.c3733.sdk.core.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.listener.OnExitListener;

/**
 * Asks the player whether to quit. "退出游戏" reports onExit(true); "继续游戏" or any other way of
 * closing reports onExit(false). The dialog can be shown again with another listener.
 */
public final class ExitDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    private final TextView stayButton;
    private final TextView exitButton;
    private OnExitListener listener;
    private boolean exitChosen;

    public ExitDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundDrawable(CoreUtils.createRoundDrawable(Color.WHITE, CoreUtils.scale(10)));
        TextView messageView = CoreUtils.createTextView(activity, "确定要退出游戏吗？", 0xff333333, CoreUtils.scale(32));
        messageView.setGravity(Gravity.CENTER);
        root.addView(messageView, LinearLayout.LayoutParams.MATCH_PARENT, CoreUtils.scale(160));
        View divider = new View(activity);
        divider.setBackgroundColor(0xffe5e5e5);
        root.addView(divider, LinearLayout.LayoutParams.MATCH_PARENT, CoreUtils.scale(1));
        LinearLayout buttons = new LinearLayout(activity);
        root.addView(buttons, LinearLayout.LayoutParams.MATCH_PARENT, CoreUtils.scale(90));
        this.stayButton = CoreUtils.createTextView(activity, "继续游戏", 0xff666666, CoreUtils.scale(32));
        this.stayButton.setGravity(Gravity.CENTER);
        buttons.addView(this.stayButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        this.exitButton = CoreUtils.createTextView(activity, "退出游戏", 0xffff6905, CoreUtils.scale(32));
        this.exitButton.setGravity(Gravity.CENTER);
        buttons.addView(this.exitButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        setContentView(root);
        getWindow().setLayout(CoreUtils.scale(560), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.stayButton.setOnClickListener(this);
        this.exitButton.setOnClickListener(this);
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
        this.exitChosen = false;
        if (this.listener != null) {
            this.listener.onExit(exit);
        }
    }
}
