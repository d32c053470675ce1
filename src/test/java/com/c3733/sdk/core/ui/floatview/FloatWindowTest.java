/*
 * Logs in with a main account and drives the float windows, the ball and the tool, with touch
 * events. It checks their WindowManager.LayoutParams position, their docking translation and
 * alpha, and the close zone shown while dragging. The position is saved, so hiding and showing
 * again restores it, and saved values outside the screen are clamped. Hiding is prompted on a drop
 * onto the close zone unless the stored show_hide_float_tip says otherwise. A faked accelerometer
 * shake brings the ball back, but only after a 2 s wait. The hide_float broadcast removes the
 * ball, and the speed tool changes FeatureManager's speed within MAX_SPEED.
 */
package com.c3733.sdk.core.ui.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.task.FeatureManager;
import com.c3733.sdk.core.ui.floatview.panel.SpeedToolView;
import com.c3733.sdk.core.ui.floatview.view.CloseZone;
import com.c3733.sdk.core.ui.floatview.view.FloatButton;
import com.c3733.sdk.core.ui.floatview.view.ToolView;
import com.c3733.sdk.core.view.SpeedSeekBar;
import com.c3733.sdk.example.GameTestBase;
import com.c3733.sdk.utils.LightBroadcastManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * The float ball on the game's window, and the rules of hiding it.
 */
public class FloatWindowTest extends GameTestBase {

    @Test
    public void ballDragsDocksAndKeepsItsPlace() throws Exception {
        enterWithMainAccount();
        // Exactly one FloatButton is among the added windows after login.
        assertEquals("one ball", 1, windows().stream().filter(v -> v instanceof FloatButton).count());
        FloatButton ball = (FloatButton) window(FloatButton.class);
        int size = ball.getSize();
        // right is the x of a ball flush with the right edge; docking and restoring are compared
        // against it.
        int right = CoreUtils.getScreenWidth() - size;
        assertNotNull(findText("申请返利"));

        // A tap two pixels inside the top-right corner closes the rebate tip rather than opening
        // the centre.
        tapAt(ball, size - 2, 2);
        assertNull("the rebate tip is closed", findText("申请返利"));

        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        // Moving from (10, 10) to (210, 40) shifts x by 210 − 10 = 200 from a start at x 0, which
        // the next assertion checks.
        touch(ball, MotionEvent.ACTION_MOVE, 210, 40);
        assertNotNull("the close zone shows while dragging", window(CloseZone.class));
        assertEquals(200, params(ball).x);
        touch(ball, MotionEvent.ACTION_UP, 210, 40);
        assertNull(window(CloseZone.class));
        int y = params(ball).y;
        // The ball's centre, 200 + size/2, lies past the middle of the screen, so the drop snaps
        // it to right.
        assertEquals("snapped to the nearer edge", right, params(ball).x);
        assertEquals(0f, ball.getTranslationX(), 0);
        idleFor(2000);
        // After 2 s idle the ball slides half its size outside the edge and fades to 0.5 alpha;
        // straight after the drop it was at 0.
        assertEquals("docked half outside", size / 2f, ball.getTranslationX(), 0);
        assertEquals(0.5f, ball.getAlpha(), 0);

        CoreApi.hideFloat();
        // Removal happens after a short delay, so the window is looked up only after 100 ms idle.
        idleFor(100);
        assertNull(window(FloatButton.class));
        CoreApi.showFloat();
        FloatButton again = (FloatButton) window(FloatButton.class);
        // showFloat rebuilds the ball at the saved place, not the default one.
        assertEquals(right, params(again).x);
        assertEquals(y, params(again).y);
        assertNull("closed for good", findText("申请返利"));

        // middle is one pixel left of the screen's centre line, so the ball's centre ends at
        // middle + size/2, right of the line, and it snaps back to right.
        int middle = CoreUtils.getScreenWidth() / 2 - 1;
        dragBy(again, middle - right, 0);
        assertEquals("its centre is right of the middle", right, params(again).x);

        // Dragging by the screen height drops the ball on the close zone and opens the hide
        // prompt; hideFloat runs while that prompt is showing.
        dragBy(again, 0, CoreUtils.getScreenHeight());
        CoreApi.hideFloat();
        click("取消");
        assertNull("the ball hidden meanwhile stays hidden", window(FloatButton.class));
    }

    /**
     * A saved place off the screen is pulled back onto it. A drop on the close zone asks first;
     * "不再提示" is stored, so the next drop hides at once. A hidden ball comes back with a shake,
     * not sooner than 2 s after it went; hide_float hides it.
     */
    @Test
    public void savedPlaceClampedAndHidingRules() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Registering an accelerometer lets the SDK attach its shake listener; without one, no
        // sensor events could be sent.
        shadowOf(sensors).addSensor(accelerometer);
        // show_float_tip false keeps the rebate tip away. Saved coordinates of 5000 on both axes
        // are clamped to width − size and height − size, checked below.
        sdkSettings().edit().putBoolean("show_float_tip", false).putInt("position_x", 5000).putInt("position__y", 5000).commit();
        enterWithMainAccount();
        FloatButton ball = (FloatButton) window(FloatButton.class);
        int bottom = CoreUtils.getScreenHeight();
        assertEquals(CoreUtils.getScreenWidth() - ball.getSize(), params(ball).x);
        assertEquals(bottom - ball.getSize(), params(ball).y);

        dragBy(ball, 0, bottom);
        assertNotNull(findText("确定隐藏悬浮球吗？"));
        click("取消");
        assertNotNull("cancel keeps the ball", window(FloatButton.class));

        dragBy(ball, 0, bottom);
        click("不再提示");
        click("隐藏");
        // Ticking 不再提示 writes show_hide_float_tip as false, and later drops hide with no prompt.
        assertFalse(sdkSettings().getBoolean("show_hide_float_tip", true));
        // The ball leaves after a delay; 400 ms idle is enough for it to go.
        idleFor(400);
        assertNull(window(FloatButton.class));

        // An acceleration of 30 on z is the shake sent each time.
        SensorEventBuilder shake = SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 30});
        shadowOf(sensors).sendSensorEventToListeners(shake.build());
        // The first shake comes right after the hide and is ignored; the same shake after 2000 ms
        // idle restores the ball.
        assertNull("too soon after the hide", window(FloatButton.class));
        idleFor(2000);
        shadowOf(sensors).sendSensorEventToListeners(shake.build());
        ball = (FloatButton) window(FloatButton.class);
        assertNotNull("a shake brings it back", ball);

        dragBy(ball, 0, bottom);
        assertNull("no popup any more", findText("确定隐藏悬浮球吗？"));
        idleFor(400);
        assertNull(window(FloatButton.class));

        idleFor(2000);
        shadowOf(sensors).sendSensorEventToListeners(shake.build());
        assertNotNull(window(FloatButton.class));
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.3733sdk.hide_float"));
        // LightBroadcastManager delivers on the main looper, so the looper is idled before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(window(FloatButton.class));
    }

    /** The tool float opens the speed tool, which steps the speed and switches it. */
    @Test
    public void speedToolUpDownAndToggle() throws Exception {
        // showTool on the server makes the init reply add the tool float.
        server.showTool = true;
        enterWithMainAccount();
        View tool = window(ToolView.class);
        tapAt(tool, 5, 5);
        assertEquals("the tool float steps aside", View.GONE, tool.getVisibility());
        click("+\n加速");
        click("+\n加速");
        // Two steps up from the starting speed give 3, and one step down gives 2.
        assertEquals(3, FeatureManager.getInstance().getSpeed());
        click("-\n减速");
        assertEquals(2, FeatureManager.getInstance().getSpeed());
        View tools = views(SpeedToolView.class).get(0);
        // The first ImageView in the panel switches speed off and, on the next click, back on.
        views(tools, ImageView.class).get(0).performClick();
        assertFalse(FeatureManager.getInstance().isSpeedEnabled());

        views(tools, ImageView.class).get(0).performClick();
        assertTrue(FeatureManager.getInstance().isSpeedEnabled());
        SpeedSeekBar bar = views(tools, SpeedSeekBar.class).get(0);
        // A touch at the bar's full width sets MAX_SPEED, and another step up stays clamped there.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth(), 5);
        assertEquals(FeatureManager.MAX_SPEED, FeatureManager.getInstance().getSpeed());
        click("+\n加速");
        assertEquals("clamped", FeatureManager.MAX_SPEED, FeatureManager.getInstance().getSpeed());

        // A click on the panel's root counts as outside the controls: the panel closes and the
        // tool float shows again.
        tools.performClick();
        assertEquals("a tap outside closes the tool", View.VISIBLE, tool.getVisibility());
        assertTrue(views(SpeedToolView.class).isEmpty());

        int width = CoreUtils.getScreenWidth();
        dragBy(tool, width, 0);
        dragBy(window(FloatButton.class), 50, 0);
        // Dragging the tool by a full screen width docks it at width minus its own size, not the
        // ball's. The ball is dragged first so the check runs after another float has moved.
        assertEquals("the tool docks by its own size", width - ((ToolView) tool).getSize(), params(tool).x);
    }

    /** Drags the float window by the given distance and lets go. */
    private static void dragBy(View view, int dx, int dy) {
        // The touches are view-local; only the difference between DOWN and MOVE/UP moves the
        // window.
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy);
        touch(view, MotionEvent.ACTION_UP, 10 + dx, 10 + dy);
    }

    static WindowManager.LayoutParams params(View view) {
        // Float windows carry WindowManager.LayoutParams, whose x and y are their screen place.
        return (WindowManager.LayoutParams) view.getLayoutParams();
    }
}
