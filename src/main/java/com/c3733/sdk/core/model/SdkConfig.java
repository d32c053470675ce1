/*
 * Single shared holder of the init parameters; its fields are public and set directly, without
 * setters.
 */
package com.c3733.sdk.core.model;

/**
 * The parameters the game passed to init. Requests send appId, clientId and agentId with every
 * call.
 */
public final class SdkConfig {
    private static final SdkConfig instance = new SdkConfig();
    public String appId;
    public String agentId;
    public String clientId;
    /**
     * Kept alongside the others, but ApiRequests sends only the other three.
     */
    public String clientKey;

    private SdkConfig() {
    }

    public static SdkConfig getInstance() {
        return instance;
    }
}
