/*
 * Builds a form panel that lives inside a view tree rather than in its own window. The constructor
 * lays out one vertical column: title bar, a hidden message line, the subclass content and a
 * confirm button. It then wires all three buttons to onClick. onClick routes back and close to
 * overridable hooks, and confirm to onConfirm. Subclasses report results through showError or
 * showMessage, read inputs with getText, and broadcast account changes with notifyAccountChanged.
 */
package com.c3733.sdk.core.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.ClipboardUtil;
import com.c3733.sdk.utils.LightBroadcastManager;

/**
 * A form panel: a title bar (back, title, close), a message line, the subclass's content and a
 * confirm button. The constructor builds it and runs createContent, which may already call
 * showMessage. close() takes the panel out of its parent, which is how its host learns it ended.
 * It is a RelativeLayout, so LayoutParams in subclasses means RelativeLayout.LayoutParams.
 */
public abstract class BasePanel extends RelativeLayout implements PanelHost, View.OnClickListener {
    /**
     * Broadcast (LightBroadcastManager) after a bind or unbind changed the account.
     */
    public static final String ACTION_ACCOUNT_CHANGED = "action.3733sdk.account_changed";

    /**
     * The same object passed to super; kept for subclasses and for hiding the keyboard.
     */
    protected Context context;

    private TextView backButton;
    private TextView closeButton;
    private TextView messageView;
    private TextView confirmButton;
    private View contentView;

    public BasePanel(Context context) {
        super(context);
        this.context = context;
        int padding = CoreUtils.scale(30);
        // No top padding, because the 90-unit title bar supplies the top spacing.
        setPadding(padding, 0, padding, padding);
        setBackgroundDrawable(CoreUtils.createRoundDrawable(Color.WHITE, CoreUtils.scale(10)));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // All children go into this single column, so the RelativeLayout itself holds only one
        // view.
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        RelativeLayout titleBar = new RelativeLayout(context);
        column.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CoreUtils.scale(90)));
        this.backButton = CoreUtils.createTextView(context, "<", 0xFF767475, CoreUtils.scale(36));
        this.backButton.setGravity(Gravity.CENTER);
        // With no rule, the back button sits at the title bar's left edge, 60 units wide.
        titleBar.addView(this.backButton, new LayoutParams(CoreUtils.scale(60), LayoutParams.MATCH_PARENT));
        // getTitle is called from the constructor, before subclass fields are initialised, so it
        // must not depend on them.
        TextView titleView = CoreUtils.createTextView(context, getTitle(), Color.BLACK, CoreUtils.scale(32));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(titleView, params);
        this.closeButton = CoreUtils.createTextView(context, "×", 0xFF767475, CoreUtils.scale(40));
        this.closeButton.setGravity(Gravity.CENTER);
        params = new LayoutParams(CoreUtils.scale(60), LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleBar.addView(this.closeButton, params);

        // Exists before createContent, which may show a message right away.
        this.messageView = CoreUtils.createTextView(context, "", 0xFF767475, CoreUtils.scale(24));
        this.messageView.setVisibility(GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = CoreUtils.scale(20);
        column.addView(this.messageView, lp);

        // Content sits between the message line and the confirm button. Whatever createContent
        // returns is kept for getContentView.
        this.contentView = createContent(context);
        column.addView(this.contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        this.confirmButton = CoreUtils.createTextView(context, "确定", Color.WHITE, CoreUtils.scale(30));
        this.confirmButton.setGravity(Gravity.CENTER);
        this.confirmButton.setBackgroundDrawable(CoreUtils.createRoundDrawable(0xFFFF6905, CoreUtils.scale(10)));
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CoreUtils.scale(90));
        lp.topMargin = CoreUtils.scale(30);
        column.addView(this.confirmButton, lp);

        // All three buttons share onClick, which tells them apart by identity.
        this.backButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
    }

    public abstract String getTitle();

    protected abstract View createContent(Context context);

    /**
     * Runs on the confirm button; true closes the panel.
     */
    protected abstract boolean onConfirm();

    /**
     * Both hooks close the panel by default; subclasses override them to act differently.
     */
    public void onBackClick() {
        close();
    }

    public void onCloseClick() {
        close();
    }

    @Override
    public void onClick(View v) {
        if (v == this.backButton) {
            onBackClick();
        } else if (v == this.closeButton) {
            onCloseClick();
        } else if (v == this.confirmButton && onConfirm()) {
            // Runs only when onConfirm returned true. A false result keeps the panel open, for
            // example after showError.
            close();
        }
    }

    /**
     * Hides the keyboard and removes the panel from its parent.
     */
    @Override
    public void close() {
        // The keyboard is hidden first, because once the panel is removed it is detached and
        // getWindowToken returns null.
        ClipboardUtil.hideKeyboard(this.context, getWindowToken());
        ViewParent parent = getParent();
        // When the panel has no parent nothing is removed, so a second close does no harm.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    public View getContentView() {
        return this.contentView;
    }

    public void showError(String message) {
        // Error and info text share the message line, so the last call sets its text and color.
        this.messageView.setTextColor(0xFFFF3B30);
        this.messageView.setText(message);
        this.messageView.setVisibility(VISIBLE);
    }

    protected void showMessage(String message) {
        this.messageView.setTextColor(0xFF767475);
        this.messageView.setText(message);
        this.messageView.setVisibility(VISIBLE);
    }

    /**
     * The trimmed text of input.
     */
    protected static String getText(EditText input) {
        // The text is trimmed, so input of only blanks reads as empty.
        return input.getText().toString().trim();
    }

    protected static void notifyAccountChanged() {
        // The intent carries only the action, with no extras.
        LightBroadcastManager.getInstance().sendBroadcast(new Intent(ACTION_ACCOUNT_CHANGED));
    }
}
