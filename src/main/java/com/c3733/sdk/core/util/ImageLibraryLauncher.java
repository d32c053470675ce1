/*
 * Two unrelated static helpers, one that starts the system gallery picker and one that formats
 * today's date.
 */
package com.c3733.sdk.core.util;

import android.app.Activity;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ImageLibraryLauncher {

    private ImageLibraryLauncher() {
    }

    /**
     * Opens the system gallery; the picked image comes back to the activity's onActivityResult
     * under requestCode. Throws ActivityNotFoundException when no gallery app exists.
     */
    public static void openGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Today's date as "yyyy-MM-dd", for once-a-day checks.
     */
    public static String getToday() {
        // A new SimpleDateFormat each call, so no formatter state is shared between threads.
        // Locale.US keeps the digits ASCII, and the device's time zone decides the day.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
