/*
 * Callback receiving each new speed SpeedSeekBar shows, with where it came from.
 */
package com.c3733.sdk.core.view;

/**
 * Told each time SpeedSeekBar shows a new speed. fromUser is true for a change made by touching
 * the bar and false for setSpeed.
 */
public interface SpeedChangeListener {
    void onSpeedChanged(boolean fromUser, int speed);
}
