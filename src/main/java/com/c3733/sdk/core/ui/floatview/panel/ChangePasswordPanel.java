/*
 * Builds a card with two masked password fields split by a thin rule, checks them on confirm and
 * sends them through ApiRequests.changePassword. The old password only has to be non-empty, while
 * the new one must pass CoreUtils.isValidPassword. Either failure shows an error and sends
 * nothing. The reply goes to ChangePasswordCallback, which is handed this panel and reads its
 * owner field, so the panel has to stay alive until then.
 */
package com.c3733.sdk.core.ui.floatview.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.net.ApiRequests;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.IconLoader;
import com.c3733.sdk.core.view.dialog.BasePanel;

/**
 * 修改密码: the old and the new password go to the server; on success ChangePasswordCallback
 * closes the panel and logs the user out through owner.
 */
public final class ChangePasswordPanel extends BasePanel {
    /**
     * Package-visible so ChangePasswordCallback can reach the core API after a reply. It is taken
     * once, at construction.
     */
    final CoreApi owner;

    private EditText oldInput;
    private EditText newInput;

    public ChangePasswordPanel(Context context) {
        super(context);
        this.owner = CoreApi.getCoreApi();
    }

    @Override
    public String getTitle() {
        return "修改密码";
    }

    @Override
    protected View createContent(Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // White card with a 10-unit corner radius and a 1-unit border in the same grey as the
        // divider between the fields.
        container.setBackgroundDrawable(CoreUtils.createStrokeDrawable(Color.WHITE, CoreUtils.scale(10), CoreUtils.scale(1), 0xFFD6D6D6));

        this.oldInput = createPasswordInput(context, "请输入原密码");
        container.addView(this.oldInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CoreUtils.scale(90)));
        View line = new View(context);
        line.setBackgroundColor(0xFFD6D6D6);
        container.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CoreUtils.scale(1)));
        this.newInput = createPasswordInput(context, "请输入新密码");
        container.addView(this.newInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CoreUtils.scale(90)));
        return container;
    }

    private static EditText createPasswordInput(Context context, String hint) {
        EditText input = CoreUtils.createEditText(context, hint, 0, 0);
        // The password variation masks what is typed in both fields.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Drawable drawable = IconLoader.getDrawable("lock_2");
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first,
        // here 24 by 30 scaled units.
        drawable.setBounds(0, 0, CoreUtils.scale(24), CoreUtils.scale(30));
        input.setCompoundDrawables(drawable, null, null, null);
        input.setCompoundDrawablePadding(CoreUtils.scale(10));
        return input;
    }

    /**
     * Checks the inputs and sends the request; the panel stays open until the reply.
     */
    @Override
    protected boolean onConfirm() {
        String oldPassword = getText(this.oldInput);
        // The old password is checked first. An empty one returns before the new password is even
        // read.
        if (CoreUtils.isEmpty(oldPassword)) {
            showError("请输入原密码");
            return false;
        }
        String newPassword = getText(this.newInput);
        if (!CoreUtils.isValidPassword(newPassword)) {
            showError("新密码格式不正确");
            return false;
        }
        // Reached only after both checks pass, so a rejected input never brings up the loading
        // indicator.
        DialogUtil.showLoading();
        ApiRequests.changePassword(oldPassword, newPassword, new ChangePasswordCallback(this));
        return false;
    }
}
