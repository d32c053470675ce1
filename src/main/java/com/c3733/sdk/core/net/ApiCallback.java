/*
 * Result contract for ApiRequests: each request reports its outcome through one of these two
 * methods.
 */
package com.c3733.sdk.core.net;

/**
 * Receives the result of one request on the main thread. onSuccess gets every reply the server
 * answered (check isSuccess()); onFailure gets transport errors and non-200 statuses.
 */
public abstract class ApiCallback {

    public abstract void onSuccess(ApiResponse response);

    public abstract void onFailure(int code, String message);
}
