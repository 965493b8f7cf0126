/*
 * Lazily creates one shared HandlerThread named "BackgroundThread" and a Handler on its Looper,
 * both handed out through getHandler. Creation runs under the class lock, so concurrent first
 * calls start only one thread.
 */
package com.alterel.thread;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundHandlerThread extends HandlerThread {
    private static Handler handler = null;
    private static BackgroundHandlerThread instance = null;

    public BackgroundHandlerThread() {
        super("BackgroundThread", 0);
    }

    private static void ensureStarted() {
        if (instance == null) {
            instance = new BackgroundHandlerThread();
            // Started before getLooper(), which returns null for a thread that isn't alive.
            instance.start();
            handler = new Handler(instance.getLooper());
        }
    }

    public static Handler getHandler() {
        synchronized (BackgroundHandlerThread.class) {
            ensureStarted();
            return handler;
        }
    }
}
