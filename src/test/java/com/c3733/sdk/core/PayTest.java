package com.c3733.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.example.ExampleGameActivity;
import com.c3733.sdk.example.GameTestBase;
import com.c3733.sdk.stub.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * pay() as the game calls it: its guards, the bind-phone prompt for one-key accounts by
 * bindPhoneMode, and the discount of the init reply.
 */
public class PayTest extends GameTestBase {
    private static final String PHONE = "13800000001";

    /**
     * Registers an account on the stand-in (a one-key one when oneKey) and logs it in as a
     * player does: the password card, the link prompt of one-key accounts, the first sub-account.
     */
    public static void login(StubServer server, ExampleGameActivity game, boolean oneKey) throws Exception {
        String name = oneKey ? post(server, "/user/register_one", "").getString("a") : "player1";
        post(server, "/user/register", "username=" + name + "&password=pw123456");
        game.login();
        waitFor(() -> findText("进入游戏") != null);
        inputs().get(0).setText(name);
        inputs().get(1).setText("pw123456");
        click("我已经详细阅读并同意用户协议");
        click("进入游戏");
        if (oneKey) {
            waitFor(() -> findText("以后再说") != null);
            click("以后再说");
        }
        waitFor(() -> findText("小号1") != null);
        ((View) findText("小号1").getParent()).performClick();
        waitFor(() -> game.user != null);
    }

    private static JSONObject post(StubServer server, String path, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + path).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        return new JSONObject(new String(http.getInputStream().readAllBytes(), "UTF-8")).getJSONObject("data");
    }

    /** The EditTexts of the newest window, in layout order. */
    public static List<EditText> inputs() {
        List<View> roots = windows();
        List<EditText> found = new ArrayList<EditText>();
        collect(roots.get(roots.size() - 1), found);
        return found;
    }

    private static void collect(View view, List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** The screen the SDK started since the last call, by its proxy class, or null. */
    private String started() {
        Intent intent = shadowOf(game).getNextStartedActivity();
        return intent == null ? null : intent.getStringExtra("proxy_class");
    }

    private void loginAndPay(int bindPhoneMode, double discount) throws Exception {
        server.bindPhoneMode = bindPhoneMode;
        server.discount = discount;
        initSdk();
        login(server, game, bindPhoneMode > 0);
        game.pay(6);
    }

    @Test
    public void guardsToastTheirMessages() throws Exception {
        initSdk();
        game.pay(6);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        login(server, game, false);
        idleFor(1000);
        GameSDK.defaultSDK().pay(game, null, game);
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        idleFor(1000);
        game.pay(0.009);
        assertEquals("支付金额最少不能低于0.01元", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void modeOneBindsThePhoneBeforeThePayment() throws Exception {
        loginAndPay(1, 0);
        assertNotNull(findText("当前为账号为一键注册，必须绑定手机号后才能充值"));
        assertNull(started());
        inputs().get(0).setText(PHONE);
        click("获取验证码");
        waitFor(() -> server.lastSmsCode(PHONE) != null);
        inputs().get(1).setText(server.lastSmsCode(PHONE));
        click("确定");
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(PaymentActivity.class.getName(), started());
        // Bound now, the next payment asks no more.
        idleFor(1000);
        game.pay(6);
        assertEquals(PaymentActivity.class.getName(), started());
    }

    @Test
    public void closingTheBindDialogCancelsInModeOne() throws Exception {
        loginAndPay(1, 0);
        click("×");
        assertNull(started());
        assertEquals("payCancel", game.events.get(game.events.size() - 1));
    }

    @Test
    public void closingTheBindDialogPaysInModeThree() throws Exception {
        loginAndPay(3, 0);
        assertNotNull(findText("当前为账号为一键注册，绑定手机号保障账户安全"));
        click("×");
        assertEquals(PaymentActivity.class.getName(), started());
    }

    @Test
    public void modeTwoPaysWithoutTheBindDialog() throws Exception {
        loginAndPay(2, 0);
        assertEquals(PaymentActivity.class.getName(), started());
    }

    @Test
    public void discountBelowOneKeepsTheAmount() throws Exception {
        loginAndPay(0, 0.8);
        assertEquals(PaymentActivity.class.getName(), started());
        assertEquals(6, CoreApi.getCoreApi().getParams().amount, 0);
    }
}
