/*
 * A single main-thread Handler reposts one Runnable every second, which decrements remaining and
 * passes it to the current listener. startCountdown restarts the countdown, stopCountdown cuts it
 * short, and isCountingDown reads remaining. All of them use the same Runnable and handler, so
 * removeCallbacks always cancels the pending tick.
 */
package com.c3733.sdk.core.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds the one SMS-code countdown shared by every send-code button, so a card opened again
 * mid-countdown still sees it running. One listener slot: the view on screen attaches itself and
 * detaches with null.
 */
public final class SessionManager {

    private static SessionManager instance;

    /**
     * Bound to the main looper, so tick and onTick run on the UI thread whichever thread starts
     * the countdown.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };
    private CountdownListener listener;
    private int remaining;

    private SessionManager() {
    }

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * Restarts the countdown at the given number of seconds; the first tick comes one second later.
     */
    public void startCountdown(int seconds) {
        // Dropping a pending tick first keeps a restart from running two tick chains at once.
        this.handler.removeCallbacks(this.tickTask);
        this.remaining = seconds;
        this.handler.postDelayed(this.tickTask, 1000);
    }

    public boolean isCountingDown() {
        return this.remaining > 0;
    }

    /**
     * Ends a running countdown at once. The listener gets the final tick 0, so its button becomes
     * usable again.
     */
    public void stopCountdown() {
        this.handler.removeCallbacks(this.tickTask);
        // With no countdown running nothing is sent, so a listener sees 0 only once.
        if (this.remaining > 0) {
            this.remaining = 0;
            notifyTick();
        }
    }

    public void setCountdownListener(CountdownListener listener) {
        this.listener = listener;
    }

    private void tick() {
        // Example: startCountdown(3) gives ticks 2, 1 and 0 at one-second intervals, and the 0
        // tick posts nothing further. A start with 0 or less still ticks once, a second later, and
        // reports 0.
        this.remaining--;
        if (this.remaining > 0) {
            this.handler.postDelayed(this.tickTask, 1000);
        } else {
            this.remaining = 0;
        }
        notifyTick();
    }

    private void notifyTick() {
        if (this.listener != null) {
            this.listener.onTick(this.remaining);
        }
    }
}
