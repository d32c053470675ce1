/*
 * Password login card with username and password fields, a dropdown of saved accounts, a
 * show-password toggle, an agreement check, a login button and links to the host's forgot-password
 * and register screens. The login button checks the input, shows a loading dialog and sends
 * ApiRequests.login with a LoginCallback. That callback later closes the dialog and either calls
 * showError here or passes the account to host.onLoginSuccess. The account popup is built on first
 * use and reports back through onSelected, onRemoved and onDismiss, which fill or clear the fields
 * and flip the arrow back.
 */
package com.c3733.sdk.core.ui.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.AccountManager;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.IconLoader;
import com.c3733.sdk.core.model.LoginAccount;
import com.c3733.sdk.core.net.ApiRequests;
import com.c3733.sdk.core.net.Endpoints;
import com.c3733.sdk.core.ui.login.QuickLoginListener;
import com.c3733.sdk.core.ui.request.AccountPopup;
import com.c3733.sdk.core.ui.request.OnAccountRemovedListener;
import com.c3733.sdk.core.ui.request.OnAccountSelectListener;
import com.c3733.sdk.core.view.AgreementView;
import com.c3733.sdk.utils.PreferenceHelper;

@SuppressLint({"ResourceAsColor"})
public final class PasswordLoginView extends BaseCardView implements OnDismissListener, OnAccountRemovedListener, OnAccountSelectListener {

    private EditText usernameInput;
    private ImageView dropdownArrow;
    private EditText passwordInput;
    private ImageView passwordToggle;
    private AgreementView agreementCheckbox;
    private Button loginButton;
    private TextView forgotPasswordLink;
    private TextView registerLink;
    // False while the password is masked, which is how initViews sets up the field.
    private boolean passwordVisible;
    // Created on the first dropdown tap and reused afterwards.
    private AccountPopup accountPopup;

    public PasswordLoginView(QuickLoginListener callback, Context context) {
        super(callback, context);
        // The fields are used right after super, so the superclass constructor must already have
        // built them. The host's last account wins over the one AccountManager saved; with
        // neither, the fields stay empty.
        final LoginAccount lastAccount = this.host.getLastAccount();
        final LoginAccount account = lastAccount == null ? AccountManager.getSavedAccount() : lastAccount;
        if (account != null) {
            this.usernameInput.setText(account.name);
            this.passwordInput.setText(account.password);
        }
    }

    // Flips the arrow upside down about its centre by scaling Y from 1 to -1 when the popup opens,
    // and back from -1 to 1 when it closes.
    private void animateArrow(boolean isShow) {
        // Stops any flip still running so the new one starts from a known state.
        this.dropdownArrow.clearAnimation();
        final ScaleAnimation animation = isShow ? new ScaleAnimation(1.0f, 1.0f, 1.0f, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f) :
                new ScaleAnimation(1.0f, 1.0f, -1.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        // Keeps the final scale after the 200 ms run; without it the arrow would snap back to
        // pointing down.
        animation.setFillAfter(true);
        this.dropdownArrow.startAnimation(animation);
    }

    @Override
    protected void initViews(Context context) {
        RelativeLayout root = new RelativeLayout(context);
        // The fixed ids 4370, 4371 and 4372 are what the BELOW rules resolve, so they must stay
        // distinct within this view.
        root.setId(4370);
        root.setBackgroundDrawable(CoreUtils.createStrokedDrawable(Color.WHITE, scale(10), 0, Color.WHITE));
        this.addView(root, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        this.usernameInput = new EditText(context);
        // The right padding of scale(90) keeps typed text clear of the dropdown arrow, which is
        // scale(90) wide and pinned over the field's right end.
        this.usernameInput.setPadding(scale(16),0,scale(90),0);
        this.usernameInput.setBackgroundColor(Color.TRANSPARENT);
        this.usernameInput.setSingleLine();
        int hintColor = Color.GRAY;
        this.usernameInput.setHintTextColor(hintColor);
        this.usernameInput.setHint("请输入手机号/用户名");
        int textColor = 0xFF333333;
        this.usernameInput.setTextColor(textColor);
        this.usernameInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
        this.usernameInput.setGravity(Gravity.CENTER_VERTICAL);
        this.usernameInput.setCompoundDrawablePadding(scale(13));
        Drawable drawable = IconLoader.getDrawable("user_gray");
        drawable.setBounds(0, 0, scale(30), scale(30));
        this.usernameInput.setCompoundDrawables(drawable, null, null, null);
        // Both rows are scale(90) high and the password row has a top margin of scale(90), so the
        // box is scale(180) high and the centred divider falls exactly between them.
        RelativeLayout.LayoutParams loginParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scale(90));
        root.addView(this.usernameInput, loginParams);
        this.dropdownArrow = new ImageView(context);
        // Padding of scale(36) top and bottom and scale(30) on the sides shrinks the arrow image
        // inside its scale(90) tap area.
        this.dropdownArrow.setPadding(scale(30),scale(36),scale(30),scale(36));
        this.dropdownArrow.setScaleType(ScaleType.FIT_XY);
        this.dropdownArrow.setImageBitmap(IconLoader.getBitmap("arrow_down"));
        RelativeLayout.LayoutParams dpParams = new RelativeLayout.LayoutParams(scale(90),scale(90));
        dpParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        root.addView(this.dropdownArrow, dpParams);
        this.passwordInput = new EditText(context);
        this.passwordInput.setPadding(scale(18),0,scale(90),0);
        this.passwordInput.setSingleLine();
        // Both the transformation and the password input type mask the text; the toggle later
        // changes only the transformation.
        this.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.passwordInput.setBackgroundColor(Color.TRANSPARENT);
        this.passwordInput.setHintTextColor(hintColor);
        this.passwordInput.setHint("请输入密码");
        this.passwordInput.setTextColor(textColor);
        this.passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
        this.passwordInput.setGravity(Gravity.CENTER_VERTICAL);
        this.passwordInput.setCompoundDrawablePadding(scale(14));
        Drawable lockDrawable = IconLoader.getDrawable("lock_2");
        lockDrawable.setBounds(0, 0, scale(27), scale(30));
        this.passwordInput.setCompoundDrawables(lockDrawable, null, null, null);
        RelativeLayout.LayoutParams pwParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scale(90));
        pwParams.topMargin = scale(90);
        // The right margin keeps the field clear of the eye toggle, which sits scale(90) wide at
        // the right of the same row.
        pwParams.rightMargin = scale(90);
        root.addView(this.passwordInput, pwParams);
        final View lineView = new View(context);
        lineView.setBackgroundColor(0xFFe5e5e5);
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scale(1));
        lineParams.addRule(RelativeLayout.CENTER_VERTICAL);
        root.addView(lineView, lineParams);
        this.passwordToggle = new ImageView(context);
        this.passwordToggle.setPadding(scale(30),scale(30),scale(30),scale(30));
        this.passwordToggle.setScaleType(ScaleType.FIT_XY);
        this.passwordToggle.setImageBitmap(IconLoader.getBitmap("eye_gray"));
        RelativeLayout.LayoutParams hiddenParams = new RelativeLayout.LayoutParams(scale(90),scale(90));
        hiddenParams.topMargin = scale(90);
        hiddenParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        root.addView(this.passwordToggle,hiddenParams);
        this.agreementCheckbox = new AgreementView(context);
        this.agreementCheckbox.setId(4372);
        RelativeLayout.LayoutParams agreementParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        agreementParams.addRule(RelativeLayout.BELOW, root.getId());
        agreementParams.topMargin = scale(21);
        // Below the white box come the agreement check, then the login button, then the two links
        // on one row: register at the left, forgot password at the right.
        this.addView(this.agreementCheckbox, agreementParams);
        this.loginButton = new Button(context);
        this.loginButton.setId(4371);
        this.loginButton.setTextColor(Color.WHITE);
        this.loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(32));
        this.loginButton.setText("进入游戏");
        this.loginButton.setBackgroundDrawable(CoreUtils.createButtonDrawable(0xFFFF6905,0xFFFF4900));
        this.loginButton.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams gameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, scale(80));
        gameParams.addRule(RelativeLayout.BELOW, agreementCheckbox.getId());
        gameParams.topMargin = scale(38);
        this.addView(this.loginButton, gameParams);
        this.forgotPasswordLink = CoreUtils.createTextView(context, "忘记密码?", 0xFF333333, scale(24));
        this.forgotPasswordLink.setPadding(0,scale(29),0,0);
        RelativeLayout.LayoutParams fgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        fgParams.addRule(RelativeLayout.BELOW, loginButton.getId());
        fgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.addView(this.forgotPasswordLink, fgParams);
        this.registerLink = CoreUtils.createTextView(context, "快速注册", 0xFF333333, scale(24));
        this.registerLink.setPadding(0,scale(29),0,0);
        RelativeLayout.LayoutParams sgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        sgParams.addRule(RelativeLayout.BELOW, loginButton.getId());
        this.addView(registerLink, sgParams);
    }

    // Clears the fields only when the removed account is the one shown in the username field; it
    // then also blanks the stored name, password and auto-login flag and closes the popup.
    @Override
    public void onRemoved(final PopupWindow window, final LoginAccount account) {
        if (account != null) {
            final String text = getInputText(this.usernameInput);
            if (!CoreUtils.isEmpty(text) && (text.equals(account.name) || text.equals(null))) {
                PreferenceHelper.write(getContext(), "sdk_config", "username", "");
                PreferenceHelper.write(getContext(), "sdk_config", "pwd", "");
                PreferenceHelper.write(getContext(), "sdk_config", "auto_login", false);
                this.usernameInput.setText("");
                this.passwordInput.setText("");
                window.dismiss();
            }
        }
    }

    // Fills both fields from the picked account; null picks are ignored.
    @Override
    public void onSelected(final LoginAccount account) {
        if (account != null) {
            this.usernameInput.setText(account.name);
            this.passwordInput.setText(account.password);
        }
    }

    @Override
    protected void loadData(Context context) {
        // The agreement text is HTML whose link points at Endpoints.getAgreementUrl().
        this.agreementCheckbox.setAgreementText("我已经详细阅读并同意<a href=" + Endpoints.getAgreementUrl() + ">用户协议</a>");
        setTitle("用户登录");
        hideTitle();
    }

    @Override
    protected void bindListeners() {
        this.dropdownArrow.setOnClickListener(this);
        this.forgotPasswordLink.setOnClickListener(this);
        this.passwordToggle.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
        this.registerLink.setOnClickListener(this);
    }

    // Called whenever the popup closes, turning the arrow back.
    @Override
    public void onDismiss() {
        animateArrow(false);
    }

    @Override
    public void onClick(View view) {
        if (view == this.dropdownArrow) {
            if (this.accountPopup == null) {
                accountPopup = new AccountPopup(this.usernameInput);
                accountPopup.setOnDismissListener(this);
                accountPopup.setSelectListener(this);
                accountPopup.setRemoveListener(this);
            }
            // The popup is given the current username text before every show, not only when it is
            // created.
            accountPopup.setSelectedAccount(this.usernameInput.getText().toString());
            accountPopup.show();
//          设置一个箭头转换的动画
            animateArrow(true);
        } else if (view == this.forgotPasswordLink) {
            // Navigation to the forgot-password and register screens is left to the host.
            this.host.showForgotPassword();
        } else if (view == this.passwordToggle) {
            // Flips between plain and masked text and swaps the eye icon to match.
            this.passwordVisible = !this.passwordVisible;
            if (this.passwordVisible) {
                this.passwordInput.setTransformationMethod(null);
            } else {
                this.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            final String text = this.passwordInput.getText().toString();
            // Changing the transformation method moves the cursor, so it is put back at the end of
            // the text; an empty field puts it at 0.
            this.passwordInput.setSelection(CoreUtils.isEmpty(text) ? 0 : text.length());
            this.passwordToggle.setImageBitmap(this.passwordVisible ? IconLoader.getBitmap("eye_org") : IconLoader.getBitmap("eye_gray"));
        } else if (view == this.loginButton) {
            // Checks run in a fixed order: the agreement first, then an empty username, then an
            // empty password; each failure shows one error and sends nothing.
            if (!this.agreementCheckbox.isChecked()) {
                this.showError("请先阅读并同意用户协议");
                return;
            }
            final String username = this.usernameInput.getText().toString();
            final String password = this.passwordInput.getText().toString();
            if (CoreUtils.isEmpty(username)) {
                this.showError("用户名不能为空");
            } else if (CoreUtils.isEmpty(password)) {
                this.showError("密码不能为空");
            } else {
                // The dialog opened here is closed by LoginCallback on both success and failure,
                // and the typed values are handed to it so the account built on success carries
                // them.
                DialogUtil.showLoading(getContext(), "正在登录...");
                ApiRequests.login(username, password, new LoginCallback(this, username, password));
            }
        } else if (view == this.registerLink) {
            this.host.showRegister();
        }
    }

}
