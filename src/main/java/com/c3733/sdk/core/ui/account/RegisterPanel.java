/*
 * Shows a registration card that works in one of two modes. It has username and password fields,
 * an agreement checkbox, a register button and a link back to account login. In user mode the
 * username is typed. In one-key mode the username is read-only and, when no saved value exists, is
 * filled by a server request answered by OneKeyRegisterCallback. saveInputs keeps typed values in
 * the host's cache under keys specific to each mode, and restoreSavedInputs brings them back, so
 * leaving for login or pressing back and returning keeps them. A valid submission starts a
 * registration request, and UserRegisterCallback completes the flow.
 */
package com.c3733.sdk.core.ui.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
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
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.IconLoader;
import com.c3733.sdk.core.net.ApiRequests;
import com.c3733.sdk.core.net.Endpoints;
import com.c3733.sdk.core.ui.login.QuickLoginListener;
import com.c3733.sdk.core.view.AgreementView;

/**
 * 
 * 类名称：RegisterPanel
 * 类描述：注册界面
 */
@SuppressLint("ResourceAsColor")
public class RegisterPanel extends BaseCardView {
	
	/** 当前模式是否为一键注册模式 */
	private boolean oneKeyMode;

	/** 注册账号输入框 */
	EditText usernameField;
	/** 密码输入框*/
	EditText passwordField;
	/** 用户协议*/
	private AgreementView agreementBox;
	/** 注册按钮 */
	private Button registerButton;
	/** 切换帐号登录入口 */
	private TextView loginLink;
	
	/**
	 * Restoring here needs the input fields to exist already, so it depends on buildLayout having
	 * run inside the base constructor. oneKeyMode is still false at this point, so the user-mode
	 * keys are read.
	 */
	public RegisterPanel(QuickLoginListener host, Context context) {
		super(host, context);
		restoreSavedInputs();
	}
	
	/**
	 * 还原保存的输入值
	 */
	private void restoreSavedInputs() {
		// Each mode has its own pair of cache keys, so switching modes shows that mode's saved
		// values; a missing entry becomes an empty field.
		if (oneKeyMode) {
			String username = (String) host.getCache("one_key_register_name");
			usernameField.setText(username == null ? "" : username);

			String password = (String) host.getCache("one_key_register_pwd");
			passwordField.setText(password == null ? "" : password);
		} else {
			String username = (String) host.getCache("user_register_name");
			usernameField.setText(username == null ? "" : username);

			String password = (String) host.getCache("user_register_pwd");
			passwordField.setText(password == null ? "" : password);
		}
	}
	
	/** 保存输入值 */
	private void saveInputs() {
		// Empty fields are not written, so clearing a field does not erase a cached value; the old
		// value comes back on the next restore.
		String username = usernameField.getText().toString();
		if (!CoreUtils.isEmpty(username)) {
			host.putCache(oneKeyMode ? "one_key_register_name" : "user_register_name", username);
		}
		String password = passwordField.getText().toString();
		if (!CoreUtils.isEmpty(password)) {
			host.putCache(oneKeyMode ? "one_key_register_pwd" : "user_register_pwd", password);
		}
	}

	@Override
	protected final void buildLayout(Context context) {
		// 输入框容器
		RelativeLayout inputLayout = new RelativeLayout(context);
		// Fixed ids 4112, 4370 and 4369 let the agreement box, register button and login link
		// chain below one another with BELOW rules.
		inputLayout.setId(4112);
		inputLayout.setBackgroundDrawable(CoreUtils.createBorderedBackground(0xFFFFFFFF, dp(10), 0, 0xFFFFFFFF));
		addView(inputLayout, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));

		usernameField = new EditText(context);
		usernameField.setPadding(dp(16), 0, dp(90), 0);
		usernameField.setBackgroundColor(0);
		usernameField.setSingleLine();
		usernameField.setHintTextColor(0xFF888888);
		usernameField.setHint("请输入手机号/用户名");
		usernameField.setTextColor(0xFF333333);
		usernameField.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(30));
		usernameField.setGravity(Gravity.CENTER_VERTICAL);
		usernameField.setCompoundDrawablePadding(dp(13));
		Drawable drawable = IconLoader.loadIcon("user_gray");
		drawable.setBounds(0, 0, dp(30), dp(30));
		usernameField.setCompoundDrawables(drawable, null, null, null);
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				dp(90));
		inputLayout.addView(usernameField, lp);
		
		View dividerView = new View(context);
		dividerView.setBackgroundColor(0xFFE5E5E5);
		lp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				dp(1));
		lp.topMargin = dp(90);
		addView(dividerView, lp);
		
		passwordField = new EditText(context);
		passwordField.setPadding(dp(18), 0, dp(90), 0);
		passwordField.setSingleLine();
		// A password transformation and a password input type together mask the text;
		// UserRegisterCallback later removes the transformation to show it.
		passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
		passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordField.setBackgroundColor(0);
		passwordField.setHintTextColor(0xFF888888);
		passwordField.setHint("请输入密码");
		passwordField.setTextColor(0xFF333333);
		passwordField.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(30));
		passwordField.setGravity(Gravity.CENTER_VERTICAL);
		passwordField.setCompoundDrawablePadding(dp(14));
		drawable = IconLoader.loadIcon("lock_2");
		drawable.setBounds(0, 0, dp(27), dp(30));
		passwordField.setCompoundDrawables(drawable, null, null, null);
		lp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				dp(90));
		lp.topMargin = dp(90);
		lp.rightMargin = dp(90);
		inputLayout.addView(passwordField, lp);
		
		// 协议勾选View
		agreementBox = new AgreementView(context);
		agreementBox.setId(4370);
		lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.BELOW, inputLayout.getId());
		lp.topMargin = dp(21);
		addView(agreementBox, lp);
		
		// 注册按钮
		registerButton = new Button(context);
		registerButton.setId(4369);
		registerButton.setTextColor(0xFFFFFFFF);
		registerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(32));
		registerButton.setText("立即注册");
		registerButton.setBackgroundDrawable(CoreUtils.createGradientBackground(0xFFFF6905, 0xFFFF4900));
		registerButton.setPadding(0, 0, 0, 0);
		lp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				dp(80));
		lp.addRule(RelativeLayout.BELOW, agreementBox.getId());
		lp.topMargin = dp(38);
		addView(registerButton, lp);
		
		// 已有帐号登录入口
		loginLink = CoreUtils.createTextView(context, 
				"账号登录", 0xFF333333, dp(24));
		loginLink.setCompoundDrawablePadding(dp(5));
		loginLink.setPadding(0, dp(29), 0, 0);
		drawable = IconLoader.loadIcon("arrow_right_black");
		drawable.setBounds(0, 0, dp(10), dp(17));
		loginLink.setCompoundDrawables(null, null, drawable, null);
		lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.BELOW, registerButton.getId());
		addView(loginLink, lp);
	}

	@Override
	protected final void initData(Context context) {
		// 设置协议HTML
		agreementBox.setAgreementText("我已经详细阅读并同意<a href=" + Endpoints.getAgreementUrl() + ">用户协议</a>");

		// The panel starts with the user-mode title; switchToOneKeyMode replaces it.
		setTitle("用户名注册");
		showTitle();
	}

	@Override
	protected final void bindListeners() {
		registerButton.setOnClickListener(this);
		loginLink.setOnClickListener(this);
	}
	
	/**
	 * 切换为一键注册模式
	 */
	public final void switchToOneKeyMode() {
		// The flag is set before restoring so that the one-key cache keys are read. The username
		// field is disabled because its value comes from the cache or from the one-key request.
		oneKeyMode = true;
		setTitle("一键注册");
		usernameField.setEnabled(false);
		usernameField.setTextColor(0xFFFF6905);
		
		restoreSavedInputs();
		// A request is made only when no one-key name is cached. Switching modes back and forth
		// fetches again unless the name was saved through saveInputs.
		if (CoreUtils.isEmpty(usernameField.getText().toString())) {
			DialogUtil.showLoading(getContext());
			ApiRequests.registerOne(new OneKeyRegisterCallback(this));
		}
	}
	
	/**
	 * 切换为账号注册模式
	 */
	public final void switchToUserMode() {
		oneKeyMode = false;
		setTitle("用户名注册");
		usernameField.setText("");
		usernameField.setEnabled(true);
		usernameField.setTextColor(0xFF333333);
		
		restoreSavedInputs();
	}

	@Override
	public void onClick(View view) {
		if (view == loginLink) {
			// Inputs are cached before leaving so that they reappear when this panel is restored
			// in the same mode.
			saveInputs();
			host.showAccountLogin();
		} else if (view == registerButton) {
			// Checks run in order: the agreement, a non-empty username, then
			// CoreUtils.isValidPassword. The first failure shows its message and stops the
			// request.
			if (!agreementBox.isChecked()) {
				showError("请先阅读并同意用户协议");
				return;
			}
			String username = usernameField.getText().toString();
			if (CoreUtils.isEmpty(username)) {
				showError("请输入用户名");
				return;
			}
			String password = passwordField.getText().toString();
			if (!CoreUtils.isValidPassword(password)) {
				showError("密码不能为空");
				return;
			}
			DialogUtil.showLoading(getContext(), "正在注册...");
			// UserRegisterCallback keeps the submitted username and password so it can copy them
			// into the LoginAccount it builds on success.
			ApiRequests.registerNew(username, password, new UserRegisterCallback(this, username, password));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back saves the inputs but does not consume the event; the base class decides the
			// result.
			saveInputs();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
