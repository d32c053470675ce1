/*
 * Phone-number registration card with three stacked inputs (phone, SMS code, password), an
 * agreement check, a register button and links to the other login and registration cards. Typed
 * values are cached on the host when the user leaves for another card or presses back, and the
 * constructor restores them. While the view is attached, it registers a listener with the
 * session-wide countdown so each tick repaints the send-code button; detaching removes that
 * listener. Sending a code starts a 60 second countdown before the request goes out. Registering
 * validates the inputs in order, shows a loading dialog and hands the reply to
 * PhoneRegisterCallback.
 */
package com.c3733.sdk.core.ui.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.net.ApiRequests;
import com.c3733.sdk.core.net.Endpoints;
import com.c3733.sdk.core.task.CountdownListener;
import com.c3733.sdk.core.task.SessionManager;
import com.c3733.sdk.core.ui.login.QuickLoginListener;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.IconLoader;
import com.c3733.sdk.core.view.AgreementView;

@SuppressLint("ResourceAsColor")
public class PhoneRegisterView extends BaseCardView {

    private EditText phoneInput;
    /**
     * Package-visible so PhoneRegisterCallback can unmask it after registration.
     */
    EditText passwordInput;
    private EditText codeInput;
    /**
     * Package-visible so the countdown task can repaint it on each tick.
     */
    TextView sendCodeView;
    private AgreementView agreementView;
    private Button registerButton;
    private TextView usernameRegisterLink, oneKeyRegisterLink, loginLink;
    /**
     * Created once per view and handed to SessionManager only while the view is attached.
     */
    private CountdownListener statusListener = new PhoneRegisterStatusListener(this);

    public PhoneRegisterView(QuickLoginListener listener, Context context) {
        super(listener, context);
        // A missing cache entry sets the field to empty text; the cached values are written by
        // saveInputs.
        String cached = (String) host.getCache("quick_register_phone");
        phoneInput.setText(cached == null ? "" : cached);
        cached = (String) host.getCache("quick_register_pwd");
        passwordInput.setText(cached == null ? "" : cached);
        cached = (String) host.getCache("quick_register_code");
        codeInput.setText(cached == null ? "" : cached);
    }

    // Keeps the typed values so they can be restored when this view is shown again.
    private void saveInputs() {
        String text = phoneInput.getText().toString();
        // Empty fields are skipped, so clearing a field and then leaving does not erase an earlier
        // cached value, and the old text comes back next time.
        if (!CoreUtils.isEmpty(text)) {
            host.putCache("quick_register_phone", text);
        }
        text = passwordInput.getText().toString();
        if (!CoreUtils.isEmpty(text)) {
            host.putCache("quick_register_pwd", text);
        }
        text = codeInput.getText().toString();
        if (!CoreUtils.isEmpty(text)) {
            host.putCache("quick_register_code", text);
        }
    }

    @Override
    protected final void initViews(Context context) {
        RelativeLayout inputLayout = new RelativeLayout(context);
        // The ids 8738, 8741 and 8739 let later siblings be placed with RelativeLayout.BELOW: the
        // agreement sits under this block, the button under the agreement, and the three links
        // under the button.
        inputLayout.setId(8738);
        inputLayout.setBackgroundDrawable(CoreUtils.createShapeDrawable(Color.WHITE, this.scale(10), 0, Color.WHITE));
        addView(inputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        phoneInput = new EditText(context);
        phoneInput.setPadding(this.scale(22), 0, this.scale(22), 0);
        // This 11-character cap, together with the length check in onClick, means a send-code
        // request needs exactly 11 digits.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneInput.setBackgroundColor(Color.TRANSPARENT);
        phoneInput.setHintTextColor(Color.GRAY);
        phoneInput.setHint("请输入手机号码");
        phoneInput.setTextColor(0xFF333333);
        phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.scale(30));
        phoneInput.setGravity(Gravity.CENTER_VERTICAL);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setCompoundDrawablePadding(this.scale(21));
        Drawable drawable = IconLoader.getDrawable("phone");
        drawable.setBounds(0, 0, this.scale(18), this.scale(30));
        phoneInput.setCompoundDrawables(drawable, null, null, null);
        // Rows are 90 scaled units tall: phone at top margin 0, code at 90 and password at 180,
        // with dividers at 90 and 180 marking the boundaries.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, this.scale(90));
        inputLayout.addView(phoneInput, params);

        View divider = new View(context);
        divider.setBackgroundColor(0xffe5e5e5);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, this.scale(1));
        params.topMargin = this.scale(90);
        inputLayout.addView(divider, params);

        codeInput = new EditText(context);
        codeInput.setPadding(this.scale(17), 0, this.scale(22), 0);
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        codeInput.setBackgroundColor(Color.TRANSPARENT);
        codeInput.setHintTextColor(Color.GRAY);
        codeInput.setHint("短信验证码");
        codeInput.setTextColor(0xFF333333);
        codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.scale(30));
        codeInput.setGravity(Gravity.CENTER_VERTICAL);
        codeInput.setCompoundDrawablePadding(this.scale(18));
        drawable = IconLoader.getDrawable("shield");
        drawable.setBounds(0, 0, this.scale(27), this.scale(30));
        codeInput.setCompoundDrawables(drawable, null, null, null);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, this.scale(90));
        params.topMargin = this.scale(90);
        inputLayout.addView(codeInput, params);

        sendCodeView = new TextView(context);
        sendCodeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.scale(24));
        // The initial state follows the shared countdown, so reopening the card mid-countdown
        // keeps the button disabled; the text still reads the default until the next tick's task
        // rewrites it.
        sendCodeView.setTextColor(SessionManager.getInstance().isCountingDown() ? Color.GRAY : 0xFFFF6905);
        sendCodeView.setClickable(!SessionManager.getInstance().isCountingDown());
        sendCodeView.setText("获取验证码");
        sendCodeView.setPadding(this.scale(20), 0, this.scale(20), 0);
        sendCodeView.setGravity(Gravity.CENTER);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, this.scale(90));
        // Aligned right within the code row and added after the code input, so it lies on top of
        // that full-width field.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.topMargin = this.scale(90);
        inputLayout.addView(sendCodeView, params);

        divider = new View(context);
        divider.setBackgroundColor(0xffe5e5e5);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, this.scale(1));
        params.topMargin = this.scale(180);
        inputLayout.addView(divider, params);

        passwordInput = new EditText(context);
        passwordInput.setPadding(this.scale(17), 0, this.scale(22), 0);
        passwordInput.setBackgroundColor(Color.TRANSPARENT);
        passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.scale(30));
        passwordInput.setHintTextColor(Color.GRAY);
        passwordInput.setHint("请输入密码");
        passwordInput.setTextColor(0xFF333333);
        passwordInput.setGravity(Gravity.CENTER_VERTICAL);
        // Masked from the start; PhoneRegisterCallback removes the mask after a successful
        // registration.
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordInput.setCompoundDrawablePadding(this.scale(14));
        drawable = IconLoader.getDrawable("lock_2");
        drawable.setBounds(0, 0, this.scale(27), this.scale(30));
        passwordInput.setCompoundDrawables(drawable, null, null, null);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, this.scale(90));
        params.topMargin = this.scale(180);
        inputLayout.addView(passwordInput, params);

        agreementView = new AgreementView(context);
        agreementView.setId(8741);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, inputLayout.getId());
        params.topMargin = this.scale(29);
        addView(agreementView, params);

        registerButton = new Button(context);
        registerButton.setId(8739);
        registerButton.setTextColor(Color.WHITE);
        registerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.scale(32));
        registerButton.setText("立即注册");
        registerButton.setBackgroundDrawable(CoreUtils.createPressedSelector(0xFFFF6905, 0xFFFF4900));
        registerButton.setPadding(0, 0, 0, 0);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, this.scale(80));
        params.addRule(RelativeLayout.BELOW, agreementView.getId());
        params.topMargin = this.scale(32);
        addView(registerButton, params);

        // The three links share the row under the button: this one is left-aligned by default, the
        // next is centered, and the last is right-aligned with a trailing arrow.
        usernameRegisterLink = CoreUtils.createTextView(context, "用户名注册", Color.rgb(0x33, 0x33, 0x33), this.scale(24));
        usernameRegisterLink.setPadding(0, this.scale(26), 0, 0);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, registerButton.getId());
        addView(usernameRegisterLink, params);

        oneKeyRegisterLink = CoreUtils.createTextView(context, "一键注册", Color.rgb(0x33, 0x33, 0x33), this.scale(24));
        oneKeyRegisterLink.setPadding(0, this.scale(26), 0, 0);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, registerButton.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(oneKeyRegisterLink, params);

        loginLink = CoreUtils.createTextView(context, "账号登录", Color.rgb(0x33, 0x33, 0x33), this.scale(24));
        loginLink.setCompoundDrawablePadding(this.scale(5));
        loginLink.setPadding(0, this.scale(26), 0, 0);
        drawable = IconLoader.getDrawable("arrow_right_black");
        drawable.setBounds(0, 0, this.scale(10), this.scale(17));
        loginLink.setCompoundDrawables(null, null, drawable, null);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.BELOW, registerButton.getId());
        addView(loginLink, params);
    }

    @Override
    protected final void initData(Context context) {
        // Builds an HTML anchor pointing at the agreement URL and appends it to the consent
        // sentence.
        String link = "<a href=" + Endpoints.getAgreementUrl() + ">用户协议</a>";
        this.agreementView.setAgreementText("我已经详细阅读并同意" + link);
        this.setTitle("手机号注册");
        this.showTitle();
    }

    @Override
    protected final void initListeners() {
        // All five clickable views route to this view's onClick, which dispatches on view
        // identity.
        sendCodeView.setOnClickListener(this);
        loginLink.setOnClickListener(this);
        oneKeyRegisterLink.setOnClickListener(this);
        usernameRegisterLink.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        // Registering here rather than in the constructor ties tick delivery to the time the view
        // is on screen.
        SessionManager.getInstance().setCountdownListener(this.statusListener);
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View view) {
        if (view == loginLink) {
            // Each navigation link saves the inputs first, so returning to this card restores
            // them.
            saveInputs();
            host.showAccountLogin();
        } else if (view == sendCodeView) {

            // A running countdown blocks another send.
            if (SessionManager.getInstance().isCountingDown()) {
                return;
            }
            String phone = phoneInput.getText().toString();
            // The phone must be non-empty, at least 11 characters long and all digits; 1234567890
            // (10 digits) fails, while 12345678901 passes these checks.
            if (CoreUtils.isEmpty(phone) || phone.length() < 11 || !TextUtils.isDigitsOnly(phone)) {
                showError("请输入手机号码");
            } else {
                // The button is switched to its counting state before the request goes out, so a
                // second tap cannot send again. The 60 shown here matches the startCountdown
                // value, and PhoneRegisterCodeCallback stops the countdown on failure.
                sendCodeView.setClickable(false);
                sendCodeView.setTextColor(Color.GRAY);
                sendCodeView.setText(String.format("再次获取(%d)", 60));
                SessionManager.getInstance().startCountdown(60);

                ApiRequests.sendSmsCode(phone, "1", new PhoneRegisterCodeCallback(this));
            }
        } else if (view == oneKeyRegisterLink) {
            saveInputs();
            host.showOneKeyRegister();
        } else if (view == usernameRegisterLink) {
            saveInputs();
            host.showUsernameRegister();
        } else if (view == registerButton) {
            // Checks run in the order agreement, phone, password, code; the first failure shows
            // its message and stops, so only one error appears per tap.
            if (!agreementView.isChecked()) {
                showError("请先阅读并同意用户协议");
                return;
            }
            final String phone = phoneInput.getText().toString();
            // Uses CoreUtils.isPhoneNumber, not the length and digit checks of the send-code
            // branch.
            if (!CoreUtils.isPhoneNumber(phone)) {
                this.showError("请输入手机号码");
                return;
            }
            final String password = passwordInput.getText().toString();
            if (!CoreUtils.isValidPassword(password)) {
                this.showError("密码不能为空");
                return;
            }
            final String code = codeInput.getText().toString();
            // Only emptiness is checked here; the 8-character cap comes from the input filter.
            if (CoreUtils.isEmpty(code)) {
                this.showError("短信验证码");
                return;
            }
            // PhoneRegisterCallback closes the loading dialog opened here, on failure and on any
            // reply.
            DialogUtil.showLoading(this.getContext(), "正在注册...");
            // Phone and password also go to the callback, so the resulting account carries the
            // typed credentials.
            ApiRequests.registerByPhone(phone, password, code, new PhoneRegisterCallback(this, phone, password));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the listener on detach keeps ticks from reaching a view that is off screen.
        SessionManager.getInstance().setCountdownListener(null);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back saves the inputs but does not consume the key; super decides the result.
            saveInputs();
        }
        return super.onKeyDown(keyCode, event);
    }
}
