/*
 * Logs in with a main or one-key account, opens the centre by tapping the float ball's window, and
 * walks its tabs: gifts, news, phone binding and unbinding, and password change. Server-side data
 * is read or altered directly, through server.gifts and server.lastSmsCode. Results are checked
 * through toasts, the clipboard, started intents and the visibility of the float windows. The SMS
 * reply and the action replies come back on separate threads, so sendCode clears the toast record
 * and waits for the code reply before the test checks any later toast.
 */
package com.c3733.sdk.core.ui.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.ui.floatview.view.FloatButton;
import com.c3733.sdk.core.view.NewsItemView;
import com.c3733.sdk.example.GameTestBase;

import org.junit.Test;

import org.robolectric.shadows.ShadowToast;

/**
 * The float centre that a tap on the ball opens, against the server stand-in.
 */
public class FloatCenterViewTest extends GameTestBase {

    @Test
    public void giftsAndNews() throws Exception {
        enterWithMainAccount();
        openCentre();
        waitFor(() -> findText("新手礼包") != null);
        // The card of the group gift sits two levels above its 加群 button, and only its text views
        // are checked.
        View groupGift = (View) findText("加群").getParent().getParent();
        // Only texts that are shown count; a hidden 已有… count view would not fail the check.
        assertTrue("a group gift shows no claimed count", views(groupGift, TextView.class).stream()
                .noneMatch(text -> text.isShown() && text.getText().toString().startsWith("已有")));
        click("领取");
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        click("复制");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        String code = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied gift code is read back from the system clipboard, and its 10-character length
        // is the only check on its form.
        assertEquals(10, code.length());
        assertNotNull(findText("礼包码已复制"));
        click("确定");
        click("加群");
        // The group button starts an outside intent whose data string ends with the server's uin
        // parameter.
        Intent qq = shadowOf(game).getNextStartedActivity();
        assertTrue(qq.getDataString().endsWith("uin=123456789"));

        click("资讯");
        waitFor(() -> findText("公告 新服开启，登录送好礼") != null);
        // Index 1 is the second news item, which opens the server's /news/2 page.
        views(NewsItemView.class).get(1).performClick();
        assertEquals(server.url() + "/news/2", shadowOf(game).getNextStartedActivity().getDataString());

        // Emptying the server's gift list makes the next load of the gift tab show the empty text.
        server.gifts.clear();
        click("礼包");
        waitFor(() -> findText("暂无礼包内容") != null);
        click("×");
        assertEquals("the ball is back", View.VISIBLE, window(FloatButton.class).getVisibility());
    }

    /** Binding needs a number first, then an SMS code; unbinding asks first. */
    @Test
    public void bindAndUnbindPhone() throws Exception {
        String phone = "13800138000";
        enterWithMainAccount();
        openCentre();
        click("绑定手机");
        // Confirming with no number gives a toast before any request is sent.
        click("确定");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        bindPhone(phone);
        // A successful bind closes the centre, so the 礼包 tab label is gone until openCentre runs
        // again.
        assertNull("the centre closed", findText("礼包"));

        openCentre();
        click("解绑手机");
        // The unbind panel fills the first field with the bound number.
        assertEquals(phone, views(EditText.class).get(0).getText().toString());
        sendCode();
        views(EditText.class).get(1).setText(server.lastSmsCode(phone));
        click("确定");
        // The first confirm opens a warning, and only its own confirm sends the unbind.
        assertNotNull(findText("重要提醒"));
        click("确定");
        waitFor(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull("the tab offers binding again", findText("绑定手机"));
    }

    /** A one-key account that binds a phone in the centre is not offered binding again at exit. */
    @Test
    public void oneKeyAccountBoundInTheCentreIsNotAskedAgainAtExit() {
        String phone = "13800138001";
        enterWithOneKeyAccount();
        openCentre();
        click("绑定手机");
        bindPhone(phone);
        game.exit();
        // Exit goes straight to the exit dialog instead of offering the bind again.
        assertNotNull(findText("退出游戏"));
    }

    /** A wrong old password shows the server's refusal; a right one logs the player out. */
    @Test
    public void changePasswordThenLogout() throws Exception {
        enterWithMainAccount();
        openCentre();
        click("修改密码");
        views(EditText.class).get(0).setText("wrong1");
        views(EditText.class).get(1).setText("newpass1");
        click("确定");
        // The server's refusal text appears, and the player stays logged in.
        waitFor(() -> findText("原密码错误") != null);
        assertTrue(CoreApi.isLogin());
        views(EditText.class).get(0).setText(PASSWORD);
        click("确定");
        waitFor(() -> "修改成功，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(CoreApi.isLogin());
        // A successful change logs the player out and takes the ball window away too.
        assertNull(window(FloatButton.class));
    }

    /** Types the number on the open bind panel, asks for the code and confirms it. */
    private void bindPhone(String phone) {
        views(EditText.class).get(0).setText(phone);
        sendCode();
        views(EditText.class).get(1).setText(server.lastSmsCode(phone));
        click("确定");
        waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Asks for a code and waits for the stand-in's reply ("成功") to reach the panel, so it cannot
     * land after the reply that a test checks next (replies come back on two threads).
     */
    private static void sendCode() {
        // Without the reset, a 成功 toast left from an earlier request would end the wait at once.
        ShadowToast.reset();
        click("获取验证码");
        waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void openCentre() {
        View ball = window(FloatButton.class);
        // (20, 30) lies away from the top-right corner, where FloatWindowTest shows a tap closes
        // the rebate tip instead of opening the centre.
        tapAt(ball, 20, 30);
        assertNotNull(findText("修改密码"));
    }
}
