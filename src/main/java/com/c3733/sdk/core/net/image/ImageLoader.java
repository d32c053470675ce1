/*
 * Downloads pictures on one shared background thread and hands each result to the main thread,
 * where the bitmap is set or the error is logged. The executor is static, so every ImageLoader
 * instance queues into the same single line. There is no cache, so each call downloads the picture
 * again.
 */
package com.c3733.sdk.core.net.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads remote pictures (news thumbnails) into ImageViews. Downloads run one at a time in request
 * order, so a reused view ends with the picture asked for last.
 */
public final class ImageLoader {
    /**
     * One thread shared by all instances, and it is never shut down.
     */
    private static final ExecutorService loader = Executors.newSingleThreadExecutor();

    /**
     * Fetches and decodes url in the background and sets the bitmap on the main thread. An empty
     * url does nothing; a failed load leaves the view as it is.
     */
    public void loadImage(final ImageView view, final String url) {
        if (CoreUtils.isEmpty(url)) {
            return;
        }
        loader.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                try {
                    bitmap = fetch(url);
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = bitmap;
                final Exception failure = error;
                // Views and the log overlay belong to the main thread, so both outcomes go there.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A null result with no failure is the case of data that cannot be
                        // decoded, and it is dropped without logging.
                        if (result != null) {
                            view.setImageBitmap(result);
                        } else if (failure != null) {
                            Logger.error(failure);
                        }
                    }
                });
            }
        });
    }

    /**
     * Null when the data is not a picture BitmapFactory can decode.
     */
    private static Bitmap fetch(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        // getInputStream throws for error statuses and failed connections, and that exception
        // reaches the catch in loadImage.
        InputStream in = conn.getInputStream();
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
            conn.disconnect();
        }
    }
}
