/*
 * Runs the example game's pay call against the test server, whose bindPhoneMode and discount are
 * set before initSdk so that the init reply carries them. Each test logs in, pays, and then checks
 * the outcome in three ways: the toast text, the bind dialog, and which screen started() reports.
 * started() takes the intent off Robolectric's queue, so each check sees only screens started
 * since the previous one. Cancels show up as the last entry of game.events.
 */
package com.c3733.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.example.GameTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * pay() as the game calls it: its guards, the bind-phone prompt for one-key accounts by
 * bindPhoneMode, and the discount of the init reply.
 */
public class PayTest extends GameTestBase {
    /**
     * The bind dialog gets this number, and server.lastSmsCode is looked up by the same string, so
     * the two must match exactly.
     */
    private static final String PHONE = "13800000001";

    /** The screen the SDK started since the last call, by its proxy class, or null. */
    private String started() {
        // getNextStartedActivity removes the intent it returns, so a second started() with no new
        // start gives null.
        Intent intent = shadowOf(game).getNextStartedActivity();
        return intent == null ? null : intent.getStringExtra("proxy_class");
    }

    private void loginAndPay(int bindPhoneMode, double discount) throws Exception {
        // Both values must be on the server before initSdk reads the init reply; changing them
        // after init has no effect on this session.
        server.bindPhoneMode = bindPhoneMode;
        server.discount = discount;
        initSdk();
        // Every mode above zero uses a one-key account, because the bind prompt concerns only
        // those; mode 0 logs in through a sub-account.
        if (bindPhoneMode > 0) {
            enterWithOneKeyAccount();
        } else {
            enterWithSubAccount();
        }
        game.pay(6);
    }

    @Test
    public void guardsToastTheirMessages() throws Exception {
        initSdk();
        game.pay(6);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        enterWithSubAccount();
        idleFor(1000);
        // Going straight to GameSDK with a null second argument skips the game's own pay helper
        // and reaches the parameter guard.
        GameSDK.defaultSDK().pay(game, null, game);
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        idleFor(1000);
        // 0.009 is just below the 0.01 floor quoted in the toast; 0.01 itself would pass this
        // guard.
        game.pay(0.009);
        assertEquals("支付金额最少不能低于0.01元", ShadowToast.getTextOfLatestToast());
        // None of the three refused calls started a screen.
        assertNull(started());
    }

    @Test
    public void modeOneBindsThePhoneBeforeThePayment() throws Exception {
        loginAndPay(1, 0);
        assertNotNull(findText("当前为账号为一键注册，必须绑定手机号后才能充值"));
        assertNull(started());
        views(EditText.class).get(0).setText(PHONE);
        click("获取验证码");
        // The code request reaches the server asynchronously, so the test polls until the server
        // holds a code for this number.
        waitFor(() -> server.lastSmsCode(PHONE) != null);
        views(EditText.class).get(1).setText(server.lastSmsCode(PHONE));
        click("确定");
        // peek leaves the intent queued, so started() on the next line can still read and consume
        // it.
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
        // In mode 1, closing is a cancel: the game's last event is payCancel and no pay screen
        // opens.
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
        // A discount of 0.8 leaves a pay of 6 at 6. Compare PaymentActivityTest, where a discount
        // of 5 shows 6 as 5.00.
        assertEquals(6, CoreApi.getCoreApi().getParams().amount, 0);
    }
}
