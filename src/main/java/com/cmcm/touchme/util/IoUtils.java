package com.cmcm.touchme.util;

public class IoUtils {
    /**
     * Closes the resource, ignoring null and any failure.
     */
    public static void closeQuietly(AutoCloseable closeable) {
        // Any exception from close, checked or unchecked, is swallowed.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
