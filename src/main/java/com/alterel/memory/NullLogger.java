package com.alterel.memory;

import android.util.Log;

/**
 * Null value log assist.
 */
public final class NullLogger {
    private static final String tag = NullLogger.class.getCanonicalName();

    /**
     * Print to log if an object is null.
     *
     * @param o    Object to check for null
     * @param name Description to show if verification fails
     */
    public static void logIfNull(Object o, String name) {
        // Logs only the name, at error level.
        if (o == null) {
            Log.e(tag, name);
        }
    }
}
