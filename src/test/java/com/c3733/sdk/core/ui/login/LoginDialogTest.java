package com.c3733.sdk.core.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.model.LoginAccount;
import com.c3733.sdk.core.util.AccountManager;
import com.c3733.sdk.example.GameTestBase;
import com.c3733.sdk.stub.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/** The login screens (jobs 9-16), opened by the example game's login call. */
public class LoginDialogTest extends GameTestBase {
    public static final String AGREE = "我已经详细阅读并同意用户协议";
    private static final String NAME = "请输入手机号/用户名";
    private static final String PHONE = "13800138000";

    private void openLogin() {
        initSdk();
        showLogin();
    }

    private void showLogin() {
        game.login();
        waitFor(() -> findText("进入游戏") != null || findText("立即进入") != null);
    }

    /** Fills the password card and taps login. */
    public static void logIn(String name, String password) {
        field(NAME).setText(name);
        field("请输入密码").setText(password);
        click(AGREE);
        click("进入游戏");
    }

    private static void waitForPanel() {
        waitFor(() -> findText("小号1") != null);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void passwordLoginReachesTheGame() throws Exception {
        post(server, "/user/register", "username=player1&password=pw123");
        openLogin();
        logIn("player1", "pw123");
        waitForPanel();
        ((View) findText("小号1").getParent()).performClick();
        assertEquals("loginSuccess:player1/小号1", game.events.get(1));
    }

    @Test
    public void passwordLoginChecksItsInput() throws Exception {
        post(server, "/user/register", "username=player1&password=pw123");
        openLogin();
        click("进入游戏");
        assertEquals("请先阅读并同意用户协议", toast());
        click(AGREE);
        click("进入游戏");
        assertEquals("用户名不能为空", toast());
        field(NAME).setText("player1");
        field("请输入密码").setText("wrong");
        click("进入游戏");
        waitFor(() -> "密码错误".equals(toast()));
        assertFalse(CoreApi.isLogin());
    }

    @Test
    public void savedAccountsArePickedAndDeleted() {
        initSdk();
        save("alice", "pa");
        save("bob", "pb");
        showLogin();
        EditText name = field(NAME);
        assertEquals("bob", name.getText().toString());
        View arrow = ((ViewGroup) name.getParent()).getChildAt(1);
        arrow.performClick();
        idleFor(10);
        View aliceRow = (View) findText("alice").getParent();
        ((ListView) aliceRow.getParent()).performItemClick(aliceRow, 1, 1);
        assertEquals("pa", field("请输入密码").getText().toString());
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
        post(server, "/user/register", "username=alice&password=pa");
        initSdk();
        save("alice", "old");
        save("bob", "pb");
        showLogin();
        logIn("alice", "pa");
        waitForPanel();
        List<LoginAccount> saved = AccountManager.getAccounts();
        assertEquals(2, saved.size());
        assertEquals("alice", saved.get(0).name);
        assertEquals("pa", saved.get(0).password);
    }

    private void showQuickLogin() throws Exception {
        post(server, "/user/register", "username=player1&password=pw123");
        initSdk();
        save("player1", "pw123");
        RuntimeEnvironment.getApplication().getSharedPreferences("sdk_config", 0).edit()
                .putBoolean("auto_login", true).commit();
        showLogin();
        assertNotNull(findText("player1,欢迎回来"));
    }

    @Test
    public void quickLoginStartsAfterTwoSeconds() throws Exception {
        showQuickLogin();
        idleFor(1900);
        assertFalse(CoreApi.isLogin());
        idleFor(200);
        waitForPanel();
        assertEquals("player1", CoreApi.getUserInfo().name);
    }

    @Test
    public void quickLoginCancelsToThePasswordCard() throws Exception {
        showQuickLogin();
        click("切换账号");
        idleFor(3000);
        assertNotNull(findText("进入游戏"));
        assertFalse(CoreApi.isLogin());
    }

    @Test
    public void quickLoginAtOnce() throws Exception {
        showQuickLogin();
        click("立即进入");
        waitForPanel();
    }

    @Test
    public void usernameRegisterSavesTheCardAndLogsIn() {
        openLogin();
        click("快速注册");
        click("用户名注册");
        field(NAME).setText("newbie");
        field("请输入密码").setText("pw1");
        click(AGREE);
        click("立即注册");
        waitForPanel();
        assertEquals("截图已保存至相册", toast());
        String[] shots = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES).list();
        assertTrue(shots[0].startsWith("account_"));
        assertEquals("newbie", CoreApi.getUserInfo().name);
    }

    /** Registers a one-key account up to the link prompt; returns the name the server made. */
    private String registerOneKey() {
        openLogin();
        click("快速注册");
        click("一键注册");
        EditText name = field(NAME);
        waitFor(() -> name.getText().length() > 0);
        field("请输入密码").setText("pw1");
        click(AGREE);
        click("立即注册");
        waitFor(() -> findText("现在关联") != null);
        return name.getText().toString();
    }

    @Test
    public void oneKeyRegisterLogsInWithTheServersName() {
        String name = registerOneKey();
        assertEquals(name, CoreApi.getUserInfo().name);
        click("以后再说");
        waitForPanel();
    }

    @Test
    public void linkPromptBindsAPhone() {
        registerOneKey();
        click("现在关联");
        field("请输入手机号码").setText("13700137000");
        TextView send = findText("获取验证码");
        click("获取验证码");
        waitFor(() -> server.lastSmsCode("13700137000") != null);
        idleFor(61000);
        assertTrue(send.isEnabled() && send.isClickable());
        field("短信验证码").setText(server.lastSmsCode("13700137000"));
        click("确定");
        waitForPanel();
        assertEquals("绑定成功", toast());
        assertFalse(CoreApi.getUserInfo().isQuickRegistered());
    }

    private void sendRegisterCode() {
        openLogin();
        click("快速注册");
        field("请输入手机号码").setText(PHONE);
        click("获取验证码");
        waitFor(() -> server.lastSmsCode(PHONE) != null);
        field("请输入密码").setText("pw1");
        click(AGREE);
    }

    @Test
    public void phoneRegisterWithSmsCode() {
        sendRegisterCode();
        idleFor(1400);
        assertNotNull(findText("再次获取(59)"));
        field("短信验证码").setText(server.lastSmsCode(PHONE));
        click("立即注册");
        waitForPanel();
        assertEquals(PHONE, CoreApi.getUserInfo().name);
    }

    @Test
    public void phoneRegisterRefusesShortPhoneAndWrongCode() {
        sendRegisterCode();
        field("短信验证码").setText("000000");
        click("立即注册");
        waitFor(() -> "验证码错误".equals(toast()));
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
        assertNotNull(findText("再次获取(59)"));
        idleFor(60000);
        click("获取验证码");
        assertEquals("请输入手机号码", toast());
    }

    @Test
    public void typedInputsComeBackOnTheCard() {
        openLogin();
        click("快速注册");
        field("请输入手机号码").setText(PHONE);
        click("用户名注册");
        field(NAME).setText("someone");
        click("账号登录");
        click("快速注册");
        assertEquals(PHONE, field("请输入手机号码").getText().toString());
        click("用户名注册");
        assertEquals("someone", field(NAME).getText().toString());
    }

    @Test
    public void resetPasswordReplacesTheOldOne() throws Exception {
        String phone = "13900139000";
        post(server, "/sms/send", "phone=" + phone + "&type=1");
        post(server, "/user/register_phone", "phone=" + phone + "&password=old&code=" + server.lastSmsCode(phone));
        openLogin();
        click("忘记密码?");
        field("请输入手机号码").setText(phone);
        click("获取验证码");
        waitFor(() -> server.lastSmsCode(phone) != null);
        field("短信验证码").setText(server.lastSmsCode(phone));
        field("请输入新密码").setText("new");
        click("重置密码");
        waitFor(() -> findText("进入游戏") != null);
        logIn(phone, "old");
        waitFor(() -> "密码错误".equals(toast()));
        field("请输入密码").setText("new");
        click("进入游戏");
        waitFor(CoreApi::isLogin);
    }

    private static void save(String name, String password) {
        LoginAccount account = new LoginAccount();
        account.name = name;
        account.password = password;
        AccountManager.save(account);
    }

    /** The EditText with this hint in the newest window holding one. */
    public static EditText field(String hint) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            EditText found = field(roots.get(i), hint);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no field " + hint);
    }

    private static EditText field(View view, String hint) {
        if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint()))) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i), hint);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Sends a form to the server stand-in, to make an account a test starts from. */
    public static void post(StubServer server, String path, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + path).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        assertEquals(200, conn.getResponseCode());
    }
}
