/*
 * Keeps request paths and page addresses in one place. Page URLs are built on each call from the
 * current slave server, so they follow a server switch.
 */
package com.c3733.sdk.core.net;

/**
 * Pages of the user server (the slave URL) that the screens link to, and the paths of the master
 * server's requests that are named here.
 */
public final class Endpoints {

    /**
     * The logged-in player's orders (ApiRequests.getPayHistory).
     */
    public static final String PAY_HISTORY = "/pay/history";

    private Endpoints() {
    }

    /**
     * The 用户协议 page linked from the login and register cards.
     */
    public static String getAgreementUrl() {
        return ServerConfig.getSlaveUrl() + "/agreement";
    }
}
