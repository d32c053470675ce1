package com.c3733.sdk;

import android.app.Activity;
import android.content.Context;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.model.SdkConfig;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;
import com.c3733.sdk.utils.SDKUtil;

/**
 * The class the game calls. init must come first: it creates the core, which every other call is
 * handed on to. The calls that take an Activity make it the current game Activity.
 */
public final class GameSDK {
    private static final GameSDK instance = new GameSDK();

    private Context context;
    private Activity activity;
    private SDKInterface sdk;

    private GameSDK() {
    }

    public static GameSDK defaultSDK() {
        return instance;
    }

    /**
     * The result reaches the listener through SDKUtil. Calling init again re-runs the core's init
     * on the same core.
     */
    public void init(Activity activity, String appId, String clientId, String clientKey, String agentId,
            OnInitListener listener) {
        this.context = activity.getApplicationContext();
        this.activity = activity;
        SDKUtil.setInitListener(listener);
        SdkConfig config = SdkConfig.getInstance();
        config.appId = appId;
        config.clientId = clientId;
        config.clientKey = clientKey;
        config.agentId = agentId;
        if (this.sdk == null) {
            this.sdk = new CoreApi(this.context);
        }
        this.sdk.init();
    }

    public void login(Activity activity, OnLoginListener listener) {
        this.activity = activity;
        this.sdk.login(activity, listener);
    }

    public void logout() {
        this.sdk.logout();
    }

    public void pay(Activity activity, PayParams payParams, OnPaymentListener listener) {
        this.activity = activity;
        this.sdk.pay(activity, payParams, listener);
    }

    public void exit(Activity activity, OnExitListener listener) {
        this.activity = activity;
        this.sdk.exit(activity, listener);
    }

    public void submitRoleInfo(RoleInfo roleInfo) {
        this.sdk.submitRoleInfo(roleInfo);
    }

    /**
     * Returns null before init, when there is no core to ask.
     */
    public Object extend(String extendsName, Object... extendsArgs) {
        if (this.sdk == null) {
            return null;
        }
        return this.sdk.extend(extendsName, extendsArgs);
    }

    /**
     * The application context, null before init.
     */
    public Context getContext() {
        return this.context;
    }

    /**
     * The game Activity last passed to init, login, pay or exit.
     */
    public Activity getActivityContext() {
        return this.activity;
    }
}
