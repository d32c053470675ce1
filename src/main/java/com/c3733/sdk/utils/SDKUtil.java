/*
 * Passes the end of init to the game's OnInitListener and reports two versions: a fixed one for
 * this shell, and one read from the installed update jar. initSuccess lets CoreApi finish first
 * and then calls the listener, while initFailure goes to the listener only. The listener is a
 * single static slot that each setInitListener call replaces.
 */
package com.c3733.sdk.utils;

import android.content.Context;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.entity.Version;
import com.c3733.sdk.listener.OnInitListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Reports the init result to the game and tells the versions of the SDK's parts.
 */
public final class SDKUtil {
    private static final int BASE_VERSION_CODE = 4;
    private static final String BASE_VERSION_NAME = "4.0";

    /**
     * Null until setInitListener is called; before that, both reports reach no listener.
     */
    private static OnInitListener initListener;

    private SDKUtil() {
    }

    /**
     * GameSDK.init stores the game's listener here.
     */
    public static void setInitListener(OnInitListener listener) {
        initListener = listener;
    }

    /**
     * Both halves of init are done: the core completes its init (replaying a queued login) before
     * the game hears of it.
     */
    public static void initSuccess() {
        Logger.debug("init", "success");
        CoreApi coreApi = CoreApi.getCoreApi();
        // Skipped when no CoreApi exists; the game's listener is still called.
        if (coreApi != null) {
            coreApi.onInitComplete();
        }
        if (initListener != null) {
            initListener.initSuccess();
        }
    }

    public static void initFailure(String msg) {
        Logger.debug("init failure", msg);
        if (initListener != null) {
            initListener.initFailure(msg);
        }
    }

    /**
     * The version of this shell, which decides the features the core may use (InitTask from 4).
     */
    public static Version getBaseVersion() {
        Version version = new Version();
        version.versionCode = BASE_VERSION_CODE;
        version.versionName = BASE_VERSION_NAME;
        return version;
    }

    /**
     * The version of the update library installed as libs/update.jar, read from the "properties"
     * entry that a build of the SDK carries at its root. Null when no such library is installed or
     * it holds no readable version.
     */
    public static Version getUpdateLibVersion(Context context) {
        // Builds the same path as DexLoader.getLibsDir plus update.jar. A missing file or a
        // directory returns null before any jar is opened.
        File file = new File(context.getDir("libs", Context.MODE_PRIVATE), "update.jar");
        if (!file.isFile()) {
            return null;
        }
        try (JarFile jar = new JarFile(file)) {
            JarEntry entry = jar.getJarEntry("properties");
            if (entry == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = jar.getInputStream(entry)) {
                byte[] buffer = new byte[1024];
                int count;
                // Copies the entry in 1024-byte chunks until read returns -1, so an entry of any
                // length is read whole.
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            Version version = new Version();
            version.parseVersion(new JSONObject(out.toString("UTF-8")));
            return version;
        } catch (Exception ex) {
            // A damaged jar, an unreadable entry, invalid JSON or a missing key all end here and
            // return null after logging.
            Logger.error(ex);
            return null;
        }
    }
}
