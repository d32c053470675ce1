/*
 * Shows a prompt with two choices, each handed to an AccountDialogCallback: the right button asks
 * the callback to switch to page 0, the left one calls loginDirectly, and both dismiss the dialog.
 * A tick box starts unchecked and is read only on the left path. When it is ticked, false is
 * stored under a key in the sdk_config preferences before loginDirectly runs. The layout has an
 * orange title, body text, the tick box, a divider and a dp(100) bar of two dp(320) buttons split
 * by a centred line.
 */
package com.c3733.sdk.core.ui.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.ui.center.AccountDialogCallback;
import com.c3733.sdk.core.view.AgreementView;
import com.c3733.sdk.core.view.dialog.BaseDialog;
import com.c3733.sdk.utils.PreferenceHelper;

@SuppressLint("ResourceAsColor")
public final class ReminderDialog extends BaseDialog implements View.OnClickListener{

    private TextView enterGameButton;
    private TextView chooseAccountButton;
    private LinearLayout root;
    private AccountDialogCallback callback;
    private AgreementView checkBox;

    public ReminderDialog(Context context, AccountDialogCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override protected View createView(Context context) {
        // Matches the two dp(320) buttons side by side.
        setDialogWidth(dp(640));

        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundDrawable(CoreUtils.createRoundDrawable(Color.WHITE, dp(10)));
        // 标题
        TextView titleView = CoreUtils.createTextView(context, "提示", Color.WHITE, dp(42));
        titleView.setBackgroundDrawable(CoreUtils.createRoundDrawable(0xffff6905, dp(10), 0, dp(10), 0));
        root.addView(titleView, LinearLayout.LayoutParams.MATCH_PARENT, dp(109));
        // 内容
        TextView contentView = CoreUtils.createTextView(context,
                "当前正使用Nexa主体账号登录游戏，主体账 号下所创建的所有游戏角色均不可出售。是否 " +
                        "要重新选择小号进入游戏？",
                Color.BLACK, dp(30));
        contentView.setGravity(Gravity.LEFT);
        contentView.setLineSpacing(dp(10), 1);
        contentView.setBackgroundColor(Color.WHITE);
        contentView.setPadding(dp(23), dp(40), dp(23), dp(50));
        root.addView(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // 复选框
        checkBox = new AgreementView(context);
        checkBox.setText("我已经知道了，不再提示");
        checkBox.setPadding(dp(23), 0, 0, dp(35));
        checkBox.setTextColor(0xff666666);
        // Starts unticked each time the view is built, so the preference is written only after an
        // explicit tick.
        checkBox.setChecked(false);
        root.addView(checkBox, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // 按钮
        View divider = new View(context);
        divider.setBackgroundColor(0xffe5e5e5);
        root.addView(divider, LinearLayout.LayoutParams.MATCH_PARENT, dp(1));
        RelativeLayout bottomLayout = new RelativeLayout(context);
        root.addView(bottomLayout, LinearLayout.LayoutParams.MATCH_PARENT, dp(100));
        enterGameButton = CoreUtils.createTextView(context, "继续进入游戏", 0xff666666, dp(36));
        enterGameButton.setBackgroundDrawable(CoreUtils.createSelectorDrawable(Color.WHITE, 0xffe5e5e5, dp(10)));
        bottomLayout.addView(enterGameButton, dp(320), RelativeLayout.LayoutParams.MATCH_PARENT);
        chooseAccountButton = CoreUtils.createTextView(context, "选择小号进入", 0xffff6905, dp(36));
        chooseAccountButton.setBackgroundDrawable(CoreUtils.createSelectorDrawable(Color.WHITE, 0xffe5e5e5, dp(10)));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dp(320), RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bottomLayout.addView(chooseAccountButton, lp);
        View buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(0xffe5e5e5);
        lp = new RelativeLayout.LayoutParams(dp(1), RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        bottomLayout.addView(buttonDivider, lp);
        // Both buttons share onClick, which tells them apart by reference.
        enterGameButton.setOnClickListener(this);
        chooseAccountButton.setOnClickListener(this);
        return root;
    }

    @Override public void onClick(View view) {
        if (view == chooseAccountButton) {
            // setCurrentPage is always passed 0 from here.
            if (callback != null) callback.setCurrentPage(0);
            // Dismissed even when no callback is set.
            dismiss();
        } else if (view == enterGameButton) {
            // Without a callback nothing is stored and no login starts; the dialog only closes.
            if (callback != null) {
                if (checkBox.isChecked()) {
                    // Writes through the SDK's own context; leaving the box unticked keeps
                    // whatever value was stored before.
                    PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config", "s_m_a_t", false);
                }
                callback.loginDirectly();
            }
            dismiss();
        }
    }
}
