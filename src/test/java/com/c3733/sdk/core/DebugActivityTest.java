/*
 * Robolectric tests for the debug tools behind the login card's logo. A long press answers with a
 * toast, and ten taps open a menu leading to a settings screen, a log overlay and a tap recorder.
 * Each test reaches its tool through the private helpers at the end, then checks the windows,
 * stored settings and static state that result.
 */
package com.c3733.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.sdk.core.net.ServerConfig;
import com.c3733.sdk.core.task.AutoLoginManager;
import com.c3733.sdk.core.task.ScriptStep;
import com.c3733.sdk.core.ui.account.LogPanel;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.view.TouchTrackView;
import com.c3733.sdk.example.GameTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The hidden debug menu on the login card, the debug screen, the log overlay and the
 * tap recorder.
 */
public class DebugActivityTest extends GameTestBase {

    @Test
    public void tenTapsOpenTheDebugScreenWhichSavesItsSettings() {
        ImageView logo = loginCardLogo();
        logo.performLongClick();
        // The long press only shows a toast and does not count toward the ten taps.
        assertEquals("已接入新版SDK", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 9; i++) {
            logo.performClick();
        }
        assertNull("nine taps are not enough", findText("打开调试界面"));
        logo.performClick();
        click("打开调试界面");
        Activity host = startedScreen();

        // Picking a host sets both server URLs, which are checked after saving.
        click("agamehost.example");
        List<EditText> inputs = views(host.getWindow().getDecorView(), EditText.class);
        // The three fields in screen order are account id, user count and pay amount, matching the
        // asserts after 保存.
        inputs.get(0).setText("42");
        inputs.get(1).setText("5");
        inputs.get(2).setText("6");
        click("显示Log");
        click("保存");
        // Saving closes the screen and applies every value at once: the URLs, the account id, the
        // pay amount as 6.0, user_count in the settings, and the log switch, both stored and live
        // in Logger.showLog.
        assertTrue(host.isFinishing());
        assertEquals("http://api2.agamehost.example", ServerConfig.getMasterUrl());
        assertEquals("http://u.agamehost.example", ServerConfig.getSlaveUrl());
        assertEquals("42", ConfigStore.getInstance().accountId);
        assertEquals(6.0, ConfigStore.getInstance().payAmount, 0);
        assertEquals(5, sdkSettings().getInt("user_count", 0));
        assertTrue(sdkSettings().getBoolean("debug_show_log", false));
        assertTrue(Logger.showLog);
    }

    /** While the log switch is on, SDK log lines show in the overlay. */
    @Test
    public void logOverlayShowsLinesAndClearsDragsCopiesExits() {
        openDebugScreen();
        click("显示Log");
        click("测试");
        LogPanel panel = (LogPanel) window(LogPanel.class);
        ListView list = views(panel, ListView.class).get(0);
        assertTrue(list.getAdapter().getCount() > 1);
        // The overlay's context is the game Activity, so it floats over the game rather than over
        // the debug screen.
        assertEquals("the overlay is on the game", game, panel.getContext());

        list.getChildAt(0).performLongClick();
        assertEquals("Copied!!", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        // A long-pressed line is copied to the clipboard, and the first line starts with a dashed
        // rule.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("-------"));
        click("清除");
        assertEquals(0, list.getAdapter().getCount());

        TextView drag = findText("拖动");
        int y = ((WindowManager.LayoutParams) panel.getLayoutParams()).y;
        touch(drag, MotionEvent.ACTION_DOWN, 10, 10);
        touch(drag, MotionEvent.ACTION_MOVE, 10, 60);
        touch(drag, MotionEvent.ACTION_MOVE, 10, 90);
        // The finger moves from y 10 to 60 to 90, which is 80 pixels in all, and the panel's
        // window y moves by the same 80.
        assertEquals("follows the finger", y + 80, ((WindowManager.LayoutParams) panel.getLayoutParams()).y);

        click("退出");
        assertNull(window(LogPanel.class));
        // Exit also turns the log switch off, which is why the next 测试 line opens no overlay.
        assertFalse(Logger.showLog);
        click("测试");
        assertNull("no line reopens it", window(LogPanel.class));
    }

    /** An empty count field keeps the saved count. */
    @Test
    public void emptyCountKeepsTheSavedCount() {
        sdkSettings().edit().putInt("user_count", 7).commit();
        Activity host = openDebugScreen();
        EditText count = views(host.getWindow().getDecorView(), EditText.class).get(1);
        // The field opens filled with the stored count of 7.
        assertEquals("7", count.getText().toString());
        count.setText("");
        click("保存");
        // Saving with the field empty leaves user_count at 7 rather than writing 0.
        assertEquals(7, sdkSettings().getInt("user_count", 0));
    }

    /** The recorder keeps each tap as a step, passes it to the game, and ends on "停止". */
    @Test
    public void tapRecorderRecordsUntilStop() {
        List<MotionEvent> gameTouches = new ArrayList<MotionEvent>();
        // Each event is copied with obtain so the list keeps it after dispatch.
        game.getWindow().getDecorView().setOnTouchListener((v, e) -> gameTouches.add(MotionEvent.obtain(e)));
        openDebugDialog();
        click("录制点击");
        View overlay = window(TouchTrackView.class);
        tapAt(overlay, 100, 200);
        // One tap reaches the game as two events, down and up.
        assertEquals(2, gameTouches.size());
        int[] stop = new int[2];
        findText("停止").getLocationOnScreen(stop);
        tapAt(overlay, stop[0] + 5, stop[1] + 5);
        assertNull(window(TouchTrackView.class));
        // The stop tap lands inside the 停止 text and is consumed by the recorder.
        assertEquals("the stop tap stays out of the game", 2, gameTouches.size());
        List<ScriptStep> steps = AutoLoginManager.getInstance().getSteps();
        assertEquals(2, steps.size());
        assertEquals(100f, steps.get(0).x, 0);
        assertEquals(200f, steps.get(0).y, 0);
        // The recorder stores two steps: the tap at 100,200, and a second step whose x is -1.
        assertEquals(-1f, steps.get(1).x, 0);
    }

    /** Ten taps on the login card's logo. */
    private void openDebugDialog() {
        ImageView logo = loginCardLogo();
        for (int i = 0; i < 10; i++) {
            logo.performClick();
        }
    }

    private Activity openDebugScreen() {
        openDebugDialog();
        click("打开调试界面");
        return startedScreen();
    }

    /** Opens the login dialog and returns the logo of its card. */
    private ImageView loginCardLogo() {
        openLoginDialog();
        // The logo is taken to be the first ImageView on screen once the login dialog is open.
        return views(ImageView.class).get(0);
    }
}
