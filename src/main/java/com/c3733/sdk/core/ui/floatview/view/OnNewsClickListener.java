/*
 * Declares the one callback a news list uses to report row taps.
 */
package com.c3733.sdk.core.ui.floatview.view;

/**
 * Receives a tap on a news row: the item's link and its class name.
 */
public interface OnNewsClickListener {
    void onNewsClick(String url, String className);
}
