/*
 * Contract to show, hide and resume a floating button overlay; FloatWindow implements it.
 */
package com.c3733.sdk.core.ui.floatview;

public interface FloatController {

	/**
	 * 显示悬浮按钮
	 */
	void show();

	/**
	 * 隐藏悬浮按钮
	 */
	void hide();

	/**
	 * 显示悬浮按钮
	 */
	void resume();

}
