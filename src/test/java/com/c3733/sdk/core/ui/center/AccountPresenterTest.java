/*
 * Logs in with a password through logInToAccountPanel and then works the sub-account panel:
 * picking a row, creating and renaming sub-accounts, the about dialog, switching back to login,
 * and the main-account route with its reminder. Controls in a row are reached by position under
 * the nickname's parent: child 1 opens the about dialog and child 2 opens renaming. The last test
 * points the SDK's app_server setting at a closed port and then back at the live server, to
 * exercise the retry offer.
 */
package com.c3733.sdk.core.ui.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;

import com.c3733.sdk.example.GameTestBase;
import com.c3733.sdk.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The sub-account step after the platform login. */
public class AccountPresenterTest extends GameTestBase {

    private static void tap(View view) {
        // The 10 ms idle lets work posted by the click run before the next lookup.
        view.performClick();
        idleFor(10);
    }

    @Test
    public void pickingASubAccountLogsTheGameIn() throws Exception {
        logInToAccountPanel();
        assertNotNull(findText("欢迎登录：\nplayer1"));
        tapRow("小号1");
        // Index 1 of game.events holds the login result, so exactly one event comes before it.
        assertEquals("loginSuccess:player1/小号1", game.events.get(1));
        // The panel is gone once a sub-account is chosen.
        assertNull(findText("小号1"));
    }

    @Test
    public void createAndRenameSubAccounts() throws Exception {
        logInToAccountPanel();
        click("【新增小号】");
        // Confirming the create dialog without typing still yields a row named 小号2.
        click("确定");
        waitFor(() -> findText("小号2") != null);
        rename("小号2", "战士");
        waitFor(() -> findText("战士") != null);
        assertNull(findText("小号2"));
    }

    @Test
    public void renameRefusesAnEmptyNickname() throws Exception {
        logInToAccountPanel();
        rename("小号1", "");
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // An empty nickname is refused on the client side: a toast appears and the rename dialog
        // stays open.
        assertNotNull(findText("修改昵称"));
    }

    @Test
    public void aboutDialogAndSwitchBackToLogin() throws Exception {
        logInToAccountPanel();
        tap(((ViewGroup) findText("【新增小号】").getParent()).getChildAt(1));
        click("我知道了");
        assertNull(findText("关于小号"));
        click("切换");
        assertNull(findText("小号1"));
        assertNotNull(findText("player1,欢迎回来"));
    }

    @Test
    public void mainAccountLoginRemembersNotToRemind() throws Exception {
        logInToAccountPanel();
        click("主号登录");
        tapRow("（不建议）直接登录游戏 ");
        // Ticking this stores the choice, so the second main-account login below skips the
        // reminder and goes straight to event index 2.
        click("我已经知道了，不再提示");
        click("继续进入游戏");
        assertEquals("loginSuccess:player1", game.events.get(1));
        // A main-account login leaves game.user.account null, unlike the sub-account login shown
        // at index 1 elsewhere.
        assertNull(game.user.account);
        idleFor(1000);
        game.login();
        waitFor(() -> findText("立即进入") != null);
        click("立即进入");
        waitForAccountPanel();
        click("主号登录");
        tapRow("（不建议）直接登录游戏 ");
        assertNull(findText("继续进入游戏"));
        assertEquals("loginSuccess:player1", game.events.get(2));
    }

    @Test
    public void emptyListLoadErrorOffersRetry() throws Exception {
        createAccount(PLAYER, PASSWORD);
        openLoginDialog();
        fillNameAndPassword(PLAYER, PASSWORD);
        // performClick without idling, so the login request is still in flight when the server
        // address changes below.
        findText("进入游戏").performClick();
        // The login is on its way; the list request that follows it finds no server.
        StubServer gone = StubServer.start();
        gone.stop();
        setServer(gone.url());
        waitFor(() -> findText("重试") != null);
        assertNotNull(findText("网络连接失败，请检查网络"));
        // The live address goes back before the retry; otherwise the retry would fail again.
        setServer(server.url());
        click("重试");
        waitForAccountPanel();
    }

    /** Opens the rename dialog from the row of this sub-account and confirms the new nickname. */
    private static void rename(String nickname, String newNickname) {
        // Child 2 of the row holding this nickname is the rename control.
        tap(((ViewGroup) findText(nickname).getParent()).getChildAt(2));
        field("请输入小号名").setText(newNickname);
        click("确定");
    }

    private static void setServer(String url) {
        // commit writes synchronously, so the SDK reads the new address on its next request.
        sdkSettings().edit().putString("app_server", url).commit();
    }
}
