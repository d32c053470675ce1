/*
 * Posted by TipActionHandler.onTipDismissed with a 400 ms delay; it removes the floating button's
 * window.
 */
package com.c3733.sdk.core.ui.floatview;

final class RemoveTipTask implements Runnable {
	private TipActionHandler tipHandler;

	RemoveTipTask(TipActionHandler tipHandler) {
		this.tipHandler = tipHandler;
	}

	@Override
	public final void run() {
		tipHandler.owner.windowManager.removeView(tipHandler.owner.floatView);
	}

}
