/*
 * Forwards debug and general messages to the Android log at debug level; logDisabled discards its
 * message.
 */
package com.cmcm.touchme.util;

import android.util.Log;

public class Logger {

    private static int processId = android.os.Process.myPid();

    public static void logDebug(final String tag, final String msg) {
        Log.d(tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logDisabled(String tag, String msg) {
    }
}
