/*
 * Logs in with a sub-account, pays from the game and runs the payment screen that the SDK starts
 * inside SDKActivity until the server has created an order. Tests choose a channel, mark the order
 * paid on the server or leave it unpaid, and close the screen. result() then waits for the
 * activity to finish and returns the last game event. The outcome follows the server's order
 * state, not the channel's own report. The 更多 menu opens an explanation page and the player's
 * order list, and back leaves each of them in turn.
 */
package com.c3733.sdk.core.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.sdk.SDKActivity;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.example.GameTestBase;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;

/**
 * The pay screen in the SDK's host activity: order, pay centre, channels, the closing order query
 * and what the game hears; the pay centre menu.
 */
public class PaymentActivityTest extends GameTestBase {
    /**
     * The started SDKActivity, kept so that result() and pressBack() can act on it.
     */
    private SDKActivity host;

    /** Logs in, pays the amount and runs the screen the SDK starts until the order is created. */
    private void openPayment(double amount) throws Exception {
        initSdk();
        enterWithSubAccount();
        game.pay(amount);
        host = startedScreen();
        // The order is created asynchronously, and its id appears in CoreApi's params once the
        // server replies.
        waitFor(() -> CoreApi.getCoreApi().getParams().order_id != null);
    }

    private String orderId() {
        return CoreApi.getCoreApi().getParams().order_id;
    }

    /** Waits for the screen to close and returns what the game heard last. */
    private String result() {
        waitFor(() -> host.isFinishing());
        // The game hears the outcome only when the screen closes, so the wait comes first.
        return game.events.get(game.events.size() - 1);
    }

    private static void pickMenu(String text) {
        click("更多");
        TextView row = findText(text);
        ListView list = (ListView) row.getParent();
        // Items are chosen through the ListView's item click at the row's position, as a touch
        // would be.
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    private void pressBack() {
        // The key goes straight to onKeyDown, and the host's looper is idled so the resulting work
        // runs.
        host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(host.getMainLooper()).idle();
    }

    @Test
    public void wechatPaymentReachesTheGameWithTheDiscountedAmount() throws Exception {
        server.discount = 5;
        // With discount 5, a pay of 6 shows as ¥5.00, and the game hears 5.0 as well.
        openPayment(6);
        assertNotNull(findText("订单金额：¥5.00"));
        click("微信支付");
        // The prepay id the server gave is wx plus the order id, and it is read from the library's
        // last request.
        assertEquals("wx" + orderId(), ((PayReq) WXAPIFactory.lastRequest()).prepayId);
        // Marking the order paid before closing makes the closing order query report success.
        server.markPaid(orderId());
        click("关闭");
        assertEquals("paySuccess:5.0", result());
    }

    @Test
    public void pluginSuccessCountsOnlyOnceTheServerHasTheOrderPaid() throws Exception {
        // The plugin reports 00, but the order is never marked paid on the server, so the game
        // hears a failure.
        IpaynowPlugin.nextResult("00");
        openPayment(6);
        click("微信支付（现在支付）");
        waitFor(() -> findText("支付成功") != null);
        click("确定");
        assertEquals("payError:支付失败", result());
    }

    @Test
    public void pluginIsSignedForTheAmountInFenAndItsCancelReachesTheGame() throws Exception {
        openPayment(19.99);
        click("微信支付（现在支付）");
        waitFor(() -> IpaynowPlugin.lastPayData() != null);
        // 19.99 yuan signs as 1999 fen; the trailing & makes sure the whole value matched.
        assertTrue(IpaynowPlugin.lastPayData(), IpaynowPlugin.lastPayData().contains("mhtOrderAmt=1999&"));
        result();
        assertTrue(game.events.contains("payCancel"));
        assertTrue(game.events.toString(), !game.events.toString().contains("paySuccess"));
    }

    @Test
    public void payPageEndsAtTheResultAddress() throws Exception {
        server.payPage = true;
        openPayment(6);
        ViewGroup centre = (ViewGroup) findText("充值中心").getParent().getParent();
        WebView page = (WebView) ((ViewGroup) centre.getChildAt(1)).getChildAt(0);
        assertEquals(server.url() + "/pay/page/" + orderId(), shadowOf(page).getLastLoadedUrl());
        server.markPaid(orderId());
        // The page's result address is taken over by the client, and with the order paid the game
        // hears 6.0.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, server.url() + "/pay/result?id=1"));
        assertEquals("paySuccess:6.0", result());
    }

    @Test
    public void menuShowsExplanationAndThePlayersOrdersAndGoesBack() throws Exception {
        // Another player's order, created first, must not appear in this player's records.
        post("/pay/create", "uid=" + createAccount("player2", PASSWORD) + "&amount=3&productname=周卡");
        openPayment(6);
        // post returns a split reply whose second part is the new order id.
        String paid = post("/pay/create", "uid=" + CoreApi.getUserInfo().id + "&amount=30&productname=月卡")[1];
        server.markPaid(paid);
        pickMenu("充值说明");
        assertNull(findText("微信支付"));
        assertNotNull(findText("充值说明"));
        click("返回");
        assertNotNull(findText("微信支付"));
        pickMenu("充值记录");
        // The records list the paid order first and then the open one from openPayment, each with
        // its own product, amount and state.
        waitFor(() -> findText("订单号：" + paid + "\n商品：月卡\n金额：¥30.00\n状态：已支付\n\n"
                + "订单号：" + orderId() + "\n商品：元宝\n金额：¥6.00\n状态：未支付") != null);
        pressBack();
        assertNotNull(findText("微信支付"));
        pressBack();
        // A second back leaves the pay screen with the order still unpaid, and the game hears a
        // failure.
        assertEquals("payError:支付失败", result());
    }
}
