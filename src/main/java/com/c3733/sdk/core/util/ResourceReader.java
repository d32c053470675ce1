/*
 * Both public methods open a classpath stream and run it through copy, a loop with an 8192-byte
 * buffer. copyResource writes to a file, and readResource collects the bytes in memory and decodes
 * them as UTF-8. Failures are logged and become an early return or a null.
 */
package com.c3733.sdk.core.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads resources shipped on the SDK's classpath.
 */
public final class ResourceReader {

    private ResourceReader() {
    }

    /**
     * Copies the resource to the file at target. An absent resource or a failed write is logged
     * and the caller goes on.
     */
    public static void copyResource(String path, String target) {
        // A leading slash resolves the path from the classpath root; without one it is relative to
        // this class's package.
        try (InputStream in = ResourceReader.class.getResourceAsStream(path)) {
            if (in == null) {
                Logger.warn("resource", "not found: " + path);
                return;
            }
            File file = new File(target);
            // Creates missing parent folders. If they cannot be made, opening the output fails,
            // and that IOException is logged below.
            file.getParentFile().mkdirs();
            // FileOutputStream replaces any existing file at target.
            try (OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
            }
        } catch (IOException e) {
            Logger.error(e);
        }
    }

    /**
     * The resource as UTF-8 text, or null when it is absent or cannot be read.
     */
    public static String readResource(String path) {
        try (InputStream in = ResourceReader.class.getResourceAsStream(path)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            // Decodes once after all bytes are read, so a multi-byte character split across two
            // reads stays intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            Logger.error(e);
            return null;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // A 10000-byte resource takes two reads of 8192 and 1808 bytes. Only count bytes are
        // written each time, and -1 ends the loop.
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
