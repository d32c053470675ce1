/*
 * Builds and drives a phone-binding card where the user enters an 11-character phone number,
 * requests an SMS code, enters the code and confirms. The send-code view's look is tied to a
 * countdown kept in SessionManager. Clicking the view starts a 60-second countdown there, and
 * while this view is attached, the SmsCodeListener registered with SessionManager repaints it on
 * each tick through CountdownTask. Sending the code and binding are network calls whose callbacks,
 * PhoneBindCodeCallback and BindAccountCallback, receive this dialog. Cancel and the back key both
 * report onCancel to the QuickLoginListener.
 */
package com.c3733.sdk.core.ui.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.IconLoader;
import com.c3733.sdk.core.util.ToastUtils;
import com.c3733.sdk.core.widget.BaseRelativeLayout;
import com.c3733.sdk.core.net.ApiRequests;
import com.c3733.sdk.core.task.CountdownListener;
import com.c3733.sdk.core.task.SessionManager;
import com.c3733.sdk.core.ui.login.QuickLoginListener;

/**
 * 手机绑定面板
 */
@SuppressLint("ResourceAsColor")
public final class PhoneBindDialog extends BaseRelativeLayout {

    /** 标题 */
    private TextView titleView;
    /** 提示 */
    private TextView hintView;
    /** 手机号输入框 */
    private EditText phoneField;
    /** 验证码输入框 */
    private EditText codeField;
    /** 取消按钮 */
    private Button cancelButton;
    /** 确认按钮 */
    private Button confirmButton;
    /** 发送验证码 */
    TextView sendCodeView;

    /** 快速登录监听 */
    QuickLoginListener controller;
    /**
     * Created once with this dialog. The same instance is handed to SessionManager on attach and
     * cleared on detach.
     */
    private CountdownListener smsListener = new SmsCodeListener(this);

    public PhoneBindDialog(QuickLoginListener controller, Context context) {
        super(context);
        this.controller = controller;
    }
    
    @Override
    protected final void buildLayout(Context context) {
        setBackgroundDrawable(CoreUtils.createRoundedBackground(0xFFFFFFFF, dp(5)));
        setPadding(0, dp(32), 0, dp(42));

        titleView = CoreUtils.createTextView(context, "绑定手机", 0xFF333333, dp(36));
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(titleView, lp);

        hintView = CoreUtils.createTextView(context,
                "绑定手机号，保障账户安全，同时可快速找回密码",
                0xFFFF6905, dp(24));
        hintView.setBackgroundColor(0xAAF5F5F5);
        LayoutParams lp00 = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                dp(60));
        lp00.addRule(RelativeLayout.BELOW, titleView.getId());
        lp00.topMargin = dp(38);
        addView(hintView, lp00);

        // 输入框容器
        RelativeLayout inputContainer = new RelativeLayout(context);
        // The hash-code id gives the container an id that the two buttons reference with BELOW
        // rules.
        inputContainer.setId(inputContainer.hashCode());
        inputContainer.setBackgroundDrawable(CoreUtils.createBorderedBackground(0xFFFFFFFF, dp(10), dp(1), 0xFFD6D6D6));
        LayoutParams lp01 = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp01.addRule(RelativeLayout.BELOW, hintView.getId());
        lp01.topMargin = dp(30);
        lp01.leftMargin = dp(30);
        lp01.rightMargin = dp(30);
        addView(inputContainer, lp01);

        phoneField = new EditText(context);
        phoneField.setPadding(dp(22), 0, dp(22), 0);
        // The length filter caps input at 11 characters, so the later check of length < 11 accepts
        // only exactly 11 characters.
        phoneField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneField.setBackgroundColor(0);
        phoneField.setHintTextColor(0xFF888888);
        phoneField.setHint("请输入手机号码");
        phoneField.setTextColor(0xFF333333);
        phoneField.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(30));
        phoneField.setGravity(Gravity.CENTER_VERTICAL);
        phoneField.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneField.setCompoundDrawablePadding(dp(21));
        // The icon needs explicit 18 by 30 bounds because setCompoundDrawables, unlike the
        // WithIntrinsicBounds variant, draws a drawable using the bounds already set on it.
        Drawable drawable = IconLoader.loadIcon("phone");
        drawable.setBounds(0, 0, dp(18), dp(30));
        phoneField.setCompoundDrawables(drawable, null, null, null);
        LayoutParams lp02 = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                dp(90));
        inputContainer.addView(phoneField, lp02);

        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        // Each reuse of lp02 creates a new parameter object, so the phone field keeps its own. The
        // 1-unit line at 90 separates the two 90-unit rows.
        lp02 = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                dp(1));
        lp02.topMargin = dp(90);
        inputContainer.addView(line, lp02);

        codeField = new EditText(context);
        codeField.setPadding(dp(17), 0, dp(22), 0);
        // Codes are limited to 8 characters. No input type is set here, and on confirm the code is
        // checked only for emptiness.
        codeField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        codeField.setBackgroundColor(0);
        codeField.setHintTextColor(0xFF888888);
        codeField.setHint("短信验证码");
        codeField.setTextColor(0xFF333333);
        codeField.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(30));
        codeField.setGravity(Gravity.CENTER_VERTICAL);
        codeField.setCompoundDrawablePadding(dp(18));
        drawable = IconLoader.loadIcon("shield");
        drawable.setBounds(0, 0, dp(27), dp(30));
        codeField.setCompoundDrawables(drawable, null, null, null);
        lp02 = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                dp(90));
        lp02.topMargin = dp(90);
        inputContainer.addView(codeField, lp02);

        // 发送验证码按钮
        sendCodeView = new TextView(context);
        sendCodeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(24));
        // Initial colour and clickability come from SessionManager. Reopening the dialog during a
        // running countdown therefore keeps the view greyed and disabled until a tick repaints it
        // with the remaining seconds.
        sendCodeView.setTextColor(SessionManager.getInstance().isCountingDown() ? 0xFF888888 : 0xFFFF6905);
        sendCodeView.setClickable(!SessionManager.getInstance().isCountingDown());
        sendCodeView.setText("获取验证码");
        sendCodeView.setPadding(dp(20), 0, dp(20), 0);
        sendCodeView.setGravity(Gravity.CENTER);
        LayoutParams lp03 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, dp(90));
        // Right-aligned in the second row, the send-code view overlays the right end of the code
        // field.
        lp03.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp03.topMargin = dp(90);
        inputContainer.addView(sendCodeView, lp03);

        // 确定按钮
        confirmButton = new Button(context);
        confirmButton.setPadding(0, 0, 0, 0);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setId(confirmButton.hashCode());
        confirmButton.setTextColor(0xFFFFFFFF);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(30));
        confirmButton.setText("确定");
        confirmButton.setBackgroundDrawable(CoreUtils.createGradientBackground(0xFFFF6905, 0xFFFF4900));
        LayoutParams lp04 = new LayoutParams(
                dp(260),
                dp(90));
        // Confirm sits right and cancel sits left below the input container, each 260 by 90, with
        // a 30-unit side inset matching the container's margins.
        lp04.addRule(RelativeLayout.BELOW, inputContainer.getId());
        lp04.topMargin = dp(45);
        lp04.rightMargin = dp(30);
        lp04.addRule(ALIGN_PARENT_RIGHT);
        addView(confirmButton, lp04);

        // 取消按钮
        cancelButton = new Button(context);
        cancelButton.setPadding(0, 0, 0, 0);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setTextColor(0xFF333333);
        cancelButton.setText("取消");
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(30));
        cancelButton.setBackgroundDrawable(CoreUtils.createSolidBackground(0XFFE5E5E5, 0XFFE5E5E5));
        LayoutParams lp05 = new LayoutParams(
                dp(260),
                dp(90));
        lp05.addRule(RelativeLayout.BELOW, inputContainer.getId());
        lp05.topMargin = dp(45);
        lp05.leftMargin = dp(30);
        addView(cancelButton, lp05);
    }

    @Override
    protected final void initData(Context context) {
        
    }

    @Override
    protected final void bindListeners() {
        sendCodeView.setOnClickListener(this);
        // Setting the listener made the view clickable; a running countdown keeps it unclickable.
        sendCodeView.setClickable(!SessionManager.getInstance().isCountingDown());
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected final void onAttachedToWindow() {
        // Registering on attach means a countdown started earlier, for example before this dialog
        // was reopened, starts updating this view as soon as it is attached.
        SessionManager.getInstance().setCountdownListener(smsListener);
        super.onAttachedToWindow();
    }

    @Override
    public final void onClick(View view) {
        // Send-code path: with input 12345 the length check fails, the keyboard is hidden and a
        // toast asks for the phone number. With 11 characters the view is greyed and disabled at
        // once, the 60-second countdown starts and the SMS request is sent.
        if (view == sendCodeView) {
            String phone = getInputText(phoneField);
            if (CoreUtils.isEmpty(phone) || phone.length() < 11) {
                controller.hideKeyboard();
                ToastUtils.show("请输入手机号");
                return;
            }

            // The view is disabled before the request so that repeated taps cannot start a second
            // countdown or request; CountdownTask re-enables it when a tick reports zero.
            sendCodeView.setTextColor(0xFF767575);
            sendCodeView.setClickable(false);
            SessionManager.getInstance().startCountdown(60);
            DialogUtil.showLoading();
            ApiRequests.sendSmsCode(phone, "5", new PhoneBindCodeCallback(this));
        } else if (view == cancelButton) {
            controller.onCancel();
        } else {
            // Any other clicked view is the confirm button, the only other view registered with
            // this listener.
            String phone = getInputText(phoneField);
            if (CoreUtils.isEmpty(phone) || phone.length() < 11) {
                controller.hideKeyboard();
                ToastUtils.show("请输入手机号");
                return;
            }

            // The code is checked only for emptiness before the bind request.
            String code = getInputText(codeField);
            if (CoreUtils.isEmpty(code)) {
                controller.hideKeyboard();
                ToastUtils.show("请输入验证码");
                return;
            }
            DialogUtil.showLoading();
            // BindAccountCallback receives this dialog and the validated phone number.
            ApiRequests.bindPhone(phone, code, new BindAccountCallback(this, phone));
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Clearing the listener on detach stops SessionManager from sending ticks that would post
        // updates to a view no longer shown.
        SessionManager.getInstance().setCountdownListener(null);
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // As in the account-link dialog, only back-key down events are consumed and turned into
        // onCancel.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            controller.onCancel();
            handled = true;
        }

        return handled;
    }

}
