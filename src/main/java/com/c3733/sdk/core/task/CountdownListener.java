package com.c3733.sdk.core.task;

/**
 * Receives the ticks of the shared SMS countdown held by SessionManager.
 */
public interface CountdownListener {

    /**
     * Called once a second on the main thread with the seconds left; the last tick is 0.
     */
    void onTick(int seconds);
}
