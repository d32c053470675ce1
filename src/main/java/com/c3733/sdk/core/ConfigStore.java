package com.c3733.sdk.core;

/**
 * Debug overrides typed into DebugPanel, kept for the running process.
 */
public final class ConfigStore {
    private static final ConfigStore instance = new ConfigStore();
    public String accountId;
    public double payAmount;

    private ConfigStore() {
    }

    public static ConfigStore getInstance() {
        return instance;
    }
}
