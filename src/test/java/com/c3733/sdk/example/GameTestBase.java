package com.c3733.sdk.example;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.c3733.sdk.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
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
 * address in the SDK's settings, and the example game on screen; plus waiting and view lookup.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected StubServer server;
    protected ExampleGameActivity game;

    @Before
    public void startGame() throws Exception {
        resetSdkState();
        server = StubServer.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("sdk_config", 0).edit()
                .putString("app_server", server.url()).putString("saved_server", server.url()).commit();
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Robolectric keeps one class loader for all tests, so static SDK state is reset by hand. */
    private void resetSdkState() throws Exception {
        Path classes = Paths.get("target/classes");
        List<Path> files = new ArrayList<Path>();
        try (Stream<Path> walk = Files.walk(classes)) {
            walk.filter(p -> p.toString().endsWith(".class")).forEach(files::add);
        }
        for (Path path : files) {
            String name = classes.relativize(path).toString().replace(File.separatorChar, '.');
            Class<?> type = Class.forName(name.substring(0, name.length() - 6), true, getClass().getClassLoader());
            for (Field field : type.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                if (!Modifier.isFinal(mod)) {
                    ReflectionHelpers.setStaticField(field, defaultValue(field.getType()));
                } else if (field.getType() == type) {
                    copyFresh(type, field.get(null));
                }
            }
        }
    }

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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Inits the SDK and lets the clock pass CoreApi's 500 ms guard against repeated calls. */
    protected void initSdk() {
        game.init("1001");
        waitFor(() -> game.events.contains("initSuccess"));
        idleFor(1000);
    }

    /** The root views of every window on screen, the newest last. */
    protected static List<View> windows() {
        Object global = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(GameTestBase.class.getClassLoader(), "android.view.WindowManagerGlobal"),
                "getInstance");
        return new ArrayList<View>(ReflectionHelpers.<List<View>>getField(global, "mViews"));
    }

    /** The shown TextView (or Button) with this text in the newest window holding one, else null. */
    protected static TextView findText(String text) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            TextView found = findText(roots.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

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
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
