package com.c3733.sdk.core.ui.center;

import static com.c3733.sdk.core.ui.login.LoginDialogTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;

import com.c3733.sdk.core.ui.login.LoginDialogTest;
import com.c3733.sdk.example.GameTestBase;
import com.c3733.sdk.stub.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The sub-account step after the platform login (jobs 17-19). */
public class AccountPresenterTest extends GameTestBase {

    /** Logs player1 in on the password card and waits for the sub-account list. */
    private void openPanel() throws Exception {
        LoginDialogTest.post(server, "/user/register", "username=player1&password=pw123");
        initSdk();
        game.login();
        waitFor(() -> findText("进入游戏") != null);
        LoginDialogTest.logIn("player1", "pw123");
        waitFor(() -> findText("小号1") != null);
    }

    private static void tap(View view) {
        view.performClick();
        idleFor(10);
    }

    /** Taps the row holding this text. */
    private static void tapRow(String text) {
        tap((View) findText(text).getParent());
    }

    @Test
    public void pickingASubAccountLogsTheGameIn() throws Exception {
        openPanel();
        assertNotNull(findText("欢迎登录：\nplayer1"));
        tapRow("小号1");
        assertEquals("loginSuccess:player1/小号1", game.events.get(1));
        assertNull(findText("小号1"));
    }

    @Test
    public void createAndRenameSubAccounts() throws Exception {
        openPanel();
        click("【新增小号】");
        click("确定");
        waitFor(() -> findText("小号2") != null);
        tap(((ViewGroup) findText("小号2").getParent()).getChildAt(2));
        field("请输入小号名").setText("战士");
        click("确定");
        waitFor(() -> findText("战士") != null);
        assertNull(findText("小号2"));
    }

    @Test
    public void renameRefusesAnEmptyNickname() throws Exception {
        openPanel();
        tap(((ViewGroup) findText("小号1").getParent()).getChildAt(2));
        field("请输入小号名").setText("");
        click("确定");
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertNotNull(findText("修改昵称"));
    }

    @Test
    public void aboutDialogAndSwitchBackToLogin() throws Exception {
        openPanel();
        tap(((ViewGroup) findText("【新增小号】").getParent()).getChildAt(1));
        click("我知道了");
        assertNull(findText("关于小号"));
        click("切换");
        assertNull(findText("小号1"));
        assertNotNull(findText("player1,欢迎回来"));
    }

    @Test
    public void mainAccountLoginRemembersNotToRemind() throws Exception {
        openPanel();
        click("主号登录");
        tapRow("（不建议）直接登录游戏 ");
        click("我已经知道了，不再提示");
        click("继续进入游戏");
        assertEquals("loginSuccess:player1", game.events.get(1));
        assertNull(game.user.account);
        idleFor(1000);
        game.login();
        waitFor(() -> findText("立即进入") != null);
        click("立即进入");
        waitFor(() -> findText("小号1") != null);
        click("主号登录");
        tapRow("（不建议）直接登录游戏 ");
        assertNull(findText("继续进入游戏"));
        assertEquals("loginSuccess:player1", game.events.get(2));
    }

    @Test
    public void emptyListLoadErrorOffersRetry() throws Exception {
        LoginDialogTest.post(server, "/user/register", "username=player1&password=pw123");
        initSdk();
        game.login();
        waitFor(() -> findText("进入游戏") != null);
        field("请输入手机号/用户名").setText("player1");
        field("请输入密码").setText("pw123");
        click(LoginDialogTest.AGREE);
        findText("进入游戏").performClick();
        // The login is on its way; the list request that follows it finds no server.
        StubServer gone = StubServer.start();
        gone.stop();
        setServer(gone.url());
        waitFor(() -> findText("重试") != null);
        assertNotNull(findText("网络连接失败，请检查网络"));
        setServer(server.url());
        click("重试");
        waitFor(() -> findText("小号1") != null);
    }

    private static void setServer(String url) {
        RuntimeEnvironment.getApplication().getSharedPreferences("sdk_config", 0).edit()
                .putString("app_server", url).commit();
    }
}
