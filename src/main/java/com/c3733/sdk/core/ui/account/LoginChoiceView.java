/*
 * Offers two ways to continue login: a bordered direct-login button and a text link below it, with
 * a warning line at the top. A direct-login click reads a stored boolean from sdk_config that
 * defaults to true. When true it shows a ReminderDialog, created once and reused; when false it
 * calls loginDirectly straight away. The link asks the callback to switch to page 0.
 */
package com.c3733.sdk.core.ui.account;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.ui.center.AccountDialogCallback;
import com.c3733.sdk.core.ui.request.ReminderDialog;
import com.c3733.sdk.core.util.IconLoader;
import com.c3733.sdk.core.widget.BaseRelativeLayout;
import com.c3733.sdk.utils.PreferenceHelper;

public final class LoginChoiceView extends BaseRelativeLayout {
    private TextView titleText;
    private LinearLayout buttonLayout;
    private TextView simpleLoginText;
    private ReminderDialog smartLoginFlow;
    private AccountDialogCallback callback;

    public LoginChoiceView(Context context, AccountDialogCallback accountDialogCallback) {
        super(context);
        this.callback = accountDialogCallback;
    }

    @Override
    protected final void initView(Context context) {
        int padding = scaleSize(20);
        setPadding(padding, padding, padding, padding);
        this.titleText = CoreUtils.createTextView(context, "注：使用Acme主体账号直接登录，则游戏角色信息不可交易/回收！", -38651, scaleSize(24));
        // Added without layout rules, so the warning sits at the top-left inside the padding.
        addView(this.titleText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The button and the link form a column centred in the view.
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(linearLayout, layoutParams);
        this.buttonLayout = new LinearLayout(context);
        this.buttonLayout.setGravity(Gravity.CENTER);
        this.buttonLayout.setBackgroundDrawable(CoreUtils.createStrokedRect(Color.WHITE, scaleSize(10), scaleSize(2), -1710619));
        linearLayout.addView(this.buttonLayout, scaleSize(580), scaleSize(80));
        TextView directLoginText = CoreUtils.createTextView(context, "（不建议）直接登录游戏 ", -10066330, scaleSize(30));
        Drawable grayArrow = IconLoader.loadDrawable("ic_double_arrow_right", ".png");
        // setCompoundDrawables draws a drawable at its own bounds, so without these bounds the
        // arrow would not appear.
        grayArrow.setBounds(0, 0, scaleSize(20), scaleSize(20));
        // This arrow is tinted to the button text's colour; the link's arrow below is left
        // untinted.
        CoreUtils.tint(grayArrow, -10066330);
        directLoginText.setCompoundDrawablePadding(scaleSize(20));
        directLoginText.setCompoundDrawables(null, null, grayArrow, null);
        this.buttonLayout.addView(directLoginText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.simpleLoginText = CoreUtils.createTextView(context, "使用小号登录", -13522177, scaleSize(30));
        Drawable arrow = IconLoader.getDrawable("ic_double_arrow_right");
        arrow.setBounds(0, 0, scaleSize(20), scaleSize(20));
        this.simpleLoginText.setCompoundDrawablePadding(scaleSize(20));
        this.simpleLoginText.setCompoundDrawables(null, null, arrow, null);
        // Top padding keeps the link apart from the button above it.
        this.simpleLoginText.setPadding(0, scaleSize(40), 0, 0);
        linearLayout.addView(this.simpleLoginText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    protected final void initListener() {
        this.buttonLayout.setOnClickListener(this);
        this.simpleLoginText.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        if (view == this.buttonLayout) {
            // A missing preference counts as true, so the dialog path is the default.
            if (PreferenceHelper.readBoolean(getContext(), "sdk_config", "s_m_a_t", true)) {
                // Created on first use and kept, so repeated clicks show the same dialog.
                if (this.smartLoginFlow == null) {
                    this.smartLoginFlow = new ReminderDialog(getContext(), this.callback);
                }
                this.smartLoginFlow.show();
            } else {
                this.callback.loginDirectly();
            }
        } else if (view == this.simpleLoginText) {
            this.callback.setCurrentPage(0);
        }
    }
}
