/*
 * Callback for the end of InitTask.
 */
package com.c3733.sdk.core.widget;

public interface InitListener {
    /**
     * Called on the main thread once InitTask is done.
     */
    void onFinish();
}
