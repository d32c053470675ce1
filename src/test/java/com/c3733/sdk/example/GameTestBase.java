/*
 * Robolectric base for the tests. Before each test it wipes the SDK's static fields, starts a
 * StubServer on a free local port, writes that URL into the sdk_config preferences and sets up
 * ExampleGameActivity; after each test it stops the server. The UI helpers list root views through
 * WindowManagerGlobal and search from the newest window back, and every action runs the main
 * Looper afterwards so that posted work completes. The login helpers build on each other:
 * openLoginDialog, then logIn, then logInToAccountPanel, then the enterWith methods. SDK calls
 * that follow init depend on initSdk's clock advance.
 */
package com.c3733.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.c3733.sdk.SDKActivity;
import com.c3733.sdk.stub.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * Shared set-up of the tests: a fresh SDK state (as in a new process), the server stand-in with its
 * address in the SDK's settings, and the example game on screen; plus waiting, view lookup, touches
 * and the ways a player gets into the game.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * These must equal the SDK's shown texts and hints exactly, because findText and field compare
     * with equals; a changed character or a missing trailing space makes click or field fail.
     */
    protected static final String AGREE = "我已经详细阅读并同意用户协议";
    protected static final String NAME_HINT = "请输入手机号/用户名";
    protected static final String PASSWORD_HINT = "请输入密码";
    /** The account that createAccount makes for the tests that log a player in. */
    protected static final String PLAYER = "player1";
    protected static final String PASSWORD = "pw123";

    protected StubServer server;
    protected ExampleGameActivity game;

    @Before
    public void startGame() throws Exception {
        // The reset comes first, so static fields left by the previous test are cleared before
        // anything in this test touches the SDK.
        resetSdkState();
        server = StubServer.start();
        // Both keys get the new URL because the server binds a free port each time. commit writes
        // synchronously, so the values are stored before the activity below is built.
        sdkSettings().edit().putString("app_server", server.url()).putString("saved_server", server.url()).commit();
        // setup() takes the activity through create, start, resume and visible, so screen exists
        // before any SDK callback.
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Robolectric keeps one class loader for all tests, so static SDK state is reset by hand. */
    private void resetSdkState() throws Exception {
        // The path is relative to the working directory, so the tests must run from the project
        // root after the main classes are compiled.
        Path classes = Paths.get("target/classes");
        List<Path> files = new ArrayList<Path>();
        try (Stream<Path> walk = Files.walk(classes)) {
            walk.filter(p -> p.toString().endsWith(".class")).forEach(files::add);
        }
        for (Path path : files) {
            // A path such as com/c3733/sdk/GameSDK.class becomes com.c3733.sdk.GameSDK.class, and
            // the substring then drops the 6 characters of ".class". A nested class keeps its "$"
            // name, which Class.forName accepts.
            String name = classes.relativize(path).toString().replace(File.separatorChar, '.');
            // Passing initialize=true with the test's class loader runs static initialisers first,
            // and it reaches the same Class objects that the code under test uses.
            Class<?> type = Class.forName(name.substring(0, name.length() - 6), true, getClass().getClassLoader());
            for (Field field : type.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                // A non-final static goes back to its type's default. A final static cannot be
                // reassigned, so only a final field that holds an instance of its own class is
                // refreshed in place through copyFresh. Other final statics, such as final
                // collections, keep their contents.
                if (!Modifier.isFinal(mod)) {
                    ReflectionHelpers.setStaticField(field, defaultValue(field.getType()));
                } else if (field.getType() == type) {
                    copyFresh(type, field.get(null));
                }
            }
        }
    }

    /**
     * This builds a new instance through the no-argument constructor, even a private one, and
     * copies each of its instance fields onto target. The existing object then looks newly built,
     * while every reference to it stays valid. If the class has no such constructor,
     * getDeclaredConstructor throws and the set-up fails.
     */
    private static void copyFresh(Class<?> type, Object target) throws Exception {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object fresh = constructor.newInstance();
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                ReflectionHelpers.setField(target, field.getName(), field.get(fresh));
            }
        }
    }

    /**
     * Only boolean, int, long, float and double get a boxed zero or false; every other type is
     * given null.
     */
    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        return null;
    }

    /** Runs posted main-thread work until the condition holds, giving HTTP replies time to come. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is 10 s of real time, not Looper time. Each round runs the pending
        // main-thread work, checks the condition, then sleeps 10 ms so HTTP replies can arrive on
        // other threads. The fail call throws, which is what ends the loop.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idleFor(long millis) {
        // This advances the main Looper's clock by millis and runs whatever falls due, so delayed
        // posts fire without any real waiting, unlike waitFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Inits the SDK and lets the clock pass CoreApi's 500 ms guard against repeated calls. */
    protected void initSdk() {
        game.init("1001");
        waitFor(() -> game.events.contains("initSuccess"));
        // 1000 ms is twice the 500 ms guard, so the test's next SDK call counts as a new call.
        idleFor(1000);
    }

    /** The SDK's settings store. */
    protected static SharedPreferences sdkSettings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sdk_config", Context.MODE_PRIVATE);
    }

    /** The root views of every window on screen, the newest last. */
    protected static List<View> windows() {
        // WindowManagerGlobal is not public API, so it is reached by reflection. Its mViews list
        // holds the root view of each added window in the order they were added.
        Object global = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(GameTestBase.class.getClassLoader(), "android.view.WindowManagerGlobal"),
                "getInstance");
        // The list is copied, so windows that open or close later don't change a list a caller is
        // looping over.
        return new ArrayList<View>(ReflectionHelpers.<List<View>>getField(global, "mViews"));
    }

    /** The shown TextView (or Button) with this text in the newest window holding one, else null. */
    protected static TextView findText(String text) {
        List<View> roots = windows();
        // The newest window is searched first, so a dialog's text wins over the same text in the
        // game window beneath it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            TextView found = findText(roots.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The search is depth-first and visits the parent before its children. A view that is not
     * VISIBLE hides its whole subtree, because its children are never visited. The text must match
     * in full, and Buttons are found too, since Button extends TextView.
     */
    protected static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing this text; fails when none is on screen. */
    protected static void click(String text) {
        TextView view = findText(text);
        if (view == null) {
            fail("nothing on screen reads " + text);
        }
        // performClick calls the click listener directly, without touch events; the idle that
        // follows runs whatever the listener posted.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every view of this type under root, in layout order. */
    protected static <T extends View> List<T> views(View root, Class<T> type) {
        // The root comes first, then each child's subtree in child order, which yields layout
        // order.
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The views of this type in the newest window holding any (a loading dialog may be over it). */
    protected static <T extends View> List<T> views(Class<T> type) {
        List<View> roots = windows();
        // This returns the matches of the first window from the top that has any; it does not
        // combine matches across windows.
        for (int i = roots.size() - 1; i >= 0; i--) {
            List<T> found = views(roots.get(i), type);
            if (!found.isEmpty()) {
                return found;
            }
        }
        return new ArrayList<T>();
    }

    /** The EditText with this hint in the newest window holding one. */
    protected static EditText field(String hint) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            for (EditText input : views(roots.get(i), EditText.class)) {
                // String.valueOf turns a missing hint into "null", so such a field never matches;
                // unlike findText, a miss throws instead of returning null.
                if (hint.equals(String.valueOf(input.getHint()))) {
                    return input;
                }
            }
        }
        throw new AssertionError("no field " + hint);
    }

    /** The root view of this type among the windows on screen, else null. */
    protected static View window(Class<?> type) {
        // This goes oldest window first, unlike the finders, so when two roots are of the type the
        // older one is returned.
        for (View root : windows()) {
            if (type.isInstance(root)) {
                return root;
            }
        }
        return null;
    }

    /** One touch event, handled as the screen would hand it on. */
    protected static void touch(View view, int action, float x, float y) {
        // Both downTime and eventTime are 0. The x and y values are taken in the view's own
        // coordinates, because the event goes straight to this view's dispatchTouchEvent.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger put down and lifted at one point of the view. */
    protected static void tapAt(View view, float x, float y) {
        // Each half idles the Looper, so work posted on ACTION_DOWN runs before ACTION_UP is sent.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** Taps the row (the parent) of the view showing this text. */
    protected static void tapRow(String text) {
        ((View) findText(text).getParent()).performClick();
        // The click goes to the parent, which is the row. A text that is not on screen surfaces
        // here as a NullPointerException rather than as click's fail message. idleFor moves the
        // clock 10 ms, so work posted with a delay of up to 10 ms also runs.
        idleFor(10);
    }

    /** Runs the screen the game activity was asked to start, in the SDK's host activity. */
    protected SDKActivity startedScreen() {
        // This takes the next recorded startActivity intent of the game, or null when none is
        // left.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(SDKActivity.class.getName(), intent.getComponent().getClassName());
        // SDKActivity is built from that same intent, so it gets whatever extras the SDK put in
        // it.
        return Robolectric.buildActivity(SDKActivity.class, intent).setup().get();
    }

    /** Sends a form to the server stand-in, to make the accounts and orders a test starts from; returns its data "a" and "b". */
    protected String[] post(String path, String form) throws Exception {
        // setDoOutput together with the write makes this a POST sent straight from the test
        // thread, without going through the SDK.
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + path).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            // The form is sent unencoded, and the server splits it on "&" and "=" and URL-decodes
            // each part. A value containing those characters breaks apart, and a "+" arrives as a
            // space: password "a+b" is stored as "a b".
            out.write(form.getBytes("UTF-8"));
        }
        // A refused request still answers 200 with code 0, so this check does not catch a refusal.
        assertEquals(200, http.getResponseCode());
        try (InputStream in = http.getInputStream()) {
            JSONObject data = new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data");
            // optString gives "" for a missing key, so a refused request returns two empty strings
            // instead of failing.
            return new String[] {data.optString("a"), data.optString("b")};
        }
    }

    /** Returns the new account's uid. */
    protected String createAccount(String name, String password) throws Exception {
        // Element 0 is data "a", which the register reply fills with the new account's uid.
        return post("/user/register", "username=" + name + "&password=" + password)[0];
    }

    /** Inits the SDK unless done, asks for login and waits for the password card. */
    protected void openLoginDialog() {
        // Because init is skipped once initSuccess is in events, this works both after initSdk and
        // on its own.
        if (!game.events.contains("initSuccess")) {
            initSdk();
        }
        game.login();
        // The login-button text appearing is taken as the sign that the password card is shown.
        waitFor(() -> findText("进入游戏") != null);
    }

    /** Types the name and password into the card on screen and agrees to the user agreement. */
    protected static void fillNameAndPassword(String name, String password) {
        field(NAME_HINT).setText(name);
        field(PASSWORD_HINT).setText(password);
        click(AGREE);
    }

    /** Fills the password card and taps login. */
    protected static void logIn(String name, String password) {
        fillNameAndPassword(name, password);
        click("进入游戏");
    }

    /** Makes PLAYER on the stand-in, logs it in on the password card and waits for its sub-accounts. */
    protected void logInToAccountPanel() throws Exception {
        // The account must exist before the login. A second call in the same test is refused by
        // the server as a duplicate name, and post ignores that refusal, so the existing account
        // is simply reused.
        createAccount(PLAYER, PASSWORD);
        openLoginDialog();
        logIn(PLAYER, PASSWORD);
        waitForAccountPanel();
    }

    /** Waits for the sub-account list that follows the platform login. */
    protected static void waitForAccountPanel() {
        // The server names a new account's first sub-account "小号" plus 1, so this text marks the
        // sub-account list.
        waitFor(() -> findText("小号1") != null);
    }

    /** Makes and logs in PLAYER, then enters the game with its first sub-account. */
    protected void enterWithSubAccount() throws Exception {
        logInToAccountPanel();
        tapRow("小号1");
        // loginSuccess sets user, so this waits until the game's listener has fired.
        waitFor(() -> game.user != null);
    }

    /** Makes and logs in PLAYER, then enters the game with its main account ("主号登录"), past the warning. */
    protected void enterWithMainAccount() throws Exception {
        logInToAccountPanel();
        click("主号登录");
        // The row text ends with a space and must match exactly.
        tapRow("（不建议）直接登录游戏 ");
        click("继续进入游戏");
        waitFor(() -> game.user != null);
    }

    /** Registers a one-key account up to the phone link prompt; returns the name the server made. */
    protected String registerOneKeyAccount() {
        openLoginDialog();
        click("快速注册");
        click("一键注册");
        EditText name = field(NAME_HINT);
        // The name field fills in only after the register_one reply arrives, so a non-empty text
        // shows that the server's name is in place.
        waitFor(() -> name.getText().length() > 0);
        field(PASSWORD_HINT).setText(PASSWORD);
        click(AGREE);
        click("立即注册");
        waitFor(() -> findText("现在关联") != null);
        // The name is read after registering; the server records a name it handed out this way as
        // a one-key account (remark "1").
        return name.getText().toString();
    }

    /** Registers a one-key account, declines the phone link and enters with its sub-account. */
    protected void enterWithOneKeyAccount() {
        registerOneKeyAccount();
        click("以后再说");
        waitForAccountPanel();
        tapRow("小号1");
        // This only advances the clock 100 ms and does not wait for game.user, unlike
        // enterWithSubAccount, so a test that needs the login result must wait for it itself.
        idleFor(100);
    }
}
