/*
 * An Android activity that calls GameSDK.defaultSDK() the way a game would and implements all four
 * SDK listener interfaces itself, so each init, login, pay and exit call passes this activity as
 * both the host and the callback. Every callback goes through print, which adds one line to the
 * public events list, to stdout and to the on-screen TextView. Tests read events and user directly
 * to learn what the SDK delivered. onCreate must run before any callback, because print writes to
 * screen.
 */
package com.c3733.sdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.model.LoginAccount;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.listener.PaymentInfo;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The example game: it calls GameSDK as a game does and prints what the SDK hands back, one line
 * per event, to stdout and to its screen.
 */
public class ExampleGameActivity extends Activity
        implements OnInitListener, OnLoginListener, OnPaymentListener, OnExitListener {
    /**
     * Tests read this list directly, for example by waiting on contains("initSuccess"). It is
     * never cleared, so lines from earlier calls in the same test stay in it, in callback order.
     */
    public final List<String> events = new ArrayList<String>();
    /**
     * Only loginSuccess sets this, and nothing resets it; tests wait for it to become non-null to
     * know that a login reached the game.
     */
    public LoginAccount user;
    private TextView screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The only view is this TextView, which print appends to, so onCreate has to run before
        // any SDK callback arrives.
        screen = new TextView(this);
        screen.setText("Example game\n");
        setContentView(screen);
    }

    public void init(String appId) {
        // The client id, key and agent are all built from appId, so init("1001") passes
        // "client-1001", "key-1001" and "agent_1001".
        GameSDK.defaultSDK().init(this, appId, "client-" + appId, "key-" + appId, "agent_" + appId, this);
    }

    public void login() {
        GameSDK.defaultSDK().login(this, this);
    }

    public void pay(double amount) {
        PayParams params = new PayParams();
        params.amount = amount;
        params.productname = "元宝";
        // A double always concatenates with at least one decimal, so pay(6) gives "6.0元宝".
        params.productdesc = amount + "元宝";
        params.attach = "role-1";
        GameSDK.defaultSDK().pay(this, params, this);
    }

    public void exit() {
        GameSDK.defaultSDK().exit(this, this);
    }

    public void submitRole() {
        GameSDK.defaultSDK().submitRoleInfo(new RoleInfo());
    }

    private void print(String event) {
        events.add(event);
        System.out.println("[example game] " + event);
        screen.append(event + "\n");
    }

    @Override
    public void initSuccess() {
        print("initSuccess");
    }

    @Override
    public void initFailure(String msg) {
        print("initFailure:" + msg);
    }

    @Override
    public void loginSuccess(LoginAccount account) {
        user = account;
        // When account.account is null, only the name is printed; otherwise the nickname follows
        // after a slash.
        print("loginSuccess:" + account.name + (account.account == null ? "" : "/" + account.account.nickname));
    }

    @Override
    public void paySuccess(PaymentInfo info) {
        print("paySuccess:" + info.amount);
    }

    @Override
    public void payError(String msg) {
        print("payError:" + msg);
    }

    @Override
    public void payCancel() {
        print("payCancel");
    }

    @Override
    public void onExit(boolean exit) {
        print("exit:" + exit);
    }
}
