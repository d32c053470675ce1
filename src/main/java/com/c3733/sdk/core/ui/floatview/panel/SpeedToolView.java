/*
 * Shows a speed control inside a FloatDialog: a seek bar between minus and plus buttons, a
 * start/stop toggle and a usage notice. FeatureManager holds the speed. The buttons ask it to step
 * the speed and copy the result into the bar, and bar changes flow back through SpeedToolListener
 * while the toggle is on. show() builds the dialog once, reuses it, and broadcasts show_tool_float
 * as false. A tap outside the card, or back, calls FloatWindow.showToolFloat again. The view
 * registers with RecordStateMonitor when constructed.
 */
package com.c3733.sdk.core.ui.floatview.panel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.widget.BaseRelativeLayout;
import com.c3733.sdk.core.task.FeatureManager;
import com.c3733.sdk.core.task.RecordStateMonitor;
import com.c3733.sdk.core.ui.floatview.FloatWindow;
import com.c3733.sdk.core.util.IconLoader;
import com.c3733.sdk.core.view.SpeedSeekBar;
import com.c3733.sdk.core.view.dialog.FloatDialog;
import com.c3733.sdk.utils.LightBroadcastManager;

/**
 * 加速器
 */
@SuppressLint("ResourceAsColor")
public final class SpeedToolView extends BaseRelativeLayout implements DialogInterface.OnDismissListener {
	private RelativeLayout container;
	
	private FloatDialog dialog;
	
	private SpeedSeekBar speedView;
	
	private TextView decreaseButton;
	private TextView increaseButton;
	private ImageView toggleButton;
	
	/**
	 * Mirrors the toggle. It starts true, matching the stop icon shown first, and gates seek-bar
	 * speed changes in SpeedToolListener.
	 */
	boolean speedEnabled = true;
	
	public SpeedToolView(Context context) {
		super(context);
		RecordStateMonitor.getInstance().register(getContext());
	}
	
	/**
	 * The dialog is built lazily on the first show and kept, so its dismiss and key listeners are
	 * attached only once.
	 */
	public void show() {
		if (dialog == null) {
			dialog = new FloatDialog(getContext());
			dialog.setDismissListener(this);
			dialog.setDimAmount(0);
			dialog.setKeyListener(new SpeedKeyListener(this));
		}
		dialog.show(this);
		// Broadcasts the tool-state action with show_tool_float set to false while this panel is
		// shown. The paths that close the panel call FloatWindow.showToolFloat instead.
		Intent intent = new Intent("action.3733sdk.tool.state");
		intent.putExtra("show_tool_float", false);
		LightBroadcastManager.getInstance().sendBroadcast(intent);
	}
	
	@Override
	protected void initViews(Context context) {
		container = new RelativeLayout(context);
		container.setBackgroundDrawable(CoreUtils.createRoundDrawable(0xFFFFFFFF, scaledSize(5)));
		// Being clickable, the card consumes its own taps, so they don't reach the root view's
		// handler, which closes the dialog.
		container.setClickable(true);
		int p = scaledSize(30);
		container.setPadding(p, p, p, p);
		
		LayoutParams params = new LayoutParams(scaledWidth(680), LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(container, params);
		
		RelativeLayout speedBar = new RelativeLayout(context);
		// The id from hashCode lets the toggle be placed BELOW this bar, since RelativeLayout
		// rules refer to views by id.
		speedBar.setId(speedBar.hashCode());
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		container.addView(speedBar, params);
		
		speedView = new SpeedSeekBar(context);
		speedView.setTextColor(0xFF000000);
		speedView.setPadding(0, p / 2, 0, p / 2);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, scaledSize(80));
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		// Side margins of 110 equal the width of the minus and plus buttons, so the bar sits
		// between them without overlapping.
		params.leftMargin = scaledSize(110);
		params.rightMargin = scaledSize(110);
		speedBar.addView(speedView, params);
		
		decreaseButton = new TextView(context);
		decreaseButton.setGravity(Gravity.CENTER);
		decreaseButton.setText("-\n减速");
		// The pressed state comes first because ColorStateList uses the first matching state set,
		// and the empty set matches everything. This gives white text when pressed and orange
		// otherwise. The background drawables below follow the same order: filled orange when
		// pressed, white with an orange outline otherwise.
		ColorStateList colors = new ColorStateList(new int[][]{
						{
								android.R.attr.state_pressed
						},
						{
						}
				},
				new int[]{
						0xFFFFFFFF,
						0xFFFF6905
				});
		decreaseButton.setTextColor(colors);
		decreaseButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(30));
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[]{android.R.attr.state_pressed}, CoreUtils.createRoundDrawable(0xFFFF6905, scaledSize(5)));
		drawable.addState(new int[0], CoreUtils.createStrokeDrawable(0xFFFFFFFF, scaledSize(5), scaledSize(1), 0xFFFF6905));
		decreaseButton.setBackgroundDrawable(drawable);
		params = new LayoutParams(scaledSize(110), scaledSize(90));
		speedBar.addView(decreaseButton, params);
		
		increaseButton = new TextView(context);
		increaseButton.setGravity(Gravity.CENTER);
		increaseButton.setText("+\n加速");
		colors = new ColorStateList(new int[][]{
						{
								android.R.attr.state_pressed
						},
						{
						}
				},
				new int[]{
						0xFFFFFFFF,
						0xFFFF6905
				});
		increaseButton.setTextColor(colors);
		increaseButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(30));
		drawable = new StateListDrawable();
		drawable.addState(new int[]{android.R.attr.state_pressed}, CoreUtils.createRoundDrawable(0xFFFF6905, scaledSize(5)));
		drawable.addState(new int[0], CoreUtils.createStrokeDrawable(0xFFFFFFFF, scaledSize(5), scaledSize(1), 0xFFFF6905));
		increaseButton.setBackgroundDrawable(drawable);
		params = new LayoutParams(scaledSize(110), scaledSize(90));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		speedBar.addView(increaseButton, params);
		
		toggleButton = new ImageView(context);
		toggleButton.setId(toggleButton.hashCode());
		toggleButton.setScaleType(ScaleType.FIT_XY);
		toggleButton.setImageBitmap(IconLoader.getBitmap("icon_speed_stop"));
		// Padding is p / 2.5 truncated to int; for example, p = 30 gives 12 on each side.
		toggleButton.setPadding((int) (p / 2.5), (int) (p / 2.5), (int) (p / 2.5), (int) (p / 2.5));
		params = new LayoutParams(scaledSize(80), scaledSize(80));
		params.addRule(RelativeLayout.BELOW, speedBar.getId());
		params.topMargin = p;
		container.addView(toggleButton, params);
		
		TextView notice = new TextView(context);
		notice.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(18));
		notice.setTextColor(0xFFFF6905);
		notice.setGravity(Gravity.CENTER_VERTICAL);
		notice.setPadding(scaledSize(50), 0, 0, scaledSize(20));
		notice.setText("本加速建议对单机和卡牌游戏使用，其它游戏会有违反游戏规则风险，请玩家自行承当结果。");
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Aligning the notice to the toggle's bottom and placing it right of the toggle keeps the
		// notice beside the button.
		params.addRule(RelativeLayout.ALIGN_BOTTOM, toggleButton.getId());
		params.addRule(RelativeLayout.RIGHT_OF, toggleButton.getId());
		params.leftMargin = dp(10);
		container.addView(notice, params);
	}
	
	@Override
	protected void initData(Context context) {
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void initListeners() {
		// All four clicks share onClick, which tells the views apart by identity.
		setOnClickListener(this);
		decreaseButton.setOnClickListener(this);
		increaseButton.setOnClickListener(this);
		toggleButton.setOnClickListener(this);
		speedView.setSpeedListener(new SpeedToolListener(this));
	}
	
	@Override
	public void onClick(View v) {
		// A click on the root view means a tap outside the card, which shows the tool float again
		// and closes the dialog.
		if (v == this) {
			FloatWindow.showToolFloat();
			dialog.close();
		} else if (v == decreaseButton) {
			// FeatureManager steps the speed, and the value it returns is shown in the bar.
			speedView.setSpeed(FeatureManager.getInstance().decreaseSpeed());
		} else if (v == increaseButton) {
			speedView.setSpeed(FeatureManager.getInstance().increaseSpeed());
		} else if (v == toggleButton) {
			// Flipping the flag shows the stop icon when speed is enabled and the start icon when
			// it is disabled, then passes the new state to FeatureManager.
			speedEnabled = !speedEnabled;
			toggleButton.setImageBitmap(IconLoader.getBitmap(speedEnabled ? "icon_speed_stop" : "icon_speed_start"));
			FeatureManager.getInstance().setSpeedEnabled(speedEnabled);
		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		RecordStateMonitor.getInstance().removeListener(null);
	}
}
