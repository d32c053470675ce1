package com.c3733.sdk.core.net;

/**
 * Pages of the user server (the slave URL) that the screens link to.
 */
public final class Endpoints {

    private Endpoints() {
    }

    /**
     * The 用户协议 page linked from the login and register cards.
     */
    public static String getAgreementUrl() {
        return ServerConfig.getSlaveUrl() + "/agreement";
    }
}
