/*
 * Keeps receivers and their filters in two parallel lists, index for index, guarded by the
 * singleton's lock. registerReceiver appends a pair, and unregisterReceiver drops every pair for a
 * receiver. sendBroadcast matches receivers while holding the lock but delivers to them outside
 * it.
 */
package com.c3733.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.c3733.sdk.core.util.ContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * In-process broadcasts: sendBroadcast calls, on the caller's thread and before it returns, every
 * registered receiver whose filter has the intent's action.
 */
public final class LightBroadcastManager {

    private static LightBroadcastManager instance;

    private final List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();
    private final List<IntentFilter> filters = new ArrayList<IntentFilter>();

    private LightBroadcastManager() {
    }

    public static synchronized LightBroadcastManager getInstance() {
        if (instance == null) {
            instance = new LightBroadcastManager();
        }
        return instance;
    }

    /**
     * The same receiver may be registered more than once, and each pair gets its own delivery.
     */
    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(receiver);
        filters.add(filter);
    }

    /**
     * Removes every registration of the receiver.
     */
    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        // Walks backwards so that removing index i does not shift the entries still to be checked.
        // It removes from both lists to keep them aligned.
        for (int i = receivers.size() - 1; i >= 0; i--) {
            if (receivers.get(i) == receiver) {
                receivers.remove(i);
                filters.remove(i);
            }
        }
    }

    public void sendBroadcast(Intent intent) {
        // Receivers are collected first, so one may (un)register others while it runs.
        List<BroadcastReceiver> matched = new ArrayList<BroadcastReceiver>();
        synchronized (this) {
            for (int i = 0; i < receivers.size(); i++) {
                // Only the action is matched; categories, data and type are not compared.
                if (filters.get(i).hasAction(intent.getAction())) {
                    matched.add(receivers.get(i));
                }
            }
        }
        for (BroadcastReceiver receiver : matched) {
            receiver.onReceive(ContextHolder.get(), intent);
        }
    }
}
