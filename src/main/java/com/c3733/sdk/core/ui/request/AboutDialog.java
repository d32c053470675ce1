/*
 * Builds a fixed information panel as a vertical LinearLayout: an orange title strip, four white
 * paragraphs of text, a grey divider and a tappable confirm strip. It then shows the panel inside
 * an AlertDialog. The BaseLayout hooks initViews and bindListeners create the views and make this
 * panel the confirm strip's click listener. The first call to show builds the dialog and later
 * calls only re-show it, and a click on the strip just dismisses it.
 */
package com.c3733.sdk.core.ui.request;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.base.BaseLayout;

@SuppressLint("ResourceAsColor")
public final class AboutDialog extends BaseLayout{

    /**
     * Set in initViews and read by bindListeners, so initViews must have run before listeners are
     * bound.
     */
    private TextView confirmButton;
    /**
     * Null until the first show call; every later show call and onClick reuse it.
     */
    private Dialog dialog;

    public AboutDialog(Context context) {
        super(context);
    }

    @Override protected void setupContent(Context context) {}

    @Override protected void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // 标题
        TextView titleView = CoreUtils.createTextView(context, "关于小号", Color.WHITE, dp(42));
        titleView.setBackgroundDrawable(CoreUtils.createRoundDrawable(0xffff6905, dp(10), 0, dp(10), 0));
        addView(titleView, LayoutParams.MATCH_PARENT, dp(109));
        // 内容
        TextView contentView = CoreUtils.createTextView(context,
                "1、您可以在一个游戏里创建最多10个小号。",
                Color.BLACK, dp(30));
        contentView.setBackgroundColor(Color.WHITE);
        // The first paragraph sits dp(42) below the title, while the other three sit only dp(27)
        // below the one before.
        contentView.setPadding(dp(20), dp(42), dp(18), 0);
        contentView.setLineSpacing(dp(5), 1);
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentView = CoreUtils.createTextView(context,
                "2、各小号相互独立。等同于一个平台账号在每个游戏里" +
                        "可以创建多个子账号。",
                Color.BLACK, dp(30));
        contentView.setBackgroundColor(Color.WHITE);
        contentView.setPadding(dp(20), dp(27), dp(18), 0);
        contentView.setLineSpacing(dp(5), 1);
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentView = CoreUtils.createTextView(context,
                "3、在Nexa交易中心，可以将小号 出售，同时不影响其他小号正常游戏。",
                Color.BLACK, dp(30));
        contentView.setBackgroundColor(Color.WHITE);
        contentView.setPadding(dp(20), dp(27), dp(18), 0);
        contentView.setLineSpacing(dp(5), 1);
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentView = CoreUtils.createTextView(context,
                "4、小号账号为新建角色，若进入原游戏角色，请选择“不使用小号,进入游戏”，但该角色不可交易！",
                Color.BLACK, dp(30));
        contentView.setBackgroundColor(Color.WHITE);
        // Only the last paragraph has bottom padding, leaving dp(56) of white space above the
        // divider.
        contentView.setPadding(dp(20), dp(27), dp(18), dp(56));
        contentView.setLineSpacing(dp(5), 1);
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 底部
        View divider = new View(context);
        divider.setBackgroundColor(0xffe5e5e5);
        addView(divider, LayoutParams.MATCH_PARENT, dp(1));
        confirmButton = CoreUtils.createTextView(context, "我知道了", 0xff666666, dp(36));
        confirmButton.setBackgroundDrawable(CoreUtils.createRoundDrawable(Color.WHITE, 0, dp(10), 0, dp(10)));
        addView(confirmButton, LayoutParams.MATCH_PARENT, dp(100));
    }

    @Override protected void bindListeners() {
        confirmButton.setOnClickListener(this);
    }

    @Override public void onClick(View view) {
        // dialog is set by the time this runs, because the strip can only be tapped after show has
        // put this panel into it.
        dialog.dismiss();
    }

    public void show() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getContext()).create();
            dialog.setCancelable(true);
            // show comes before setContentView because an AlertDialog installs its own layout on
            // first show, which would replace content set earlier. The panel is then given a fixed
            // width of dp(640) and a wrapped height.
            dialog.show();
            dialog.setContentView(this,
                    new LayoutParams(dp(640), LayoutParams.WRAP_CONTENT));
            // FLAG_FULLSCREEN on the dialog window hides the status bar while it is shown.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else dialog.show();
    }
}
