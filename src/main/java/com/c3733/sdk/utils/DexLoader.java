/*
 * Maps a name to a class loader that addLoader creates once and loadClass uses afterwards. Both
 * methods hold the singleton's lock, so only one thread at a time reads or writes the map. Jars
 * are expected in the directory that getLibsDir returns.
 */
package com.c3733.sdk.utils;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import dalvik.system.DexClassLoader;

/**
 * Keeps one class loader per name for code shipped as a jar beside the SDK. Each loader's parent is
 * the SDK's own class loader, so classes the SDK already holds answer first.
 */
public final class DexLoader {

    private static DexLoader instance;

    private final Map<String, ClassLoader> loaders = new HashMap<String, ClassLoader>();

    private DexLoader() {
    }

    public static synchronized DexLoader getInstance() {
        if (instance == null) {
            instance = new DexLoader();
        }
        return instance;
    }

    /**
     * The private directory the SDK copies its jars into.
     */
    public static String getLibsDir(Context context) {
        return context.getDir("libs", Context.MODE_PRIVATE).getAbsolutePath();
    }

    /**
     * Adds the loader for name once. When the jar is absent the loader only delegates to its parent.
     */
    public synchronized void addLoader(String name, String jarPath) {
        // A second call with the same name keeps the first loader, even if the jar has appeared or
        // moved since.
        if (loaders.containsKey(name)) {
            return;
        }
        ClassLoader parent = DexLoader.class.getClassLoader();
        File jar = new File(jarPath);
        if (jar.exists()) {
            // The jar's own directory serves as the optimized-code directory, and no native
            // library path is given.
            loaders.put(name, new DexClassLoader(jarPath, jar.getParent(), null, parent));
        } else {
            // This loader has no classes of its own, so any class its parent lacks ends in
            // ClassNotFoundException.
            loaders.put(name, new ClassLoader(parent) {
            });
        }
    }

    public synchronized Class<?> loadClass(String name, String className) throws ClassNotFoundException {
        ClassLoader loader = loaders.get(name);
        if (loader == null) {
            throw new ClassNotFoundException(className + " (no loader " + name + ")");
        }
        return loader.loadClass(className);
    }
}
