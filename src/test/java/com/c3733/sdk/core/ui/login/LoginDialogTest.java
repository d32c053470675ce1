/*
 * Opens the login dialog through the example game and walks its cards. These cover password login
 * with its input checks, the saved-account dropdown and its deletion, the auto-login quick card
 * with its 2-second timer, username, one-key and phone registration, phone linking, the SMS
 * countdown shared across cards, and password reset. The test clock is advanced with idleFor to
 * cross the timers. Saved accounts are written and read directly through AccountManager, and
 * outcomes are read from toasts, CoreApi's login state and user info, and the pictures folder.
 */
package com.c3733.sdk.core.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.model.LoginAccount;
import com.c3733.sdk.core.util.AccountManager;
import com.c3733.sdk.example.GameTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The login screens, opened by the example game's login call. */
public class LoginDialogTest extends GameTestBase {
    private static final String PHONE = "13800138000";
    /**
     * The masked-password input type that both the login and the register password fields must
     * carry.
     */
    private static final int PASSWORD_TEXT = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void passwordLoginReachesTheGame() throws Exception {
        enterWithSubAccount();
        assertEquals("loginSuccess:player1/小号1", game.events.get(1));
    }

    @Test
    public void passwordLoginChecksItsInput() throws Exception {
        createAccount(PLAYER, PASSWORD);
        openLoginDialog();
        click("进入游戏");
        // The agreement is checked before the name, so an empty form first asks for agreement.
        assertEquals("请先阅读并同意用户协议", toast());
        click(AGREE);
        click("进入游戏");
        assertEquals("用户名不能为空", toast());
        assertEquals(PASSWORD_TEXT, field(PASSWORD_HINT).getInputType());
        field(NAME_HINT).setText(PLAYER);
        field(PASSWORD_HINT).setText("wrong");
        click("进入游戏");
        // The wrong-password answer comes from the server, so the test polls for the toast.
        waitFor(() -> "密码错误".equals(toast()));
        assertFalse(CoreApi.isLogin());
    }

    @Test
    public void savedAccountsArePickedAndDeleted() {
        initSdk();
        save("alice", "pa");
        save("bob", "pb");
        openLoginDialog();
        EditText name = field(NAME_HINT);
        // With alice saved before bob, the field opens on bob, the latest saved account.
        assertEquals("bob", name.getText().toString());
        // Child 1 beside the name field is the arrow that opens the saved-account list.
        View arrow = ((ViewGroup) name.getParent()).getChildAt(1);
        arrow.performClick();
        idleFor(10);
        View aliceRow = (View) findText("alice").getParent();
        ((ListView) aliceRow.getParent()).performItemClick(aliceRow, 1, 1);
        assertEquals("pa", field(PASSWORD_HINT).getText().toString());
        arrow.performClick();
        idleFor(10);
        ((ViewGroup) findText("bob").getParent()).getChildAt(2).performClick();
        idleFor(10);
        assertEquals(2, AccountManager.getAccounts().size());
        click("确定");
        List<LoginAccount> left = AccountManager.getAccounts();
        assertEquals(1, left.size());
        assertEquals("alice", left.get(0).name);
    }

    @Test
    public void loginPutsTheAccountFirstInTheStore() throws Exception {
        createAccount("alice", "pa");
        initSdk();
        // alice is stored with a stale password and then bob is stored after her. Logging in as
        // alice must move her to the front with pa, without adding a duplicate, which leaves 2
        // entries.
        save("alice", "old");
        save("bob", "pb");
        openLoginDialog();
        logIn("alice", "pa");
        waitForAccountPanel();
        List<LoginAccount> saved = AccountManager.getAccounts();
        assertEquals(2, saved.size());
        assertEquals("alice", saved.get(0).name);
        assertEquals("pa", saved.get(0).password);
    }

    private void showQuickLogin() throws Exception {
        createAccount(PLAYER, PASSWORD);
        initSdk();
        save(PLAYER, PASSWORD);
        // With auto_login on and a saved account, the login call shows the quick card instead of
        // the password form.
        sdkSettings().edit().putBoolean("auto_login", true).commit();
        game.login();
        waitFor(() -> findText("立即进入") != null);
        assertNotNull(findText("player1,欢迎回来"));
    }

    @Test
    public void quickLoginStartsAfterTwoSeconds() throws Exception {
        showQuickLogin();
        // At 1900 ms nobody is logged in yet; 200 ms more passes the 2 s mark and the login
        // starts.
        idleFor(1900);
        assertFalse(CoreApi.isLogin());
        idleFor(200);
        waitForAccountPanel();
        assertEquals("player1", CoreApi.getUserInfo().name);
    }

    @Test
    public void quickLoginCancelsToThePasswordCard() throws Exception {
        showQuickLogin();
        click("切换账号");
        // Idling 3 s after the cancel shows the timer does not fire later.
        idleFor(3000);
        assertNotNull(findText("进入游戏"));
        assertFalse(CoreApi.isLogin());
    }

    @Test
    public void quickLoginAtOnce() throws Exception {
        showQuickLogin();
        click("立即进入");
        waitForAccountPanel();
    }

    @Test
    public void usernameRegisterSavesTheCardAndLogsIn() {
        openLoginDialog();
        click("快速注册");
        click("用户名注册");
        assertEquals(PASSWORD_TEXT, field(PASSWORD_HINT).getInputType());
        fillNameAndPassword("newbie", "pw1");
        click("立即注册");
        waitForAccountPanel();
        assertEquals("截图已保存至相册", toast());
        // Registration saves an image of the account card in the app's external Pictures folder,
        // named with the account_ prefix.
        String[] shots = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES).list();
        assertTrue(shots[0].startsWith("account_"));
        assertEquals("newbie", CoreApi.getUserInfo().name);
    }

    @Test
    public void oneKeyRegisterLogsInWithTheServersName() {
        // The name comes from the server's reply, so it is compared with CoreApi's user rather
        // than a fixed string.
        String name = registerOneKeyAccount();
        assertEquals(name, CoreApi.getUserInfo().name);
        click("以后再说");
        waitForAccountPanel();
    }

    @Test
    public void linkPromptBindsAPhone() {
        registerOneKeyAccount();
        click("现在关联");
        field("请输入手机号码").setText("13700137000");
        TextView send = findText("获取验证码");
        click("获取验证码");
        waitFor(() -> server.lastSmsCode("13700137000") != null);
        // 61 s is past the countdown, so the send control is enabled and clickable again.
        idleFor(61000);
        assertTrue(send.isEnabled() && send.isClickable());
        field("短信验证码").setText(server.lastSmsCode("13700137000"));
        click("确定");
        waitForAccountPanel();
        assertEquals("绑定成功", toast());
        // Binding a phone clears the quick-registered flag on the user info.
        assertFalse(CoreApi.getUserInfo().isQuickRegistered());
    }

    private void sendRegisterCode() {
        openLoginDialog();
        click("快速注册");
        field("请输入手机号码").setText(PHONE);
        click("获取验证码");
        waitFor(() -> server.lastSmsCode(PHONE) != null);
        field(PASSWORD_HINT).setText("pw1");
        click(AGREE);
    }

    @Test
    public void phoneRegisterWithSmsCode() {
        sendRegisterCode();
        idleFor(1400);
        // After 1.4 s the label shows 59, one one-second tick after the send.
        assertNotNull(findText("再次获取(59)"));
        field("短信验证码").setText(server.lastSmsCode(PHONE));
        click("立即注册");
        waitForAccountPanel();
        assertEquals(PHONE, CoreApi.getUserInfo().name);
    }

    @Test
    public void phoneRegisterRefusesShortPhoneAndWrongCode() {
        sendRegisterCode();
        field("短信验证码").setText("000000");
        click("立即注册");
        waitFor(() -> "验证码错误".equals(toast()));
        // A seven-digit number is refused locally with a toast, before any request.
        field("请输入手机号码").setText("1380013");
        click("立即注册");
        assertEquals("请输入手机号码", toast());
        assertFalse(CoreApi.isLogin());
    }

    @Test
    public void smsCountdownIsSharedByTheCards() {
        sendRegisterCode();
        click("账号登录");
        click("忘记密码?");
        idleFor(1400);
        // The forgot-password card shows the countdown the register card started.
        assertNotNull(findText("再次获取(59)"));
        idleFor(60000);
        click("获取验证码");
        // Once the countdown ends, this card's own phone field is empty, so the send asks for a
        // number.
        assertEquals("请输入手机号码", toast());
    }

    @Test
    public void typedInputsComeBackOnTheCard() {
        openLoginDialog();
        click("快速注册");
        field("请输入手机号码").setText(PHONE);
        click("用户名注册");
        field(NAME_HINT).setText("someone");
        click("账号登录");
        click("快速注册");
        assertEquals(PHONE, field("请输入手机号码").getText().toString());
        click("用户名注册");
        assertEquals("someone", field(NAME_HINT).getText().toString());
    }

    @Test
    public void resetPasswordReplacesTheOldOne() throws Exception {
        String phone = "13900139000";
        // The account is registered through the server's endpoints directly, so only the reset
        // path goes through the UI.
        post("/sms/send", "phone=" + phone + "&type=1");
        post("/user/register_phone", "phone=" + phone + "&password=old&code=" + server.lastSmsCode(phone));
        openLoginDialog();
        click("忘记密码?");
        field("请输入手机号码").setText(phone);
        click("获取验证码");
        waitFor(() -> server.lastSmsCode(phone) != null);
        field("短信验证码").setText(server.lastSmsCode(phone));
        field("请输入新密码").setText("new");
        click("重置密码");
        waitFor(() -> findText("进入游戏") != null);
        logIn(phone, "old");
        // The old password is refused after the reset, and the new one logs in.
        waitFor(() -> "密码错误".equals(toast()));
        field(PASSWORD_HINT).setText("new");
        click("进入游戏");
        waitFor(CoreApi::isLogin);
    }

    private static void save(String name, String password) {
        LoginAccount account = new LoginAccount();
        account.name = name;
        account.password = password;
        // AccountManager.save writes straight to the store the dropdown reads, with no login
        // involved.
        AccountManager.save(account);
    }
}
