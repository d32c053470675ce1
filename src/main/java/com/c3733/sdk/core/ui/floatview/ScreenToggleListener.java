/*
 * Registered with ScreenObserver by FloatWindow's constructor; on each screen event it toggles the
 * button's window, but only after the user has hidden the button and at least 2 seconds after the
 * last toggle.
 */
package com.c3733.sdk.core.ui.floatview;

import android.os.SystemClock;

import com.c3733.sdk.core.util.ScreenListener;

final class ScreenToggleListener implements ScreenListener {
	private FloatWindow owner;

	ScreenToggleListener(FloatWindow owner) {
		this.owner = owner;
	}

	@Override
	public final void onScreenEvent() {
		// 用户隐藏过悬浮球时，间隔至少2秒切换其显示状态
		if (owner.hiddenByUser) {
			long now = SystemClock.elapsedRealtime();
			// For example, after a hide stamped at 10000, an event at 11500 is ignored (1500 <
			// 2000), and one at 12000 toggles.
			if (now - owner.lastToggleTime >= 2000L) {
				if (owner.visible) {
					owner.visible = false;
					owner.floatView.reset();
					try {
						owner.windowManager.removeView(owner.floatView);
					} catch (Exception ignored) { }
				} else {
					// Showing again also schedules the 2-second dock, just as resume does.
					owner.visible = true;
					owner.floatView.restore();
					owner.handler.removeMessages(1);
					owner.handler.sendEmptyMessageDelayed(1, 2000);
					try {
						owner.windowManager.addView(owner.floatView, owner.layoutParams);
					} catch (Exception ignored) { }
				}
				// The stamp moves only when a toggle actually happens.
				owner.lastToggleTime = now;
			}
		}
	}

}
