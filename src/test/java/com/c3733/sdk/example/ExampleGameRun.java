/*
 * A single Robolectric test that initialises the SDK, calls login and combines the two root
 * windows into one ARGB bitmap. The bitmap takes the size of the first (game) window, and the
 * newest window is drawn centred over it.
 */
package com.c3733.sdk.example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The README's start: the example game inits the SDK against the server stand-in, asks for login,
 * prints what it received and saves the screen (the login dialog over the game) as a PNG.
 * Run with: mvn -q test -Dtest=ExampleGameRun
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleGameRun extends GameTestBase {
    @Test
    public void run() throws Exception {
        initSdk();
        game.login();
        // The login dialog opens in its own window, so a second root view means it is on screen.
        waitFor(() -> windows().size() > 1);
        System.out.println("[example game] received: " + game.events);
        List<View> roots = windows();
        View top = roots.get(roots.size() - 1);
        View base = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.DKGRAY);
        // The base is drawn before the translate, so the shift below moves only the top window.
        base.draw(canvas);
        // This centres the top window: a 1080 px wide base with a 600 px wide dialog shifts the
        // canvas by (1080 - 600) / 2 = 240 px.
        canvas.translate((base.getWidth() - top.getWidth()) / 2f, (base.getHeight() - top.getHeight()) / 2f);
        top.draw(canvas);
        File file = new File("target/example-game.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[example game] screen saved to " + file);
    }
}
