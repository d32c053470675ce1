/*
 * Static holder of the pay notify address; it stays null until ServerConfig first reads or sets
 * the master URL.
 */
package com.c3733.sdk.core.network;

/**
 * Where the pay channel tells the master server about a payment: master URL + "/pay/notify".
 * ServerConfig rewrites it whenever the master URL is read or set, so it is current by the time
 * a pay sign reply (a request to that server) uses it.
 */
public final class PayNotifyUrls {
    public static String notifyUrl;

    private PayNotifyUrls() {
    }
}
