/*
 * Runs an Activity's floating-button overlay as separate WindowManager windows: the button, an
 * optional tool view, a bottom close zone shown while dragging, and a tip label beside the button.
 * show builds views and params lazily, restores positions saved in the "sdk_config" preferences,
 * registers StateReceiver and adds the windows. hide removes them and drops most of the state.
 * Drag callbacks move the windows, and touch-up saves their positions and schedules message 1 on
 * TimeoutHandler, which docks the button 2 seconds later. StateReceiver, ScreenToggleListener,
 * TimeoutHandler, TipActionHandler and RemoveViewTask read and write the package-visible fields
 * directly.
 */
package com.c3733.sdk.core.ui.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.task.FeatureManager;
import com.c3733.sdk.core.ui.floatview.panel.TipPopup;
import com.c3733.sdk.core.ui.floatview.view.CloseZone;
import com.c3733.sdk.core.ui.floatview.view.FloatButton;
import com.c3733.sdk.core.ui.floatview.view.ToolView;
import com.c3733.sdk.core.util.IconLoader;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ScreenListener;
import com.c3733.sdk.core.util.ScreenObserver;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.PreferenceHelper;

@SuppressLint("InlinedApi")
public final class FloatWindow implements FloatController, FloatTouchListener {
	/**
	 * Package-visible so the helper classes in this package can use these fields without
	 * accessors.
	 */
	WindowManager windowManager;
	FloatButton floatView;
	ToolView toolView;
	WindowManager.LayoutParams layoutParams;
	private CloseZone closeView; // 删除区域
	TextView tipView;

	private WindowManager.LayoutParams closeParams;
	private WindowManager.LayoutParams toolParams;
	private WindowManager.LayoutParams tipParams;

	private BroadcastReceiver stateReceiver = new StateReceiver(this);
	@SuppressLint("HandlerLeak")
	Handler handler = new TimeoutHandler(this);

	int screenWidth;
	private int screenHeight;
	private int floatSize;
	boolean visible;
	boolean hiddenByUser = false; // 悬浮球是否被用户隐藏
	/**
	 * A SystemClock.elapsedRealtime stamp set when the user hides the button; ScreenToggleListener
	 * needs 2000 ms after it before toggling.
	 */
	long lastToggleTime;

	// 状态变量
	private boolean touching; // 是否主动触摸悬浮按钮
	/**
	 * Set in onDrag while the button's centre lies inside the close zone. A click is treated as a
	 * hide request only while it is true.
	 */
	private boolean nearClose; // 悬浮按钮离删除区域是否比较近，要吸附触发关闭
	private boolean tipOnLeft; // 消息提示是否在左边

	Activity activity;
	private TipPopup tipPopup;

	/**
	 * Registered in the constructor and cleared in hide; nothing here registers it again.
	 */
	private ScreenListener screenListener = new ScreenToggleListener(this);
	private boolean toolEnabled;

	public FloatWindow(Activity owner) {
		activity = owner;
		screenWidth = CoreUtils.getScreenWidth();
		screenHeight = CoreUtils.getScreenHeight();

		ScreenObserver.getInstance().setListener(screenListener);
		// Read once at construction. show may clear it if FeatureManager refuses the tool, and
		// nothing here sets it back to true.
		toolEnabled = AppConfig.getInstance().showTool;
	}

	/**
	 * 通知显示工具悬浮窗
	 */
	public static void showToolFloat() {
		// Static, so any code can send it. Every registered StateReceiver gets it and makes the
		// tool view visible.
		Intent intent = new Intent("action.3733sdk.tool.state");
		intent.putExtra("show_tool_float", true);
		LightBroadcastManager.getInstance().sendBroadcast(intent);
	}

	@Override
	public final void show() {
		// Views and params are created only when null, so repeated show calls reuse them until
		// hide nulls them.
		if (windowManager == null)
			windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		if (floatView == null) {
			floatView = new FloatButton(activity);
			floatView.setTouchListener(this);
			floatSize = floatView.getSize();
		}
		if (toolEnabled && toolView == null) {
			toolView = new ToolView(activity);
			toolView.setTouchListener(this);
		}
		if (closeView == null) {
			closeView = new CloseZone(activity);
		}

		// 是否显示返利提示
		boolean showTip = PreferenceHelper.readBoolean(activity, "sdk_config", "show_float_tip", true);
		if (showTip && tipView == null) {
			tipView = CoreUtils.createTextView(activity, "申请返利", 0xFFFFFFFF, CoreUtils.scale(20));
		}

		if (layoutParams == null) {
			layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.RGBA_8888);
			layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			layoutParams.x = PreferenceHelper.readInt(activity, "sdk_config", "position_x");
			// With no saved y the button starts at screenHeight / 2 - floatSize, for example 1920
			// / 2 - 120 = 840.
			layoutParams.y = PreferenceHelper.readInt(activity, "sdk_config", "position__y", screenHeight / 2 - floatSize);
			// Clamps a position saved on a wider screen. For example, width 1080 and floatSize 120
			// turn a saved x of 1500 into 960.
			if (layoutParams.x > screenWidth - floatSize)
				layoutParams.x = screenWidth - floatSize;
			if (layoutParams.y > screenHeight - floatSize)
				layoutParams.y = screenHeight - floatSize;
			// The midpoint of the button's free range decides the side. For example, (1080 - 120)
			// / 2 = 480, so x < 480 puts the tip on the right of the button.
			tipOnLeft = layoutParams.x < (screenWidth - floatView.getSize()) / 2;
		}
		if (toolEnabled && toolParams == null) {
			toolParams = new WindowManager.LayoutParams(toolView.getSize(), toolView.getSize(), WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
			toolParams.gravity = Gravity.LEFT | Gravity.TOP;
			toolParams.x = PreferenceHelper.readInt(activity, "sdk_config", "tool_position_x");
			// -1 marks "no saved y", and the tool then starts a third of the way down the screen.
			toolParams.y = PreferenceHelper.readInt(activity, "sdk_config", "tool_position_y", -1);
			if (toolParams.y == -1)
				toolParams.y = screenHeight / 3;
		}
		if (closeParams == null) {
			closeParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
			closeParams.gravity = Gravity.BOTTOM;
		}
		if (showTip && tipParams == null) {
			tipParams = new WindowManager.LayoutParams(CoreUtils.scale(119), CoreUtils.scale(40),
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.RGBA_8888);
			tipParams.gravity = Gravity.LEFT | Gravity.TOP;
			if (tipOnLeft) {
				// On the left side the tip starts 1.1 button widths right of x, for example 0 +
				// 120 * 1.1 = 132, which leaves a 12 px gap. On the right side it ends 0.1 button
				// widths left of x.
				tipParams.x = (int) (layoutParams.x + floatSize * 1.1f);
				tipView.setBackgroundDrawable(IconLoader.loadDrawable("bg_float_tip"));
			} else {
				tipParams.x = (int) (layoutParams.x - tipParams.width - floatSize * 0.1f);
				tipView.setBackgroundDrawable(IconLoader.loadDrawable("bg_float_tip_right"));
			}
			// The initial y offset is scale(25), while onDrag uses floatSize / 3.6.
			tipParams.y = layoutParams.y + CoreUtils.scale(25);
		}

		floatView.reset();
		try {
			// 监听工具悬浮窗开关
			IntentFilter filter = new IntentFilter();
			filter.addAction("action.3733sdk.tool.state");
			filter.addAction("action.3733sdk.hide_float");
			// Registered before any addView, inside the same try, so an addView failure is only
			// logged and the receiver stays registered.
			LightBroadcastManager.getInstance().registerReceiver(stateReceiver, filter);

			if (toolEnabled) {
				// If FeatureManager refuses, toolEnabled is cleared, so later resume, hide and
				// snap calls skip the tool view too.
				if (FeatureManager.getInstance().canShowTool())
					windowManager.addView(toolView, toolParams);
				else toolEnabled = false;
			}
			windowManager.addView(floatView, layoutParams);
			// Set only after the button's addView succeeds, so a failed add leaves visible
			// unchanged.
			visible = true;
			if (tipView != null && tipParams != null)
				windowManager.addView(tipView, tipParams);
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	@Override
	public final void resume() {
		// Dereferences floatView, so show must have run since the last hide.
		floatView.restore();
		if (toolEnabled && toolView != null && toolParams != null) {
			toolView.setVisibility(View.VISIBLE);
			// The tool's side is chosen by plain half-screen, unlike the button's rule.
			toolView.setOnLeft(toolParams.x < screenWidth / 2);
		}

		visible = true;
		// 延迟一段时间移动到屏幕边缘
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 2000);
	}

	@Override
	public final void hide() {
		// Unregistered first, so broadcasts cannot touch views while they are being removed.
		LightBroadcastManager.getInstance().unregisterReceiver(stateReceiver);
		if (windowManager != null) {
			if (floatView != null) {
				floatView.release();
				try {
					windowManager.removeView(floatView);
				} catch (Exception e) {
					Logger.error(e);
				}
			}
			// Mirrors the add condition, because a refused tool view was never added.
			if (toolView != null && toolEnabled) {
				try {
					windowManager.removeView(toolView);
				} catch (Exception e) {
					Logger.error(e);
				}
			}
			if (tipView != null) {
				try {
					windowManager.removeView(tipView);
				} catch (Exception e) {
					Logger.error(e);
				}
			}
		}
		// Every view and its params except the tip's are dropped, so the next show rebuilds them
		// and reads the saved positions again.
		windowManager = null;
		floatView = null;
		closeView = null;
		toolView = null;
		layoutParams = closeParams = toolParams = null;
		visible = false;
		handler.removeMessages(1);

		// This instance sets the listener only in its constructor, so screen events no longer
		// reach it after hide, even if show is called again.
		ScreenObserver.getInstance().setListener(null);
		System.gc();
	}

	@Override
	public final void onClick(View v) {
		// 靠近删除区域且无提示时隐藏悬浮按钮
		if (v == floatView && nearClose && tipView == null) {
			// Defaults to true. TipActionHandler writes false when the user asks not to be asked
			// again, and after that the button hides without the popup.
			boolean showTip = PreferenceHelper.readBoolean(activity, "sdk_config", "show_hide_float_tip", true);
			if (!showTip) {
				floatView.reset();
				visible = false;
				if (toolEnabled && toolView != null)
					toolView.setVisibility(View.GONE);
				hiddenByUser = true;
				// Stamped so ScreenToggleListener waits at least 2 seconds before bringing the
				// button back.
				lastToggleTime = SystemClock.elapsedRealtime();
				// visible goes false at once, but the window is removed 400 ms later by
				// RemoveViewTask.
				new Handler().postDelayed(new RemoveViewTask(this), 400);
			} else {
				if (tipPopup == null) {
					tipPopup = new TipPopup(activity);
					tipPopup.setListener(new TipActionHandler(this));
				}
				floatView.reset();
				tipPopup.show();
			}
		}
	}

	@Override
	public final void onTouchDown(View v) {
		// 停止移动到屏幕边缘的失效时间
		if (v == floatView) {
			handler.removeMessages(1);
			// Marks the start of a gesture, so the first drag adds the close zone once and clears
			// the flag.
			touching = true;
		}
	}

	@Override
	public final void onDrag(View v, int rawX, int rawY) {
		if (v == floatView) {
			// 显示提示时，不显示删除区域
			if (touching && tipView == null) {
				touching = false;
				try {
					// Errors from adding the close zone are swallowed, for example when it is
					// already attached.
					windowManager.addView(closeView, closeParams);
				} catch (Exception e) { }
			}

			layoutParams.x = rawX;
			layoutParams.y = rawY;
			windowManager.updateViewLayout(floatView, layoutParams);
			// Hit-tests the button's centre, not its corner: rawX + floatSize / 2.
			if (closeView.contains(rawX + floatSize / 2, rawY + floatSize / 2)) {
				// Haptic feedback fires only on the transition into or out of the zone, not on
				// every move inside it.
				if (!nearClose) {
					closeView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
				}
				nearClose = true;
			} else {
				if (nearClose) {
					closeView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
				}
				nearClose = false;
			}

			if (tipView != null && tipParams != null) {
				// The background drawable is reloaded only when the tip changes side, not on every
				// move.
				if (rawX < (screenWidth - floatView.getSize()) / 2) {
					tipParams.x = (int) (rawX + floatSize * 1.1f);
					if (!tipOnLeft)
						tipView.setBackgroundDrawable(IconLoader.loadDrawable("bg_float_tip"));
					tipOnLeft = true;
				} else {
					tipParams.x = (int) (rawX - tipParams.width - floatSize * 0.1f);
					if (tipOnLeft)
						tipView.setBackgroundDrawable(IconLoader.loadDrawable("bg_float_tip_right"));
					tipOnLeft = false;
				}
				// For example, floatSize 120 puts the tip about 33 px below the button's top.
				tipParams.y = (int) (layoutParams.y + floatSize / 3.6f);
				windowManager.updateViewLayout(tipView, tipParams);
			}
		} else if (v == toolView) {
			// Tool drags show no close zone and skip hit testing.
			toolParams.x = rawX;
			toolParams.y = rawY;
			windowManager.updateViewLayout(toolView, toolParams);
		}
	}

	@Override
	public final void onTouchUp(View v) {
		if (v == floatView) {
			// 显示提示时，没有删除区域
			if (tipView == null) {
				try {
					windowManager.removeView(closeView);
				} catch (Exception e) { }
			}

			// 手指抬起，延迟一段时间移动到屏幕边缘
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 2000);

			// Uses the same midpoint rule as TimeoutHandler and snapToEdge.
			boolean toLeft = layoutParams.x < (screenWidth - floatView.getSize()) / 2;
			floatView.stickToEdge(toLeft);
			// The saved position is the last drag coordinate, taken before any docking moves the
			// button.
			PreferenceHelper.write(activity, "sdk_config", "position_x", layoutParams.x);
			PreferenceHelper.write(activity, "sdk_config", "position__y", layoutParams.y);
		} else {
			// Any view other than the button is taken to be the tool view, so toolParams must be
			// non-null here.
			PreferenceHelper.write(activity, "sdk_config", "tool_position_x", toolParams.x);
			PreferenceHelper.write(activity, "sdk_config", "tool_position_y", toolParams.y);
		}
	}

	@Override
	public final void snapToEdge() {
		// Does nothing while the button is hidden.
		if (visible) {
			// Screen size is reread here, so rotation is handled. x snaps to 0 or screenWidth -
			// floatSize by the same midpoint rule as onTouchUp; y is only pulled up from below the
			// bottom.
			screenWidth = CoreUtils.getScreenWidth();
			screenHeight = CoreUtils.getScreenHeight();

			int x = layoutParams.x;
			int y = layoutParams.y;
			if (x < (screenWidth - floatSize) / 2)
				x = 0;
			else x = screenWidth - floatSize;
			if (y > screenHeight - floatSize)
				y = screenHeight - floatSize;
			layoutParams.x = x;
			layoutParams.y = y;
			windowManager.updateViewLayout(floatView, layoutParams);
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 2000);

			if (toolEnabled && toolParams != null && toolView != null) {
				x = toolParams.x;
				y = toolParams.y;
				// The tool splits at plain half-width. For example, with width 1080, x = 500 goes
				// to 0 and x = 540 goes to 1080 minus the tool size.
				if (x < screenWidth / 2)
					x = 0;
				else x = screenWidth - toolView.getSize();
				if (y > screenHeight - toolView.getSize())
					y = screenHeight - toolView.getSize();
				toolParams.x = x;
				toolParams.y = y;
				windowManager.updateViewLayout(toolView, toolParams);
			}
		}
	}

	@Override
	public final void onClose(View v) {
		// 点击消息关闭按钮，不再显示消息
		if (v == floatView && tipView != null) {
			// Persisted, so show will not create the tip again on any later run.
			PreferenceHelper.write(activity, "sdk_config", "show_float_tip", false);

			try {
				windowManager.removeView(tipView);
			} catch (Exception e) {
				Logger.error(e);
				tipView = null;
				tipParams = null;
			}
			// Cleared whether or not removal succeeded. Docking, the close zone and hide-by-click
			// all require tipView to be null.
			tipView = null;
			tipParams = null;
		}
	}

}
