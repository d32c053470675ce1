/*
 * Central SDK entry point behind SDKInterface. One static instance, set by the constructor or
 * fetched through GameSDK's get_core_api extension, holds the logged-in account, the current
 * Activity, the float window and the pending payment. init starts a network init request and, for
 * base versions 4 and up, an InitTask; the helper callbacks in this package update initing,
 * initTaskRunning and initSucceeded, and success is reported once both have finished. Until
 * onInitComplete or initFailure set initReady, login calls are parked as pending, and
 * onInitComplete replays them. login and pay drop repeat calls within 500 ms. Dialogs and the
 * payment screen are opened on the main thread, with a Runnable posted when the call comes from
 * another thread.
 */
package com.c3733.sdk.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SDKInterface;
import com.c3733.sdk.core.data.ActivityConfig;
import com.c3733.sdk.core.data.ConfigManager;
import com.c3733.sdk.core.data.LoginStore;
import com.c3733.sdk.core.model.LoginAccount;
import com.c3733.sdk.core.model.SdkConfig;
import com.c3733.sdk.core.net.ApiRequests;
import com.c3733.sdk.core.timer.InitManager;
import com.c3733.sdk.core.timer.LoginManager;
import com.c3733.sdk.core.timer.SessionCache;
import com.c3733.sdk.core.timer.SpeedController;
import com.c3733.sdk.core.ui.floatview.FloatWindow;
import com.c3733.sdk.core.ui.floatview.dialog.BindPhoneDialog;
import com.c3733.sdk.core.ui.login.LoginDialog;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.core.util.ContextHolder;
import com.c3733.sdk.core.util.DeviceHelper;
import com.c3733.sdk.core.util.ImageLibraryLauncher;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ResourceReader;
import com.c3733.sdk.core.util.ToastUtils;
import com.c3733.sdk.core.widget.InitTask;
import com.c3733.sdk.core.widget.dialog.ActivityNoticeDialog;
import com.c3733.sdk.core.widget.dialog.ExitDialog;
import com.c3733.sdk.entity.Version;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.listener.PaymentInfo;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.PreferenceHelper;
import com.c3733.sdk.utils.SDKUtil;

import java.lang.reflect.Method;
import java.net.CookieHandler;
import java.util.ArrayList;
import java.util.List;

public final class CoreApi implements SDKInterface {
    /**
     * Names passed to extend. extend reacts to EXTEND_GET_CORE_API and EXTEND_CERTIFICATION, and
     * returns null for any other name.
     */
    public static final String EXTENDS_SUBMIT_ROLE_INFO = "submit_role_info";
    public static final String EXTEND_CERTIFICATION = "certification_callback";
    public static final String EXTEND_GET_CORE_API = "get_core_api";
    /**
     * Shared instance used by all static helpers. The constructor assigns it, and getCoreApi fills
     * it through GameSDK when it is still null.
     */
    private static CoreApi instance;

    static {
        // 禁用 Cookie
        CookieHandler.setDefault(null);
    }

    /**
     * Object registered through the certification_callback extension. noticeCertification calls
     * its certificationCallback(boolean, String) by reflection.
     */
    private Object certCallback;
    /**
     * Activity from the latest login call. It is used for the replayed login, the login dialog and
     * error dialogs, and showFloat needs it before it will create the float window.
     */
    Activity currentActivity;
    /**
     * Created on the first exit request and reused after that; later calls only replace its
     * listener.
     */
    ExitDialog exitDialog;
    private FloatWindow floatView;
    /**
     * Set false by init and true by onInitComplete or initFailure. While it is false, login is
     * parked as pending.
     */
    private boolean initReady;
    /**
     * True while the InitTask started by init runs. It also parks login calls, and it delays the
     * init success report until InitReadyListener clears it.
     */
    boolean initTaskRunning = false;
    /**
     * Set by InitCallback on a successful init reply. InitReadyListener checks it when the task
     * ends to decide whether to report success.
     */
    boolean initSucceeded = false;
    /**
     * Guards init against re-entry; InitCallback clears it on success or on failure.
     */
    boolean initing;
    /**
     * elapsedRealtime timestamps of the last accepted login and pay calls, used by the 500 ms
     * repeat filter.
     */
    private long lastLoginTime;
    private long lastPayTime;
    private OnLoginListener loginListener;
    /**
     * True when a login arrived before init was ready. The activity and loginListener are kept so
     * onInitComplete can replay the login.
     */
    private boolean loginPending;
    private OnPaymentListener paymentListener;
    private PayParams payParams;
    /**
     * App ids for which init does not start the InitTask.
     */
    private List<String> skipInitAppIds = new ArrayList<String>();
    private LoginAccount userInfo;
    private BroadcastReceiver crashReceiver;

    public CoreApi(Context context) {
        this.skipInitAppIds.add("63010");
        this.crashReceiver = new ErrorReceiver(this);
        instance = this;
        this.userInfo = null;
        Log.i("3733", new StringBuilder("SDK Core version:").append(LocalVersion.getInstance().versionCode)
                .toString());
        ContextHolder.init(context);
        // Copies the bundled update.jar into the private libs directory when no update library
        // version is found or its versionCode is below 10. For example, an installed version 9 is
        // overwritten and version 10 is kept.
        Version updateLibVersion = SDKUtil.getUpdateLibVersion(context);
        if (updateLibVersion == null) {
            ResourceReader.copyResource("/com/c3733/sdk/core/resource/jars/update.jar",
                    new StringBuilder(context.getDir("libs", Context.MODE_PRIVATE).getAbsolutePath())
                            .append("/update.jar").toString());
        } else if (updateLibVersion.versionCode < 10) {
            ResourceReader.copyResource("/com/c3733/sdk/core/resource/jars/update.jar",
                    new StringBuilder(context.getDir("libs", Context.MODE_PRIVATE).getAbsolutePath())
                            .append("/update.jar").toString());
        }
        // ErrorReceiver shows an ErrorDialog for each sdk.action.crash broadcast that carries a
        // non-empty error_msg.
        LightBroadcastManager.getInstance().registerReceiver(this.crashReceiver,
                new IntentFilter("sdk.action.crash"));
        this.loginPending = false;
    }

    /**
     * Shows the activity notice at most once per day, and only when an activity config exists. The
     * stored date is written only by ActivityShownCallback on a positive result, so after a
     * negative result the notice appears again on the next call that same day.
     */
    public static void enterGame() {
        ActivityConfig ad = ConfigManager.getInstance().getActivityConfig();
        if (ad != null) {
            String today = ImageLibraryLauncher.getToday();
            if (!today.equals(PreferenceHelper.readString(GameSDK.defaultSDK().getContext(), "sdk_config",
                    "activity_shown_date"))) {
                ActivityNoticeDialog d = new ActivityNoticeDialog(GameSDK.defaultSDK().getActivityContext());
                d.setTitle("活动公告");
                d.setMessage(ad.content);
                d.prepare();
                d.setResultListener(new ActivityShownCallback(today));
                d.show();
            }
        }
    }

    /**
     * When no instance exists yet, asks GameSDK for one through the get_core_api extension; extend
     * answers that name with this object.
     */
    public static CoreApi getCoreApi() {
        Logger.debug("get core api");
        if (instance == null) {
            instance = (CoreApi) GameSDK.defaultSDK().extend(EXTEND_GET_CORE_API);
        }
        return instance;
    }

    public static SdkConfig getSDKParam() {
        Logger.debug("getSDKParam");
        return SdkConfig.getInstance();
    }

    /**
     * Returns null when no CoreApi can be found or nobody is logged in; isLogin relies on this.
     */
    public static LoginAccount getUserInfo() {
        Logger.info("getUserInfo");
        if (instance == null) {
            instance = getCoreApi();
        }
        if (instance == null) {
            return null;
        }
        return instance.userInfo;
    }

    public static void hideFloat() {
        if (instance == null) {
            instance = getCoreApi();
        }
        if (instance != null) {
            instance.hideFloatView();
        }
    }

    public static boolean isLogin() {
        return getUserInfo() != null;
    }

    /**
     * Passing null clears the stored account, so isLogin turns false. The session cache is
     * initialised and notified in either case.
     */
    public static void loginSuccess(LoginAccount userInfo) {
        if (userInfo != null) {
            Logger.debug("loginSuccess", userInfo.toString());
        }
        if (instance == null) {
            instance = getCoreApi();
        }
        if (instance != null) {
            instance.userInfo = userInfo;
        }
        SessionCache.init();
        SessionCache.onLogin();
    }

    public static void payCancel() {
        if (instance == null) {
            instance = getCoreApi();
        }
        if (instance != null) {
            instance.notifyPayCancel();
        }
    }

    public static void payError(String message) {
        if (instance == null) {
            instance = getCoreApi();
        }
        if (instance != null) {
            CoreApi coreApi = instance;
            Logger.debug("PayErroe", message);
            if (coreApi.paymentListener != null) {
                coreApi.paymentListener.payError(message);
            }
        }
    }

    /**
     * Reports the amount from the stored payParams, which is the value after startPayment applied
     * the discount.
     */
    public static void paySuccess(String message) {
        if (instance == null) {
            instance = getCoreApi();
        }
        if (instance != null) {
            CoreApi coreApi = instance;
            Logger.debug("PaySuccess", message);
            if (coreApi.paymentListener != null) {
                PaymentInfo pi = new PaymentInfo();
                pi.amount = coreApi.payParams.amount;
                pi.msg = message;
                coreApi.paymentListener.paySuccess(pi);
            }
        }
    }

    /**
     * The float window is only created once login has set currentActivity. It is built on
     * GameSDK's activity context and reused until hideFloatView drops it.
     */
    public static void showFloat() {
        if (instance == null) {
            instance = getCoreApi();
        }
        if (instance != null) {
            CoreApi coreApi = instance;
            Logger.debug("call api", "showFloatView");
            if (coreApi.floatView == null && coreApi.currentActivity != null) {
                coreApi.floatView = new FloatWindow(
                        GameSDK.defaultSDK().getActivityContext());
            }
            if (coreApi.floatView != null) {
                coreApi.floatView.show();
            }
        }
    }

    /**
     * Dropping the reference makes the next showFloat build a fresh window.
     */
    private void hideFloatView() {
        Logger.debug("call api", "hideFloatView");
        if (this.floatView != null) {
            this.floatView.hide();
        }
        this.floatView = null;
    }

    final void showExitDialog(Activity activity, OnExitListener onExitListener) {
        // Android dialogs must be created and shown on the main thread. Other threads post
        // ExitRunnable, which performs the same steps.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (this.exitDialog == null) {
                this.exitDialog = new ExitDialog(activity);
            }
            this.exitDialog.setExitListener(onExitListener);
            this.exitDialog.show();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new ExitRunnable(this, activity, onExitListener));
    }

    /**
     * Rewrites payParams.amount in place with the discounted value before storing it. For example,
     * with discountRate 6.0 a request of 30.0 becomes 6.0, and with rate 0 it stays 30.0.
     * Exceptions are logged and not passed to the listener.
     */
    final void startPayment(Activity activity, PayParams payParams, OnPaymentListener onPaymentListener) {
        try {
            payParams.amount = PayDiscount.getInstance().applyDiscount(payParams.amount);
            this.paymentListener = onPaymentListener;
            this.payParams = payParams;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                CoreUtils.startActivity(activity, PaymentActivity.class);
            } else {
                new Handler(Looper.getMainLooper()).post(new PaymentStartRunnable(this, activity));
            }
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    public final OnPaymentListener getPayListener() {
        return this.paymentListener;
    }

    public final PayParams getParams() {
        return this.payParams;
    }

    /**
     * Does nothing until both a callback and a logged-in account exist.
     */
    public final void noticeCertification() {
        if (this.certCallback == null || this.userInfo == null) {
            Logger.debug("certCallback is null");
            return;
        }
        try {
            // getDeclaredMethod finds only methods declared on the callback's own class, not
            // inherited ones. Lookup and invocation errors are logged by the catch below.
            Method declaredMethod = this.certCallback.getClass()
                    .getDeclaredMethod("certificationCallback", new Class[]{Boolean.TYPE, String.class});
            if (declaredMethod != null) {
                Object[] args = new Object[2];
                String certInfo = this.userInfo.certInfo;
                // The flag is true when certInfo is non-empty, and a null certInfo is sent as an
                // empty string. For example, null gives (false, "").
                args[0] = Boolean.valueOf(!CoreUtils.isEmpty(certInfo));
                if (certInfo == null) {
                    certInfo = "";
                }
                args[1] = certInfo;
                declaredMethod.invoke(this.certCallback, args);
                return;
            }
            Logger.debug("method certificationCallback not declared");
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    final void notifyPayCancel() {
        Logger.debug("PayCancel");
        if (this.paymentListener != null) {
            this.paymentListener.payCancel();
        }
    }

    public final void onInitComplete() {
        Logger.debug("core init", "complete");
        LoginManager.getInstance().onInitComplete();
        this.initReady = true;
        // initReady is already true here, so the replayed login is not parked again unless the
        // InitTask is still running. lastLoginTime is zeroed so the 500 ms filter does not drop
        // the replay.
        if (this.loginPending) {
            this.loginPending = false;
            DialogUtil.dismissLoading();
            this.lastLoginTime = 0;
            login(this.currentActivity, this.loginListener);
        }
        ApiRequests.prepare();
        ApiRequests.attachContext(GameSDK.defaultSDK().getActivityContext());
        SessionCache.init();
        SessionCache.onInitComplete();
    }

    /**
     * A pending login is dropped here, not replayed. initReady becomes true so later login calls
     * go straight to the login flow.
     */
    public final void initFailure() {
        if (this.loginPending) {
            this.loginPending = false;
            DialogUtil.dismissLoading();
        }
        this.initReady = true;
    }

    /**
     * Accounts that are not quick-registered go straight to the exit dialog, and so does any
     * account when bindPhoneMode is 2. Otherwise a bind-phone prompt comes first, and ExitCallback
     * opens the exit dialog however the prompt ends.
     */
    public final void exit(Activity activity, OnExitListener onExitListener) {
        Logger.debug("call api", "exit");
        if (this.userInfo == null || !this.userInfo.isQuickRegistered()
                || AccountConfig.getInstance().bindPhoneMode == 2) {
            showExitDialog(activity, onExitListener);
            return;
        }
        BindPhoneDialog ad = new BindPhoneDialog(activity);
        ad.setMessage("当前为账号为一键注册，绑定手机号保障账户安全");
        ad.setListener(new ExitCallback(this, activity, onExitListener));
        ad.show();
    }

    /**
     * Runs once per init cycle, because initing stays true until InitCallback answers. The payment
     * discount is cleared here.
     */
    public final void init() {
        if (!this.initing) {
            this.initing = true;
            this.initReady = false;
            InitManager.getInstance().start();
            DeviceHelper.getInstance().init(GameSDK.defaultSDK().getActivityContext());
            PayDiscount.getInstance().reset();
            SdkConfig data = SdkConfig.getInstance();
            Logger.debug("SDK params", new StringBuilder("appId=").append(data.appId).append("&agentid=")
                    .append(data.agentId).append("&clientId=")
                    .append(data.clientId).append("&clientKey=")
                    .append("***").append("&sign=")
                    .append("***").toString());
            Logger.debug("core init", "execute");
            ApiRequests.requestInit(new InitCallback(this));
            SpeedController.getInstance().init();
            // The InitTask runs only for base version 4 or higher and for app ids outside
            // skipInitAppIds. While it runs, login stays pending and the success report waits for
            // InitReadyListener.
            if (SDKUtil.getBaseVersion().versionCode >= 4
                    && !this.skipInitAppIds.contains(SdkConfig.getInstance().appId)) {
                this.initTaskRunning = true;
                new InitTask(GameSDK.defaultSDK().getActivityContext()).setListener(new InitReadyListener(this))
                        .start();
            }
        }
    }

    public final void login(Activity activity, OnLoginListener onLoginListener) {
        long now = SystemClock.elapsedRealtime();
        // Ignore repeated calls within 500 ms
        if (now - this.lastLoginTime < 500) {
            return;
        }
        this.lastLoginTime = now;
        // Stored before the init check, so both a parked login and the login dialog use this
        // activity.
        this.currentActivity = activity;
        // Before init is ready, or while the InitTask runs, the call is parked as pending and
        // replayed from onInitComplete.
        if (!this.initReady) {
            Logger.debug("request login");
            this.loginPending = true;
            this.loginListener = onLoginListener;
        } else if (!this.initTaskRunning) {
            Logger.debug("call api", "login");
            // When LoginManager handles the request itself, the stored account and login store are
            // left untouched.
            if (LoginManager.getInstance().handleLogin(onLoginListener)) {
                return;
            }
            // Clears the previous account and the login store, and broadcasts close_login, before
            // a new LoginDialog is shown.
            this.userInfo = null;
            LoginStore.reset();
            LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.3733sdk.close_login"));
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new LoginDialog(this.currentActivity).setLoginListener(onLoginListener).show();
            } else {
                // LoginRunnable reads currentActivity when it runs. That is the activity set above
                // unless another login call has changed it in between.
                new Handler(Looper.getMainLooper()).post(new LoginRunnable(this, onLoginListener));
            }
        } else {
            Logger.debug("request login");
            this.loginPending = true;
            this.loginListener = onLoginListener;
        }
    }

    public final void logout() {
        Logger.debug("call api", "logout");
        SessionCache.init();
        SessionCache.onLogout();
        // Also drops the float window reference, so a later showFloat builds a new one.
        hideFloatView();
        LoginStore.reset();
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.3733sdk.close_login"));
        this.userInfo = null;
    }

    public final void pay(Activity activity, PayParams payParams, OnPaymentListener onPaymentListener) {
        long now = SystemClock.elapsedRealtime();
        // Ignore repeated calls within 500 ms
        if (now - this.lastPayTime < 500) {
            return;
        }
        this.lastPayTime = now;
        // Checks run in this order: not logged in, missing params, then amounts below 0.01. For
        // example, 0.005 is rejected with a toast and the listener is not called.
        if (this.userInfo == null) {
            ToastUtils.show("请先登录");
        } else if (payParams == null) {
            ToastUtils.show("参数错误");
        } else if (payParams.amount < 0.01d) {
            ToastUtils.show("支付金额最少不能低于0.01元");
        } else {
            Logger.debug("call api pay", payParams.toString());
            // Quick-registered accounts see a bind-phone prompt unless bindPhoneMode is 2. Mode 1
            // shows the mandatory wording and any other mode the optional one; PayCallback then
            // decides whether payment still starts.
            if (this.userInfo.isQuickRegistered() && AccountConfig.getInstance().bindPhoneMode != 2) {
                BindPhoneDialog ad = new BindPhoneDialog(activity);
                ad.setMessage(AccountConfig.getInstance().bindPhoneMode == 1 ? "当前为账号为一键注册，必须绑定手机号后才能充值" : "当前为账号为一键注册，绑定手机号保障账户安全");
                ad.setListener(new PayCallback(this, activity, payParams, onPaymentListener));
                ad.show();
                return;
            }
            startPayment(activity, payParams, onPaymentListener);
        }
    }

    public final void submitRoleInfo(RoleInfo roleInfo) {
        if (this.userInfo == null) {
            ToastUtils.show("请先登录");
        }
    }

    /**
     * An empty name returns null. certification_callback stores its first argument when at least
     * one argument is given. Every name except get_core_api returns null.
     */
    public final Object extend(String extendsName, Object... extendsArgs) {
        Logger.debug("call api extend", extendsName);
        if (CoreUtils.isEmpty(extendsName)) {
            return null;
        }
        if (EXTEND_GET_CORE_API.equals(extendsName)) {
            return this;
        }
        if (EXTEND_CERTIFICATION.equals(extendsName) && extendsArgs != null && extendsArgs.length != 0) {
            this.certCallback = extendsArgs[0];
        }
        return null;
    }
}
