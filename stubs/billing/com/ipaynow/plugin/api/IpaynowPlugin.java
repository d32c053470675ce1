/* Plain stand-in for the third-party ipaynow payment plugin (billing SDK): it takes no payment and
 * reports the user as having cancelled ("02") unless a test's own call to nextResult says otherwise. */
package com.ipaynow.plugin.api;

import android.app.Activity;
import android.os.Handler;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

public final class IpaynowPlugin {

    private static IpaynowPlugin instance;

    /** The respCode of the next pay(); null means "02". */
    private static String nextResult;

    /** What the last pay() was handed, for a test to read. */
    private static String lastPayData;

    private Activity activity;

    private ReceivePayResult receiver;

    private IpaynowPlugin() {
    }

    public static IpaynowPlugin getInstance() {
        if (instance == null) {
            instance = new IpaynowPlugin();
        }
        return instance;
    }

    /**
     * Test switch: the next pay() reports this respCode ("00" paid, "01" failed, "02" cancelled,
     * "03" unknown); later calls report "02" again.
     */
    public static void nextResult(String respCode) {
        nextResult = respCode;
    }

    public static String lastPayData() {
        return lastPayData;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    /**
     * Reports the result to the receiver on the main Looper of the activity given to init.
     */
    public void pay(String payData) {
        lastPayData = payData;
        final ResponseParams params = new ResponseParams();
        params.respCode = nextResult == null ? "02" : nextResult;
        params.errorCode = "";
        params.respMsg = "00".equals(params.respCode) ? "支付成功" : "02".equals(params.respCode) ? "用户取消支付" : "支付失败";
        nextResult = null;
        final ReceivePayResult target = receiver;
        new Handler(activity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onIpaynowTransResult(params);
            }
        });
    }
}
