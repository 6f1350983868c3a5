/*
 * Loads the realm-jni native library once per process. load is synchronized and returns at once
 * after a successful load. It sets loaded only after loadLibrary returns, so a failed load is
 * retried on the next call. Once loaded, even a null context is accepted.
 */
package com.calvotro.classtable;

import android.content.Context;

import java.io.File;

public abstract class RealmLoader {
    public static boolean loaded;

    static {
        // Reads the file separators when the class is initialized.
        String separator = File.separator;
        String pathSeparator = File.pathSeparator;
        loaded = false;
    }

    public static synchronized void load(Context context) {
        if (loaded) {
            return;
        }
        RealmConfig realmConfig = new RealmConfig(12);
        if (context == null) {
            throw new IllegalArgumentException("Given context is null");
        }
        RealmConfig.log("Beginning load of %s...", "realm-jni");
        realmConfig.loadLibrary(context, "10.17.0");
        loaded = true;
    }
}
