/*
 * Renders one row of the account drop-down in a RelativeLayout, placed by fixed sizes and margins:
 * a name line, a smaller line below it showing the account's game, a delete icon at the right edge
 * and a bottom divider. bind fills the row from a LoginAccount and colours the name by comparing
 * it with the owning AccountPopup's selectedAccount. Tapping the icon opens a new
 * DeleteConfirmDialog whose DeleteAction reads this row's popup and account, so bind has to run
 * before a delete is confirmed.
 */
package com.c3733.sdk.core.ui.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.widget.BaseRelativeLayout;
import com.c3733.sdk.core.model.LoginAccount;
import com.c3733.sdk.core.util.IconLoader;

@SuppressLint("ResourceAsColor")
public final class AccountItemView extends BaseRelativeLayout{

    private TextView nameView;
    private TextView loginTimeView;
    private View divider;

    private ImageView deleteIcon;
    /**
     * Package-private so DeleteAction can reach the popup and the bound account when a delete is
     * confirmed.
     */
    AccountPopup popup;
    LoginAccount account;

    public AccountItemView(AccountPopup popup, Context context) {
        super(context);
        this.popup = popup;
    }

    @Override protected void setupContent(Context context) {}

    @Override protected void initViews(Context context) {
        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(28));
        nameView.setTextColor(0xff767575);
        nameView.setSingleLine();
        nameView.setPadding(dp(40), 0, dp(40), 0);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rlp = new LayoutParams(LayoutParams.MATCH_PARENT, dp(50));
        addView(nameView, rlp);
        loginTimeView = new TextView(context);
        loginTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(20));
        loginTimeView.setTextColor(0xff9a9a9a);
        loginTimeView.setSingleLine();
        loginTimeView.setPadding(dp(40), 0, dp(40), 0);
        loginTimeView.setGravity(Gravity.TOP);
        loginTimeView.setEllipsize(TextUtils.TruncateAt.END);
        rlp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(40));
        // Starts at the bottom of the dp(50) name line, so the two lines together fill dp(90), the
        // same size as the square delete icon.
        rlp.topMargin = dp(50);
        addView(loginTimeView, rlp);

        deleteIcon = new ImageView(context);
        deleteIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        // Padding of 36+34 on each axis leaves a 20-unit image inside a 90-unit touch area.
        deleteIcon.setPadding(dp(36), dp(36), dp(34), dp(34));
        deleteIcon.setImageBitmap(IconLoader.loadBitmap("close"));
        rlp = new LayoutParams(dp(90), dp(90));
        rlp.addRule(ALIGN_PARENT_RIGHT);
        addView(deleteIcon, rlp);

        divider = new View(context);
        divider.setBackgroundColor(0xffe5e5e5);
        rlp = new LayoutParams(LayoutParams.MATCH_PARENT, dp(1));
        rlp.addRule(ALIGN_PARENT_BOTTOM);
        rlp.leftMargin = dp(40);
        rlp.rightMargin = dp(34);
        addView(divider, rlp);
    }

    @Override protected void bindListeners() {
        deleteIcon.setOnClickListener(this);
    }

    public void bind(LoginAccount account) {
        this.account = account;
        nameView.setText(account.name);
        // 高亮当前选中的账号
        if (!CoreUtils.isEmpty(popup.selectedAccount) &&
                (popup.selectedAccount.equals(null) ||
                        popup.selectedAccount.equals(account.name))) {
            // Orange marks the popup's current selection. The else branch restores grey, which
            // matters when a row is bound again with another account.
            nameView.setTextColor(0xffff6905);
        } else {
            nameView.setTextColor(0xff767575);
        }
        loginTimeView.setText("最近登录：" + account.game);
    }

    public void setDividerVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the divider's space, so every row keeps the same
        // height.
        divider.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override public void onClick(View view) {
        DeleteConfirmDialog dialog = new DeleteConfirmDialog(getContext());
        dialog.setCallback(new DeleteAction(this)).show();
    }
}
