/*
 * Builds a panel that either binds a phone number to the account or unbinds it, chosen in the
 * constructor by whether UserSession already holds a mobile. The user enters a phone and an SMS
 * code. The send-code button starts a 60-second countdown in the shared SessionManager and
 * requests a code. onConfirm sends a bind request, or an unbind request after a warning dialog.
 * Replies arrive in this package's callback classes, which reach back into the panel's
 * package-private fields. The panel registers its countdown listener on creation and removes it in
 * close.
 */
package com.c3733.sdk.core.ui.floatview.panel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.task.CountdownListener;
import com.c3733.sdk.core.task.SessionManager;
import com.c3733.sdk.core.model.UserSession;
import com.c3733.sdk.core.net.ApiRequests;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.IconLoader;
import com.c3733.sdk.core.util.ToastUtils;
import com.c3733.sdk.core.view.dialog.BasePanel;

/**
 * 绑定或解绑手机
 */
@SuppressLint("ResourceAsColor")
public final class BindPhonePanel extends BasePanel {
	private RelativeLayout container;
	
	/**
	 * phoneInput, sendCodeButton, listener and alreadyBound are package-private so the callbacks
	 * and listeners of this package can read and update them.
	 */
	EditText phoneInput;
	private EditText codeInput;

	TextView sendCodeButton;

	PanelListener listener;
	
	/**
	 * True means unbind mode: it picks the SMS type code sent with the code request and sends
	 * onConfirm down the unbind path.
	 */
	boolean alreadyBound = false;

	/**
	 * The forwarder is registered as the SessionManager countdown listener, turning shared
	 * countdown ticks into updates of this panel's button.
	 */
	private CountdownListener countdownListener = new CountdownForwarder(this);
	
	public BindPhonePanel(Context context) {
		super(context);
		String mobile = UserSession.getInstance().mobile;
		if (!CoreUtils.isEmpty(mobile)) {
			// phoneInput must already exist here, so the content views have to be built during
			// super(context), or this line throws.
			phoneInput.setText(mobile);
			alreadyBound = true;
		}
		SessionManager.getInstance().setCountdownListener(countdownListener);
	}
	
	@Override
	public String getTitle() {
		// Reads the session directly rather than alreadyBound, so the title follows any change to
		// mobile made after construction.
		if (!CoreUtils.isEmpty(UserSession.getInstance().mobile)) {
			return "解绑手机";
		}
		return "绑定手机";
	}

	@Override
	public View createContent(Context context) {
		showMessage("绑定手机号，保障账户安全，同时快速找回密码");
		
		container = new RelativeLayout(context);
		container.setBackgroundDrawable(CoreUtils.createStrokeDrawable(Color.WHITE, CoreUtils.scale(10), CoreUtils.scale(1), 0xFFD6D6D6));
		
		LayoutParams params;
		
		phoneInput = CoreUtils.createEditText(context, "请输入手机号码", 0, 0);
		Drawable drawable = IconLoader.getDrawable("phone");
		drawable.setBounds(0, 0, CoreUtils.scale(18), CoreUtils.scale(30));
		phoneInput.setCompoundDrawables(drawable, null, null, null);
		phoneInput.setCompoundDrawablePadding(CoreUtils.scale(10));
		params = new LayoutParams(LayoutParams.MATCH_PARENT, CoreUtils.scale(90));
		container.addView(phoneInput, params);
		
		codeInput = CoreUtils.createEditText(context, "短信验证码", 0, 0);
		drawable = IconLoader.getDrawable("shield");
		drawable.setBounds(0, 0, CoreUtils.scale(27), CoreUtils.scale(30));
		codeInput.setCompoundDrawables(drawable, null, null, null);
		codeInput.setCompoundDrawablePadding(CoreUtils.scale(10));
		params = new LayoutParams(LayoutParams.MATCH_PARENT, CoreUtils.scale(90));
		params.addRule(RelativeLayout.BELOW, phoneInput.getId());
		container.addView(codeInput, params);
		
		View line = new View(context);
		line.setBackgroundColor(0xFFD6D6D6);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, CoreUtils.scale(1));
		params.addRule(RelativeLayout.BELOW, phoneInput.getId());
		container.addView(line, params);
		
		sendCodeButton = new TextView(context);
		sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, CoreUtils.scale(24));
		// Colour and enabled state come from the shared countdown, so a panel opened while a
		// countdown still runs shows a grey, disabled button. The countdown number appears with
		// the next tick.
		sendCodeButton.setTextColor(SessionManager.getInstance().isCountingDown() ? 0xFF767475 : 0xFFFF6905);
		sendCodeButton.setText("获取验证码");
		sendCodeButton.setGravity(Gravity.CENTER);
		sendCodeButton.setEnabled(!SessionManager.getInstance().isCountingDown());
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, CoreUtils.scale(90));
		params.addRule(RelativeLayout.BELOW, phoneInput.getId());
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.rightMargin = CoreUtils.scale(20);
		container.addView(sendCodeButton, params);
		sendCodeButton.setOnClickListener(new SendCodeClickListener(this));
		
		return container;
	}
	
	/**
	 * Static so the click listener can call it with the panel. An empty phone shows an error and
	 * starts nothing. Otherwise the button is disabled and the 60-second countdown starts before
	 * the request goes out, and SmsCodeCallback undoes both if sending fails.
	 */
	static void sendCode(final BindPhonePanel panel) {
		String phone = getText(panel.phoneInput);
		if (CoreUtils.isEmpty(phone)) {
			panel.showError("请输入手机号");
			return;
		}
		panel.sendCodeButton.setTextColor(0xFF767475);
		panel.sendCodeButton.setEnabled(false);
		SessionManager.getInstance().startCountdown(60);
		DialogUtil.showLoading();
		// The second argument is one of two type codes, chosen by alreadyBound.
		ApiRequests.sendSmsCode(phone, panel.alreadyBound ? "6" : "5", new SmsCodeCallback(panel));
	}
	
	/**
	 * In this package only ConfirmUnbindListener calls this, after the user accepts the warning
	 * dialog, and UnbindCallback handles the reply.
	 */
	static void unbind(BindPhonePanel panel, String phone, String code) {
		DialogUtil.showLoading();
		ApiRequests.unbindPhone(phone, code, new UnbindCallback(panel));
	}
	
	// Lets the callbacks of this package reach the inherited static refresh.
	static void onBindingChanged() {
		notifyAccountChanged();
	}
	
	@Override
	public void close() {
		// The countdown listener is cleared first, so later ticks post no updates to this panel's
		// button.
		SessionManager.getInstance().setCountdownListener(null);
		super.close();
	}
	
	@Override
	public void onBackClick() {
		if (listener != null) {
			listener.onPanelSwitch(this);
		} else {
			super.onBackClick();
		}
	}
	
	@Override
	public boolean onConfirm() {
		String phone = getText(phoneInput);
		if (CoreUtils.isEmpty(phone)) {
			CoreUtils.shake(getContentView());
			ToastUtils.show("请输入手机号");
			return false;
		}
		String code = getText(codeInput);
		if (CoreUtils.isEmpty(code)) {
			CoreUtils.shake(getContentView());
			ToastUtils.show("请输入验证码");
			return false;
		}
		if (alreadyBound) {
			final UserSession user = UserSession.getInstance();
			// Unbinding first shows a warning that names the username. The request goes out only
			// from ConfirmUnbindListener, which uses the phone and code captured at this point.
			DialogUtil.showConfirmDialog(context, "重要提醒", "解绑手机后将不能使用手机号登录APP和游戏，请一定牢记您的用户名：" + user.username, true, new ConfirmUnbindListener(this, phone, code),
					new CancelUnbindListener(this));
		} else {
			DialogUtil.showLoading();
			ApiRequests.bindPhone(phone, code, new BindPhoneCallback(this, phone));
		}
		return false;
	}
	
	@Override
	public void onCloseClick() {
		if (listener != null) {
			listener.onPanelSwitch(this);
		}
	}
	
	/**
	 * Public wrapper that exposes the inherited showMessage.
	 */
	public void setMessage(String message) {
		super.showMessage(message);
	}
	
	public void setListener(PanelListener panelListener) {
		this.listener = panelListener;
	}
}
