/*
 * Runs once, after a delay, to make DebugPanel's URL text focusable again and clear any focus it
 * holds.
 */
package com.c3733.sdk.core.view;

final class FocusRefresher implements Runnable {

	private DebugPanel panel;

	FocusRefresher(DebugPanel layout) {
		panel = layout;
	}

	@Override
	public final void run() {
		panel.urlText.setFocusable(true);
		panel.urlText.setFocusableInTouchMode(true);
		panel.urlText.clearFocus();
	}
}
