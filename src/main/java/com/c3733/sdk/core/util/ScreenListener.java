/*
 * Callback for each shake that ScreenObserver reports to its listener.
 */
package com.c3733.sdk.core.util;

/**
 * Receives the events that ScreenObserver detects.
 */
public interface ScreenListener {

    void onScreenEvent();
}
