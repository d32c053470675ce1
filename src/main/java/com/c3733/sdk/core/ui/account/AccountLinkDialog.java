/*
 * Shows a fixed-width white card that asks the user to link the account to a phone. The card holds
 * a title, a divider, a three-line message and two buttons side by side. buildLayout creates every
 * child view, and bindListeners sends both buttons to this view's onClick. Every user action ends
 * in the QuickLoginListener passed to the constructor: the link button calls onLinkNow, while the
 * later button and the back key call onCancel. The class keeps no state beyond its child views and
 * that listener.
 */
package com.c3733.sdk.core.ui.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.widget.BaseRelativeLayout;
import com.c3733.sdk.core.ui.login.QuickLoginListener;

/**
 * 账号关联Dialog，显示账号关联提示的Dialog
 */
@SuppressLint("ResourceAsColor")
public final class AccountLinkDialog extends BaseRelativeLayout {

    /** 标题View */
    private TextView titleView;
    /** 显示账号关联提示消息的TextView */
    private TextView messageView;
    /** 账号关联按钮 */
    private Button linkButton;
    /** 以后再说按钮 */
    private Button laterButton;

    /** 相关操作回调 */
    private QuickLoginListener listener;

    /**
     * The listener must be non-null, because onClick and onKeyDown call it without a check.
     */
    public AccountLinkDialog(QuickLoginListener listener, Context context) {
        super(context);
        this.listener = listener;
    }
    
    @Override
    protected final void buildLayout(Context context) {
        // FrameLayout parameters with centre gravity center the 620-unit-wide card only when the
        // parent is a FrameLayout; the height follows the content.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dp(620), FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        setLayoutParams(lp);
        setBackgroundDrawable(CoreUtils.createRoundedBackground(0xFFFFFFFF, dp(5)));
        setPadding(0, dp(36), 0, dp(58));

        // 标题
        titleView = CoreUtils.createTextView(context, "账号关联提示", 0xFF333333, dp(36));
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_HORIZONTAL);
        addView(titleView, layoutParams);

        // 分隔线
        View separator = new View(context);
        separator.setBackgroundColor(0xFFE5E5E5);
        LayoutParams lp00 = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                dp(1));
        // The divider has no layout rule, so it sits at a fixed 85 units from the top of the
        // content area, just under the 36-unit title, rather than being attached to the title.
        lp00.topMargin = dp(85);
        addView(separator, lp00);

        // 描述文本
        messageView = CoreUtils.createStyledTextView(context,
                "您当前的账号安全性较低，请尽快将您的账号关联到手机，关联账号后，即可使用手机找回账号和密码。",
                0xFF000000, 3, false, dp(30));
        LayoutParams lp01 = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The message is placed below the title with an 88-unit gap, which keeps it clear of the
        // divider at 85 and its 1-unit height.
        lp01.addRule(RelativeLayout.BELOW, titleView.getId());
        lp01.topMargin = dp(88);
        lp01.leftMargin = dp(39);
        lp01.rightMargin = dp(39);
        addView(messageView, lp01);

        // 确定按钮
        linkButton = new Button(context);
        linkButton.setPadding(0, 0, 0, 0);
        linkButton.setGravity(Gravity.CENTER);
        linkButton.setId(linkButton.hashCode());
        linkButton.setTextColor(0xFFFFFFFF);
        linkButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(30));
        linkButton.setText("现在关联");
        linkButton.setBackgroundDrawable(CoreUtils.createGradientBackground(0xFFFF6905, 0xFFFF4900));
        LayoutParams lp02 = new LayoutParams(
                dp(260),
                dp(90));
        // Both buttons hang below the message with the same 63-unit gap. This one is pinned right
        // and the other left, each inset 39 units to match the message margins.
        lp02.addRule(RelativeLayout.BELOW, messageView.getId());
        lp02.topMargin = dp(63);
        lp02.rightMargin = dp(39);
        lp02.addRule(ALIGN_PARENT_RIGHT);
        addView(linkButton, lp02);

        // 取消按钮
        laterButton = new Button(context);
        laterButton.setPadding(0, 0, 0, 0);
        laterButton.setGravity(Gravity.CENTER);
        laterButton.setTextColor(0xFF333333);
        laterButton.setText("以后再说");
        laterButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(30));
        laterButton.setBackgroundDrawable(CoreUtils.createSolidBackground(0XFFE5E5E5, 0XFFE5E5E5));
        LayoutParams lp03 = new LayoutParams(
                dp(260),
                dp(90));
        lp03.addRule(RelativeLayout.BELOW, messageView.getId());
        lp03.topMargin = dp(63);
        lp03.leftMargin = dp(39);
        addView(laterButton, lp03);
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    protected final void bindListeners() {
        linkButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // Only the two buttons register this listener, so any view that is not linkButton is
        // laterButton.
        if (view == linkButton) {
            listener.onLinkNow();
        } else {
            listener.onCancel();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the back key's down event is consumed and turned into onCancel; every other key
        // returns false and is left to normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            listener.onCancel();
            handled = true;
        }
        return handled;
    }

}
