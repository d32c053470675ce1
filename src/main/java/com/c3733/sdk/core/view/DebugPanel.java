/*
 * Builds a scrolling debug screen where a tester picks one of three server hosts, edits an account
 * id, a user count and a pay amount, switches logging on or off, and reads version, device and SDK
 * parameter details. buildLayout creates the views, fillValues loads current state into them from
 * ServerConfig, PreferenceHelper, Logger, AppInfo and the SDK config, and bindListeners attaches
 * the handlers. fillValues and bindListeners both use views that only exist after buildLayout has
 * run. Save writes the choices back to ServerConfig, ConfigStore and the "sdk_config" preferences,
 * then finishes the hosting Activity. FocusRefresher, IdCopyListener and LogToggleListener act on
 * this panel's fields.
 */
package com.c3733.sdk.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.AppInfo;
import com.c3733.sdk.core.ConfigStore;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.ClipboardUtil;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.base.BaseLayout;
import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.core.model.SdkConfig;
import com.c3733.sdk.core.net.ServerConfig;
import com.c3733.sdk.utils.PreferenceHelper;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;

public final class DebugPanel extends BaseLayout {

	/**
	 * Kept so onClick can hide the soft keyboard from this Activity before the screen closes.
	 */
	private Activity activity;

	private ScrollView scrollView;
	private LinearLayout contentLayout;
	private RadioGroup serverGroup;
	/**
	 * Package-private so FocusRefresher can restore its focusability after the delayed post in
	 * fillValues.
	 */
	TextView urlText;
	private EditText idInput;
	private CheckBox logCheckBox;
	private EditText countInput;
	private EditText amountInput;
	private Button saveButton;
	private TextView codeText;
	private TextView infoText;
	private TextView testButton;

	public DebugPanel(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected void buildLayout(Context context) {
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);

		int padding = dpToPx(10.0F);

		scrollView = new ScrollView(context);
		LinearLayout.LayoutParams scrollParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(scrollView, scrollParams);

		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// The horizontal padding is twice the vertical one: if dpToPx(10) gave 30 px, the sides
		// get 60 px and the top and bottom 30 px.
		contentLayout.setPadding(padding << 1, padding, padding << 1, padding);
		ScrollView.LayoutParams params = new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		scrollView.addView(contentLayout, params);

		TextView serverLabel = CoreUtils.createTextView(context, "APP接口:", Color.BLACK,
				Gravity.CENTER, false, 16);
		serverLabel.setPadding(0, padding, 0, padding);
		LinearLayout.LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contentLayout.addView(serverLabel, labelParams);

		serverGroup = new RadioGroup(context);
		serverGroup.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams groupParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentLayout.addView(serverGroup, groupParams);

		RadioButton radio1 = new RadioButton(context);
		radio1.setTextColor(Color.BLACK);
		radio1.setPadding(0, padding, 0, padding);
		// The radio ids come from the constants at the end of the class, so fillValues can pick
		// the checked host and onClick can map the checked id back to URLs; the three ids must
		// stay distinct.
		radio1.setId(BTN_OFFICAL);
		radio1.setText("gamehost.example");
		serverGroup.addView(radio1);

		RadioButton radio2 = new RadioButton(context);
		radio2.setTextColor(Color.BLACK);
		radio2.setPadding(0, padding, 0, padding);
		radio2.setId(BTN_DEFAULT);
		radio2.setText("cgamehost.example");
		serverGroup.addView(radio2);

		RadioButton radio3 = new RadioButton(context);
		radio3.setTextColor(Color.BLACK);
		radio3.setPadding(0, padding, 0, padding);
		radio3.setId(BTN_TEST);
		radio3.setText("agamehost.example");
		serverGroup.addView(radio3);

		LinearLayout urlLayout = new LinearLayout(context);
		urlLayout.setOrientation(LinearLayout.HORIZONTAL);
		urlLayout.setPadding(0, padding, 0, padding);
		contentLayout.addView(urlLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		urlText = new TextView(context);
		// Starts out unfocusable so it cannot take focus while the panel first lays out;
		// FocusRefresher turns focus back on 50 ms after fillValues.
		urlText.setFocusable(false);
		urlText.setFocusableInTouchMode(false);
		urlText.setTextColor(Color.BLACK);
		urlLayout.addView(urlText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout idLayout = new LinearLayout(context);
		idLayout.setGravity(Gravity.CENTER_VERTICAL);
		idLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.addView(idLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		TextView idText = CoreUtils.createTextView(context, "小号Id：", Color.BLACK, 14);
		idLayout.addView(idText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		idInput = new EditText(context);
		idInput.setHint("小号id");
		// Prefilled from ConfigStore; Save writes whatever the field then holds back to the same
		// field.
		idInput.setText(ConfigStore.getInstance().accountId);
		idLayout.addView(idInput, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		logCheckBox = new CheckBox(context);
		logCheckBox.setText("显示Log");
		logCheckBox.setTextColor(Color.BLACK);
		logCheckBox.setPadding(0, padding, 0, padding);
		contentLayout.addView(logCheckBox, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		countInput = new EditText(context);
		countInput.setHint("新增数量");
		countInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		contentLayout.addView(countInput, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		LinearLayout amountLayout = new LinearLayout(context);
		amountLayout.setGravity(Gravity.CENTER_VERTICAL);
		amountLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.addView(amountLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		TextView amountText = CoreUtils.createTextView(context, "充值金额：", Color.BLACK, 14);
		amountLayout.addView(amountText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		amountInput = new EditText(context);
		amountInput.setHint("充值金额");
		amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		amountInput.setText(String.valueOf(ConfigStore.getInstance().payAmount));
		amountLayout.addView(amountInput, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		saveButton = CoreUtils.createButton(context, "保存");
		saveButton.setTextColor(Color.WHITE);
		// Pads by scaled units rather than by the dp-based padding used elsewhere in the panel.
		saveButton.setPadding(0, scale(30), 0, scale(30));
		LinearLayout.LayoutParams saveParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		saveParams.topMargin = padding;
		contentLayout.addView(saveButton, saveParams);

		codeText = new TextView(context);
		// The user is read once, at build time. With no login, codeText stays blank and
		// IdCopyListener gets null, so tapping it does nothing.
		AccountInfo user = CoreApi.isLogin() ? CoreApi.getUserInfo().account : null;
		if (user != null)
			codeText.setText(user.xhId);
		codeText.setPadding(padding, padding, padding, padding);
		contentLayout.addView(codeText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		codeText.setOnClickListener(new IdCopyListener(this, user));

		infoText = new TextView(context);
		infoText.setTextColor(Color.BLACK);
		infoText.setTextSize(12);
		infoText.setPadding(0, padding * 5, 0, padding * 5);
		contentLayout.addView(infoText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// 测试
		testButton = CoreUtils.createButton(context, "测试");
		testButton.setTextColor(Color.WHITE);
		testButton.setPadding(0, scale(30), 0, scale(30));
		LinearLayout.LayoutParams testParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		testParams.topMargin = padding;
		contentLayout.addView(testButton, testParams);

	}

	@Override
	protected void fillValues(Context context) {
		String masterUrl = ServerConfig.getMasterUrl();
		String slaveUrl = ServerConfig.getSlaveUrl();
		if (masterUrl.endsWith("cgamehost.example")) {
			serverGroup.check(BTN_DEFAULT);
		} else if (masterUrl.endsWith("agamehost.example")) {
			serverGroup.check(BTN_TEST);
		} else if (masterUrl.endsWith("gamehost.example")) {
			serverGroup.check(BTN_OFFICAL);
		}

		urlText.setText(slaveUrl);
		// The no-argument Handler posts to the current thread's looper; the 50 ms delay lets the
		// first layout pass finish while urlText is still unfocusable.
		new Handler().postDelayed(new FocusRefresher(this), 50L);

		// Falls back to 10 when no count has been saved yet.
		int count = PreferenceHelper.readInt(getContext(), "sdk_config",
				"user_count", 10);
		countInput.setText(String.valueOf(count));

		logCheckBox.setChecked(Logger.showLog);

		StringBuilder builder = new StringBuilder();

		builder.append("SDK版本：");
		builder.append(AppInfo.getInstance().versionName).append("(")
				.append(AppInfo.getInstance().versionCode).append(")\n");

		builder.append("渠道：").append(SdkConfig.getInstance().agentId);
		builder.append("\nCps渠道：").append(CoreUtils.getCpsChannel(SdkConfig.getInstance().agentId));

		builder.append("\n游戏版本：");
		// If the package lookup fails, the stack trace is printed and the game-version label is
		// left with no value.
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			builder.append(pi.versionName).append("(").append(pi.versionCode)
					.append(")");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		builder.append("\n编译版本：").append(context.getApplicationInfo().targetSdkVersion);

		builder.append("\n机型：").append(Build.HARDWARE).append("(")
				.append(Build.MODEL).append(")");
		builder.append("\n厂商：").append(Build.MANUFACTURER);
		builder.append("\n序列号：").append(Build.SERIAL);
		builder.append("\nuuid：").append(AppConfig.getUuid());

		// The parameter block is added only when the SDK config is present.
		SdkConfig config = CoreApi.getSDKParam();
		if (config != null) {
			builder.append("\n\n参数：\nappId:").append(config.appId);
			builder.append("\nclientId:").append(config.clientId);
			builder.append("\nclientKey:").append(config.clientKey);
		}

		infoText.setText(builder.toString());
	}

	@Override
	protected void bindListeners() {
		// Both buttons share onClick, which tells them apart by view identity.
		saveButton.setOnClickListener(this);
		testButton.setOnClickListener(this);
		logCheckBox.setOnCheckedChangeListener(new LogToggleListener(this));
	}

	@Override
	public void onClick(View view) {
		// Reflects over the public fields of the system class loader's runtime class and logs each
		// field's name and type. For fields of type Map it also logs every key and value. Any
		// exception stops the loop and is logged, and the closing marker is still written.
		if (view == testButton) {
			ClassLoader classLoader = ClassLoader.getSystemClassLoader();
			Class clazz = classLoader.getClass();
			Logger.debug("-------" + clazz.getTypeName() + "---------");
			Field[] fields = clazz.getFields();
			if (fields != null && fields.length > 0) {
				Logger.debug("-------start---------");
				Field field;
				try {
					for (int i = 0; i < fields.length; i++) {
						field = fields[i];
						String name = field.getName();
						String typeName = field.getType().getName();
						if (typeName.equals(Map.class.getName())) {
							Map map = (Map) field.get(classLoader);
							Logger.debug("-------map size:" + map.size() + "---------");
							if (map != null) {
								Logger.debug("-------map start---------");
								Iterator iterator = map.keySet().iterator();
								while (iterator.hasNext()) {
									Object key = iterator.next();
									Logger.debug(key.toString(), map.get(key).toString());
								}
								Logger.debug("-------map end---------");
							}
						}
						Logger.debug(name, typeName);
					}
				} catch (Exception e) {
					Logger.error(e);
				}
				Logger.debug("-------end---------");
			} else {
				Logger.warn("-------Field is empry---------");
			}
		} else if (view == saveButton) {
			String masterUrl = "";
			String slaveUrl = "";
			// Each radio maps to an "api2" master host and a "u" slave host on the same domain.
			// With no radio checked, no case matches and both URLs stay empty strings; those are
			// then written below.
			switch (serverGroup.getCheckedRadioButtonId()) {
				case BTN_DEFAULT:
					masterUrl = "http://api2.cgamehost.example";
					slaveUrl = "http://u.cgamehost.example";
					break;
				case BTN_OFFICAL:
					masterUrl = "http://api2.gamehost.example";
					slaveUrl = "http://u.gamehost.example";
					break;
				case BTN_TEST:
					masterUrl = "http://api2.agamehost.example";
					slaveUrl = "http://u.agamehost.example";
					break;
			}

			// Written on every save, even when the field was not edited.
			ConfigStore.getInstance().accountId = idInput.getText().toString();

			ServerConfig.setMasterUrl(masterUrl);
			ServerConfig.setSlaveUrl(slaveUrl);

			String count = countInput.getText().toString();
			// An empty field leaves the saved count unchanged. Only digits can be typed, so
			// parsing fails only on values beyond int range, which leave it unchanged too.
			if (!TextUtils.isEmpty(count)) {
				try {
					int value = Integer.parseInt(count);

					PreferenceHelper.write(getContext(), "sdk_config", "user_count",
							value);
				} catch (NumberFormatException e) {
					Logger.error(e);
				}
			}

			// An empty field keeps the current amount; otherwise the text is parsed as a double.
			String amount = amountInput.getText().toString();
			if (!TextUtils.isEmpty(amount)) {
				ConfigStore.getInstance().payAmount = Double.parseDouble(amount);
			}

			// Besides updating ServerConfig in memory, the hosts are stored under "saved_server"
			// and "app_server" in the "sdk_config" preferences.
			PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config",
					"saved_server", slaveUrl);
			PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config",
					"app_server", masterUrl);

			// Hides the keyboard before finishing; the cast needs the panel's context to be an
			// Activity, as it is when the constructor receives one.
			ClipboardUtil.hideKeyboard(activity);
			((Activity) getContext()).finish();
		}
	}

	/**
	 * Radio ids used both as view ids and as switch labels in onClick.
	 */
	private static final int BTN_OFFICAL = 1111;
	private static final int BTN_DEFAULT = 1112;
	private static final int BTN_TEST = 1113;
}
