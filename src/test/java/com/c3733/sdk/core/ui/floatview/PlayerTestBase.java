package com.c3733.sdk.core.ui.floatview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.c3733.sdk.example.GameTestBase;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Tests with a player: loginToGame makes an account on the server stand-in and logs it in through
 * the login dialog with the main account ("主号登录"), so the float ball is up.
 */
public abstract class PlayerTestBase extends GameTestBase {
    protected static final String NAME = "player1";
    protected static final String PASSWORD = "pass123";

    protected void loginToGame() throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "/user/register").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("username=" + NAME + "&password=" + PASSWORD).getBytes("UTF-8"));
        }
        assertEquals(200, http.getResponseCode());
        initSdk();
        game.login();
        waitFor(() -> findText("进入游戏") != null);
        List<EditText> inputs = views(windows().get(windows().size() - 1), EditText.class);
        inputs.get(0).setText(NAME);
        inputs.get(1).setText(PASSWORD);
        views(windows().get(windows().size() - 1), CheckBox.class).get(0).setChecked(true);
        click("进入游戏");
        waitFor(() -> findText("主号登录") != null);
        click("主号登录");
        ((View) findText("（不建议）直接登录游戏 ").getParent()).performClick();
        click("继续进入游戏");
        waitFor(() -> game.user != null);
    }

    /** Every view of this type under root, in layout order. */
    protected static <T extends View> List<T> views(View root, Class<T> type) {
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

    /** One touch event, handled as the screen would hand it on. */
    protected static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The root view of this type among the windows on screen, else null. */
    protected static View window(Class<?> type) {
        for (View root : windows()) {
            if (type.isInstance(root)) {
                return root;
            }
        }
        return null;
    }
}
