/*
 * Starts SelectImageActivity from the game through CoreUtils and then feeds the gallery's answer
 * back into it with Robolectric's receiveResult. The listener is static and must be registered
 * before each start. It records picked URIs and a "cancel" marker in one list, so the order of
 * entries shows the order of callbacks. A second test hooks ComponentCallbacks onto the activity
 * and hands it a landscape configuration, to check that only a configuration change is reported.
 */
package com.c3733.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import com.c3733.sdk.example.GameTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * SelectImageActivity opens the gallery and hands its listener the picked image, or the
 * cancel; either way the screen closes.
 */
public class SelectImageActivityTest extends GameTestBase {
    /**
     * Shared by both pick() calls in one test, so it builds up across them and the final assertion
     * sees both results in call order.
     */
    private final List<Object> results = new ArrayList<Object>();
    private final OnImageSelectListener listener = new OnImageSelectListener() {
        @Override
        public void onImageSelected(Uri uri) {
            results.add(uri);
        }

        @Override
        public void onCancel() {
            results.add("cancel");
        }
    };

    @Test
    public void pickedImageOrCancelReachesTheListener() {
        // Any content URI works; only equality with what the listener receives is checked.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        pick(Activity.RESULT_OK, new Intent().setData(picked));
        // A cancel carries no data, and it must reach onCancel rather than onImageSelected with a
        // null URI.
        pick(Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(picked, "cancel"), results);
    }

    /** A rotation reaches the host and the screen as a configuration change, not a low-memory call. */
    @Test
    public void rotationIsNoLowMemoryCall() {
        CoreUtils.startActivity(game, SelectImageActivity.class);
        Activity host = startedScreen();
        List<String> calls = new ArrayList<String>();
        host.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                calls.add("configuration");
            }

            @Override
            public void onLowMemory() {
                calls.add("low memory");
            }
        });
        // Copying the current configuration makes orientation the only field that differs.
        Configuration rotated = new Configuration(host.getResources().getConfiguration());
        rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The activity is called directly, and the expected list holds just one entry, so any
        // extra low-memory callback would fail the assertion.
        host.onConfigurationChanged(rotated);
        assertEquals(Arrays.asList("configuration"), calls);
    }

    private void pick(int resultCode, Intent data) {
        // Set again before every start, since the setter is static and each pick starts a new
        // activity.
        SelectImageActivity.setOnImageSelectListener(this.listener);
        CoreUtils.startActivity(game, SelectImageActivity.class);
        Activity host = startedScreen();
        Intent gallery = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        shadowOf(host).receiveResult(gallery, resultCode, data);
        // The screen closes whichever way the gallery answered.
        assertTrue(host.isFinishing());
    }
}
