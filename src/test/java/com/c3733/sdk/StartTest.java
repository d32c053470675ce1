/*
 * Robolectric tests that drive the SDK the way a game would, through the game and fake server from
 * GameTestBase. They check the events the game records, the windows on screen and the stored
 * state. The cases cover init failing and being retried, the order of init's two halves, a login
 * asked for before init, logout, the extend hooks, role submission, the activity notice, the crash
 * broadcast and the exit dialog.
 */
package com.c3733.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.model.UserSession;
import com.c3733.sdk.example.GameTestBase;
import com.c3733.sdk.utils.LightBroadcastManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Init, the queued login, logout, extend, submitRoleInfo, enterGame, crash and exit. */
public class StartTest extends GameTestBase {
    /** What the game's certification callback received. */
    public static final class CertListener {
        /**
         * Each call is stored as certified:info, so a test can compare the whole sequence as one
         * string.
         */
        final List<String> calls = new ArrayList<String>();

        public void certificationCallback(boolean certified, String info) {
            calls.add(certified + ":" + info);
        }
    }

    @Test
    public void initIsRefusedThenRetried() {
        server.refuseInit("服务器维护中");
        game.init("1001");
        // The refusal message reaches the game unchanged in initFailure.
        waitFor(() -> game.events.contains("initFailure:服务器维护中"));
        // Once the refusal is cleared with null, the same init call must succeed, so a failure
        // leaves nothing that blocks a retry.
        server.refuseInit(null);
        game.init("1001");
        waitFor(() -> game.events.contains("initSuccess"));
    }

    @Test
    public void initSuccessWaitsForTheServerReplyAfterInitTask() {
        // Holding the server's lock keeps its reply back while InitTask runs to the end; InitTask
        // alone must not produce initSuccess.
        synchronized (server) {
            game.init("1001");
            waitFor(() -> !ReflectionHelpers.<Boolean>getField(CoreApi.getCoreApi(), "initTaskRunning"));
            assertTrue(game.events.isEmpty());
        }
        waitFor(() -> game.events.contains("initSuccess"));
    }

    /** InitTask is held back by holding the lock of the preferences it loads. */
    @Test
    public void initSuccessWaitsForInitTaskAfterTheServerReply() {
        synchronized (ReflectionHelpers.getField(game.getSharedPreferences("sdk_config", Context.MODE_PRIVATE), "mLock")) {
            game.init("1001");
            // The server reply has set initSucceeded, yet the game has heard nothing while
            // InitTask is blocked.
            waitFor(() -> ReflectionHelpers.<Boolean>getField(CoreApi.getCoreApi(), "initSucceeded"));
            assertTrue(game.events.isEmpty());
        }
        waitFor(() -> game.events.contains("initSuccess"));
    }

    @Test
    public void loginAskedBeforeInitIsReplayed() {
        idleFor(1000);
        game.init("1001");
        game.login();
        // A login asked for before init completes shows nothing at once. The account screen
        // appears only after SDKUtil.initSuccess lets the core replay the queued login.
        assertNull(findText("进入游戏"));
        waitFor(() -> findText("进入游戏") != null);
    }

    @Test
    public void loginQueuedBeforeRefusedInitIsDropped() {
        idleFor(1000);
        server.refuseInit("服务器维护中");
        game.init("1001");
        game.login();
        waitFor(() -> game.events.size() == 1);
        server.refuseInit(null);
        initSdk();
        // A login queued before a failed init is dropped, so the later successful init opens no
        // account screen.
        assertNull(findText("进入游戏"));
    }

    @Test
    public void logoutClearsTheUserAndClosesLoginScreens() {
        enterWithOneKeyAccount();
        assertTrue(windows().size() > 1);
        GameSDK.defaultSDK().logout();
        idleFor(100);
        assertFalse(CoreApi.isLogin());
        assertNull(UserSession.getInstance().username);
        // Only the game's own window is left, so logout also closed the login screens.
        assertEquals(1, windows().size());
        idleFor(1000);
        game.login();
        assertNotNull(findText("切换账号"));
        GameSDK.defaultSDK().logout();
        idleFor(3000);
        // Logging out while the login screen is up closes that screen too.
        assertNull(findText("切换账号"));
        assertEquals(1, windows().size());
    }

    @Test
    public void extendGivesTheCoreAndHandsTheCertificationCallbackEachPlayersBirthday() throws Exception {
        initSdk();
        assertSame(CoreApi.getCoreApi(), GameSDK.defaultSDK().extend("get_core_api"));
        CertListener cert = new CertListener();
        GameSDK.defaultSDK().extend("certification_callback", cert);
        createAccount(PLAYER, PASSWORD);
        server.setBirthday(PLAYER, "19900101");
        createAccount("player2", PASSWORD);
        openLoginDialog();
        logIn(PLAYER, PASSWORD);
        waitForAccountPanel();
        tapRow("小号1");
        waitFor(() -> cert.calls.size() == 1);
        GameSDK.defaultSDK().logout();
        idleFor(1000);
        game.login();
        click("切换账号");
        logIn("player2", PASSWORD);
        waitForAccountPanel();
        tapRow("小号1");
        waitFor(() -> cert.calls.size() == 2);
        // The first player has a birthday, so the callback gets true with 19900101. The second
        // player has none, so it gets false with an empty string.
        assertEquals("[true:19900101, false:]", cert.calls.toString());
    }

    @Test
    public void submitRoleInfoWithoutLoginAsksForLogin() {
        initSdk();
        game.submitRole();
        // With no player logged in, the role is refused with a toast.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void activityNoticeShowsUntilTurnedOffForToday() {
        server.activityContent = "新服开启";
        enterWithOneKeyAccount();
        // Closing reports false, so the notice comes back on the next enterGame.
        click("关闭");
        CoreApi.enterGame();
        click("今日不再提示");
        CoreApi.enterGame();
        // Choosing 今日不再提示 reports true, and the next enterGame shows no notice.
        assertNull(findText("新服开启"));
    }

    @Test
    public void crashBroadcastShowsTheError() {
        initSdk();
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("sdk.action.crash").putExtra("error_msg", "崩溃了"));
        // Clicking the message succeeds only if it is on screen.
        click("崩溃了");
    }

    @Test
    public void crashBroadcastWithoutMessageIsIgnored() {
        initSdk();
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("sdk.action.crash").putExtra("error_msg", ""));
        // An empty error_msg opens no window beyond the game's own.
        assertEquals(1, windows().size());
    }

    @Test
    public void exitReportsTheChoice() {
        initSdk();
        game.exit();
        click("退出游戏");
        // The choice is at index 1, after the init event at index 0.
        assertEquals("exit:true", game.events.get(1));
    }

    @Test
    public void exitOffersPhoneBindingToAOneKeyAccount() {
        enterWithOneKeyAccount();
        game.exit();
        // A one-key account is first offered phone binding; × closes that offer, and the exit
        // question follows.
        click("×");
        click("继续游戏");
        assertEquals("exit:false", game.events.get(2));
    }

    @Test
    public void exitSkipsPhoneBindingInMode2() {
        server.bindPhoneMode = 2;
        enterWithOneKeyAccount();
        game.exit();
        // With bindPhoneMode 2 the exit question appears at once, with no binding offer before it.
        assertNotNull(findText("退出游戏"));
    }
}
