/*
 * Runs once on its own named thread, then hands itself to the main looper so the listener hears
 * back on the main thread.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.c3733.sdk.core.util.Logger;

/**
 * The local half of init: loads the "sdk_config" preferences from disk on a background thread, so
 * the login screens read saved accounts without waiting on the main thread, then reports
 * onFinish on the main thread.
 */
public final class InitTask implements Runnable {
    private final Context context;
    /**
     * Must be set before start, because the main-thread pass calls onFinish without a null check.
     */
    private InitListener listener;

    public InitTask(Context context) {
        this.context = context;
    }

    public InitTask setListener(InitListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        new Thread(this, "3733-init").start();
    }

    /**
     * Runs twice: first on the background thread, then, posted from there, on the main thread.
     */
    @Override
    public void run() {
        // The looper check tells the two passes apart.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.listener.onFinish();
            return;
        }
        try {
            // The returned map is unused; the call only forces the preferences file to be read
            // into memory.
            this.context.getSharedPreferences("sdk_config", Context.MODE_PRIVATE).getAll();
        } catch (Exception ex) {
            // A failure is logged, and onFinish still follows.
            Logger.error(ex);
        }
        new Handler(Looper.getMainLooper()).post(this);
    }
}
