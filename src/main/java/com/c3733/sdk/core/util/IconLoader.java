/*
 * Every public method ends in decode. Plain names get ".png" appended, while loadDrawable(name,
 * suffix) lets the caller pick the extension. Drawables wrap the bitmap with the application
 * resources from ContextHolder, so ContextHolder.init must have run before a drawable is loaded.
 * getBitmap and loadBitmap do the same thing, as do getDrawable, loadDrawable(name) and loadIcon.
 */
package com.c3733.sdk.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the SDK's named images from the classpath folder
 * /com/c3733/sdk/core/resource/images/. Each call returns a new Bitmap or Drawable, so tinting
 * one does not change another. An absent image gives null.
 */
public final class IconLoader {

    private static final String DIR = "/com/c3733/sdk/core/resource/images/";

    private IconLoader() {
    }

    public static Bitmap getBitmap(String name) {
        return decode(name + ".png");
    }

    public static Bitmap loadBitmap(String name) {
        return getBitmap(name);
    }

    public static Drawable loadDrawable(String name, String suffix) {
        Bitmap bitmap = decode(name + suffix);
        // A missing or undecodable image gives null rather than an empty drawable.
        return bitmap == null ? null : new BitmapDrawable(ContextHolder.get().getResources(), bitmap);
    }

    public static Drawable getDrawable(String name) {
        return loadDrawable(name, ".png");
    }

    public static Drawable loadDrawable(String name) {
        return getDrawable(name);
    }

    public static Drawable loadIcon(String name) {
        return getDrawable(name);
    }

    private static Bitmap decode(String file) {
        // The leading slash in DIR resolves the path from the classpath root. try-with-resources
        // closes the stream on every path.
        try (InputStream in = IconLoader.class.getResourceAsStream(DIR + file)) {
            if (in == null) {
                Logger.warn("image", "not found: " + file);
                return null;
            }
            // decodeStream returns null for data that is not an image, so the caller gets null
            // then too.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // A read failure is logged and treated like an absent image.
            Logger.error(e);
            return null;
        }
    }
}
