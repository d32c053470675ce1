/*
 * Callbacks for touch, drag, click and close events from a floating view, plus a snap-to-edge
 * request; FloatWindow implements them.
 */
package com.c3733.sdk.core.ui.floatview;

import android.view.View;

public interface FloatTouchListener {

	void onTouchDown(View v);

	void onTouchUp(View v);

	void onDrag(View v, int rawX, int rawY);

	void onClick(View v);

	/**
	 * 吸附悬浮按钮到边缘
	 */
	void snapToEdge();

	void onClose(View v);

}
