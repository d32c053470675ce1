package com.c3733.sdk;

import android.app.Activity;

import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;

/**
 * The calls GameSDK hands on to the core (CoreApi).
 */
public interface SDKInterface {
    void init();

    void login(Activity activity, OnLoginListener listener);

    void logout();

    void pay(Activity activity, PayParams payParams, OnPaymentListener listener);

    void exit(Activity activity, OnExitListener listener);

    void submitRoleInfo(RoleInfo roleInfo);

    Object extend(String extendsName, Object... extendsArgs);
}
