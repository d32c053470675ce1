/*
 * Collects a nickname for a sub-account: a null AccountInfo means a new sub-account is created,
 * otherwise the given account is renamed with its current nickname pre-filled. createView builds
 * the title, a hint line, an input capped at 8 characters and a cancel/confirm bar, and wires up
 * the clicks and the key listener. The constructor sets the title text after super(context), so it
 * depends on createView having already run by then. Confirm shows a loading indicator and sends an
 * ApiRequests call, and each reply handler is given this dialog: NicknameCallback for creation,
 * ResponseHandler for renames.
 */
package com.c3733.sdk.core.ui.request;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.core.net.ApiRequests;
import com.c3733.sdk.core.ui.center.AccountDialogCallback;
import com.c3733.sdk.core.util.ClipboardUtil;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.view.dialog.BaseDialog;

@SuppressLint("ResourceAsColor")
public final class EditNicknameDialog extends BaseDialog
        implements DialogInterface.OnKeyListener,
        View.OnClickListener{

    private TextView titleView;
    private EditText nameInput;
    private TextView cancelButton;
    private TextView confirmButton;

    /**
     * Package-private so NicknameCallback can call loadNumbers on it after a successful creation.
     */
    AccountDialogCallback callback;
    private AccountInfo account;

    public EditNicknameDialog(Context context, AccountDialogCallback callback, AccountInfo account) {
        super(context);
        this.callback = callback;
        this.account = account;
        // account never changes after this, so onClick picks the same create or rename branch
        // every time.
        if (account == null) {
            titleView.setText("添加小号");
        } else {
            titleView.setText("修改昵称");
            nameInput.setText(account.nickname);
        }
    }

    @Override public View createView(Context context) {
        // Not cancelable, so back presses reach onKey, which hides the keyboard before dismissing.
        setCancelable(false);
        setDialogWidth(dp(640));
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundDrawable(CoreUtils.createRoundDrawable(Color.WHITE, dp(10)));
        // 标题
        titleView = CoreUtils.createTextView(context, "添加小号", Color.WHITE, dp(42));
        titleView.setBackgroundDrawable(CoreUtils.createRoundDrawable(0xffff6905, dp(10), 0, dp(10), 0));
        root.addView(titleView, LinearLayout.LayoutParams.MATCH_PARENT, dp(109));
        // 说明
        TextView tipsView = CoreUtils.createTextView(context,
                "小号名称不能超过8个字符",
                Color.BLACK, dp(30));
        tipsView.setPadding(dp(23), dp(42), 0, dp(31));
        root.addView(tipsView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 输入昵称
        nameInput = CoreUtils.createEditText(context, "请输入小号名",
                0xffd6d6d6, 0xffd6d6d6, CoreUtils.scale(10));
        // Caps the text at 8 characters; longer typed or pasted input is cut to 8.
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(90));
        lp.leftMargin = dp(23);
        lp.rightMargin = dp(23);
        root.addView(nameInput, lp);
        // 按钮
        View divider = new View(context);
        divider.setBackgroundColor(0xffe5e5e5);
        lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(1));
        lp.topMargin = dp(60);
        root.addView(divider, lp);
        RelativeLayout buttonLayout = new RelativeLayout(context);
        root.addView(buttonLayout, LinearLayout.LayoutParams.MATCH_PARENT, dp(100));
        cancelButton = CoreUtils.createTextView(context, "取消", 0xff666666, dp(36));
        cancelButton.setBackgroundDrawable(CoreUtils.createSelectorDrawable(Color.WHITE, 0xffe5e5e5, dp(10)));
        // Two dp(320) buttons fill the dp(640) dialog width, split by the centred 1-wide line.
        buttonLayout.addView(cancelButton, dp(320), RelativeLayout.LayoutParams.MATCH_PARENT);
        confirmButton = CoreUtils.createTextView(context, "确定", 0xffff6905, dp(36));
        confirmButton.setBackgroundDrawable(CoreUtils.createSelectorDrawable(Color.WHITE, 0xffe5e5e5, dp(10)));
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(dp(320), RelativeLayout.LayoutParams.MATCH_PARENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonLayout.addView(confirmButton, rlp);
        View buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(0xffe5e5e5);
        rlp = new RelativeLayout.LayoutParams(dp(1), RelativeLayout.LayoutParams.MATCH_PARENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        buttonLayout.addView(buttonDivider, rlp);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        setOnKeyListener(this);
        return root;
    }


    @Override public void onClick(View view) {
        // The keyboard is hidden before either branch runs.
        ClipboardUtil.hideKeyboard(getContext(), nameInput.getWindowToken());
        if (view == cancelButton) {
            dismiss();
        } else if (view == confirmButton) {
            String nickname = nameInput.getText().toString();
            // Creation sends the text as typed; the empty check below applies to renaming only.
            if (account == null) {
                DialogUtil.showLoading(getContext());
                ApiRequests.createSmallAccount(nickname, new NicknameCallback(this));
            } else {
                if (TextUtils.isEmpty(nickname)) {
                    showToast("请输入昵称");
                    // Returning here keeps the dialog open with no request sent, so the user can
                    // still type a name.
                    return;
                }
                ClipboardUtil.hideKeyboard((Activity) context);
                DialogUtil.showLoading(getContext());
                // The numeric account id is sent as a string alongside the new nickname.
                ApiRequests.changeSmallAccountNickname(
                        String.valueOf(account.id), nickname,
                        new ResponseHandler(this));
            }
        }
    }

    @Override public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Only the key-down event acts, so one press dismisses once. Returning true consumes the
        // event so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            ClipboardUtil.hideKeyboard(getContext(), nameInput.getWindowToken());
            dismiss();
            return true;
        }
        return false;
    }


}
