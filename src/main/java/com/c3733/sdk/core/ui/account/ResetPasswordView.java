/*
 * Builds a card, in code, with phone, SMS-code and new-password fields inside a white
 * RelativeLayout, plus a reset button and a link back to account login. bindListeners sends taps
 * on all three clickable views to this view's onClick, which tells them apart by reference. The
 * send-code button starts greyed out if the singleton SessionManager is already counting down. A
 * CountdownTicker tied to this view is SessionManager's countdown listener only while the view is
 * attached to a window. Requests go through ApiRequests, and their results go to SendCodeCallback
 * or VerifyCallback, each built with this view.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.net.ApiRequests;
import com.c3733.sdk.core.task.CountdownListener;
import com.c3733.sdk.core.task.SessionManager;
import com.c3733.sdk.core.ui.login.QuickLoginListener;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.IconLoader;

/**
 * 密码重置
 */
@SuppressLint("ResourceAsColor")
public class ResetPasswordView extends BaseCardView {

	/**
	 * Assigned only in buildLayout, and bindListeners and onClick dereference them, so buildLayout
	 * must run before either.
	 */
	EditText phoneInput, codeInput, passwordInput;
	TextView sendCodeButton;
	private Button resetButton;
	private TextView loginLink;

	QuickLoginListener owner;

	public ResetPasswordView(QuickLoginListener owner, Context context) {
		super(owner, context);
		this.owner = owner;
	}

	@Override
	protected final void buildLayout(Context context) {
		
		// [中部]部分
		// 容器
		RelativeLayout middleContainer = new RelativeLayout(context);
		// The fixed id gives the reset button an anchor for its BELOW rule. Without an id, that
		// rule could not place the button under this container.
		middleContainer.setId(8738);
		middleContainer.setBackgroundDrawable(CoreUtils.createShape(0xFFFFFFFF, dimen(10), 0, 0xFFFFFFFF));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(middleContainer, params);

		// 手机号输入框
		phoneInput = new EditText(context);
		phoneInput.setPadding(dimen(22), 0, dimen(22), 0);
		// The 11-character cap works with the send-code check in onClick, which rejects anything
		// shorter than 11, so only exactly 11 digits pass.
		phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11)});
		phoneInput.setBackgroundColor(Color.TRANSPARENT);
		phoneInput.setHintTextColor(0xFF888888);
		phoneInput.setHint("请输入手机号码");
		phoneInput.setTextColor(0xFF333333);
		phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(30));
		phoneInput.setGravity(Gravity.CENTER_VERTICAL);
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneInput.setCompoundDrawablePadding(dimen(21));
		Drawable drawable = IconLoader.loadDrawable("phone");
		drawable.setBounds(0, 0, dimen(18), dimen(30));
		phoneInput.setCompoundDrawables(drawable, null, null, null);
		// Rows are stacked by topMargin multiples of the 90-unit row height (0, 90, 180), not by
		// relative rules. A change to the row height must also change every topMargin below.
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dimen(90));
		middleContainer.addView(phoneInput, params);
		// 分隔线
		View divider = new View(context);
		divider.setBackgroundColor(0xFFE5E5E5);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dimen(1));
		// Places the first divider on the boundary between row one and row two.
		params.topMargin = dimen(90);
		middleContainer.addView(divider, params);

		// 短信验证码
		codeInput = new EditText(context);
		codeInput.setPadding(dimen(17), 0, dimen(22), 0);
		// A code longer than 8 characters cannot be typed, and onClick checks only that the code
		// is non-empty.
		codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8)});
		codeInput.setBackgroundColor(Color.TRANSPARENT);
		codeInput.setHintTextColor(0xFF888888);
		codeInput.setHint("短信验证码");
		codeInput.setTextColor(0xFF333333);
		codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(30));
		codeInput.setGravity(Gravity.CENTER_VERTICAL);
		codeInput.setCompoundDrawablePadding(dimen(18));
		Drawable icon = IconLoader.loadDrawable("shield");
		icon.setBounds(0, 0, dimen(27), dimen(30));
		codeInput.setCompoundDrawables(icon, null, null, null);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dimen(90));
		params.topMargin = dimen(90);
		middleContainer.addView(codeInput, params);
		// [获取验证码]按钮
		sendCodeButton = new TextView(context);
		sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(24));
		// SessionManager is a singleton, so a countdown started by an earlier instance of this
		// view still greys out and disables the button of a newly built one.
		boolean countdown = SessionManager.getInstance().isCountingDown();
		sendCodeButton.setTextColor(countdown ? 0xFF888888 : 0xFFFF6905);
		sendCodeButton.setClickable(!countdown);
		sendCodeButton.setText("获取验证码");
		sendCodeButton.setPadding(dimen(20), 0, dimen(20), 0);
		sendCodeButton.setGravity(Gravity.CENTER);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dimen(90));
		// Right-aligned in the second row, so it sits over the right end of codeInput rather than
		// beside it.
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.topMargin = dimen(90);
		middleContainer.addView(sendCodeButton, params);

		// 分隔线
		divider = new View(context);
		divider.setBackgroundColor(0xFFE5E5E5);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dimen(1));
		params.topMargin = dimen(180);
		middleContainer.addView(divider, params);

		// 新密码
		passwordInput = new EditText(context);
		passwordInput.setPadding(dimen(17), 0, dimen(22), 0);
		passwordInput.setBackgroundColor(Color.TRANSPARENT);
		passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(30));
		passwordInput.setHintTextColor(0xFF888888);
		passwordInput.setHint("请输入新密码");
		passwordInput.setTextColor(0xFF333333);
		passwordInput.setGravity(Gravity.CENTER_VERTICAL);
		// Only the transformation masks the text; no input type is set, so the default keyboard is
		// used.
		passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		passwordInput.setCompoundDrawablePadding(dimen(14));
		icon = IconLoader.loadDrawable("lock_2");
		icon.setBounds(0, 0, dimen(27), dimen(30));
		passwordInput.setCompoundDrawables(icon, null, null, null);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dimen(90));
		params.topMargin = dimen(180);
		middleContainer.addView(passwordInput, params);

		// 重置密码按钮
		resetButton = new Button(context);
		// The id gives loginLink an anchor for its BELOW rule.
		resetButton.setId(8739);
		resetButton.setTextColor(0xFFFFFFFF);
		resetButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(32));
		resetButton.setText("重置密码");
		resetButton.setBackgroundDrawable(CoreUtils.createButtonBackground(0xFFFF6905, 0xFFFF4900));
		resetButton.setPadding(0, 0, 0, 0);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dimen(80));
		// Depends on middleContainer having the id set above.
		params.addRule(RelativeLayout.BELOW, middleContainer.getId());
		params.topMargin = dimen(32);
		addView(resetButton, params);

		loginLink = CoreUtils.createTextView(context, "账号登录", 0xFF333333, dimen(24));
		loginLink.setCompoundDrawablePadding(dimen(5));
		loginLink.setPadding(0, dimen(26), 0, 0);
		Drawable right = IconLoader.loadDrawable("arrow_right_black");
		right.setBounds(0, 0, dimen(10), dimen(17));
		loginLink.setCompoundDrawables(null, null, right, null);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW, resetButton.getId());
		addView(loginLink, params);
	}

	@Override
	protected final void initData(Context context) {
		hideTitle();
	}

	@Override
	protected final void bindListeners() {
		// All three share one listener, and onClick branches by comparing the view reference.
		sendCodeButton.setOnClickListener(this);
		loginLink.setOnClickListener(this);
		resetButton.setOnClickListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		// Registered on attach and cleared on detach, so SessionManager holds this view's ticker
		// only while it is on screen.
		SessionManager.getInstance().setCountdownListener(sessionListener);

		super.onAttachedToWindow();
	}

	/**
	 * 短信验证码计时监听器
	 */
	private CountdownListener sessionListener = new CountdownTicker(this);

	@Override
	public void onClick(View v) {
		if (v == loginLink) {
			// 跳转到账号登陆界面
			host.showAccountLogin();
		} else if (v == sendCodeButton) {
			// Taps made while the shared countdown runs fall through and do nothing.
			if (!SessionManager.getInstance().isCountingDown()) {
				String phone = phoneInput.getText().toString();
				// For example, "1380013800" (10 characters) fails the length test, and an
				// 11-character entry with a dash fails the digits test.
				if (CoreUtils.isEmpty(phone) || phone.length() < 11 || !TextUtils.isDigitsOnly(phone)) {
					showError("请输入手机号码");
					return;
				}
				// The button switches to its countdown look and the 60-second countdown starts
				// before the request is sent, so the UI enters that state whatever the request's
				// outcome. The 60 in the label and the countdown length must be kept equal.
				sendCodeButton.setClickable(false);
				sendCodeButton.setTextColor(0xFF888888);
				sendCodeButton.setText(String.format("再次获取(%d)", 60));
				SessionManager.getInstance().startCountdown(60);
				DialogUtil.showLoading();
				// The reply goes to a SendCodeCallback bound to this view.
				ApiRequests.sendSmsCode(phone, "4", new SendCodeCallback(this));
			}
		} else if (v == resetButton) {
			String phone = phoneInput.getText().toString();
			// Reset uses CoreUtils.isPhoneNumber, which is a separate check from the
			// length-and-digits test in the send-code branch.
			if (!CoreUtils.isPhoneNumber(phone)) {
				showError("请输入手机号码");
				return;
			}
			String captcha = codeInput.getText().toString();
			if (CoreUtils.isEmpty(captcha)) {
				showError("短信验证码");
				return;
			}
			String password = passwordInput.getText().toString();
			// The same error text is shown for any password that isValidPassword rejects.
			if (!CoreUtils.isValidPassword(password)) {
				showError("密码不能为空");
				return;
			}
			// 重置密码
			DialogUtil.showLoading();
			// Sent only after all three fields pass their checks, in phone, code, password order;
			// the first failure shows its error and returns.
			ApiRequests.resetPassword(phone, captcha, password, new VerifyCallback(this));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cleared before super runs, so no ticks reach this view once it is off screen.
		SessionManager.getInstance().setCountdownListener(null);

		super.onDetachedFromWindow();
	}

}
