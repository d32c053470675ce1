/*
 * Posted by FloatWindow.onClick with a 400 ms delay; it removes the floating button's window from
 * its WindowManager.
 */
package com.c3733.sdk.core.ui.floatview;

final class RemoveViewTask implements Runnable {
	private FloatWindow owner;

	RemoveViewTask(FloatWindow owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.windowManager.removeView(owner.floatView);
	}

}
