/*
 * Receives the outcome of init: success, or failure with a message.
 */
package com.c3733.sdk.listener;

/**
 * The game's init callback, called by SDKUtil once init has finished.
 */
public interface OnInitListener {
    void initSuccess();

    void initFailure(String msg);
}
