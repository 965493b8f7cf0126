package com.cmcm.touchme.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.cmcm.touchme.ui.ToastWrapper;

/**
 * Shows toasts on the main thread, cancelling the toast currently shown.
 */
public class ToastUtils {

    /**
     * Bound to the main looper, so toasts posted from any thread run on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    static ToastWrapper currentToast = null;

    /**
     * Post a toast runnable to main handler.
     *
     * @param text          text to show, a text null or empty means nothing is shown
     * @param gravity       gravity of the toast
     * @param longDuration  whether the long toast duration is used
     * @param yOffset       extra vertical offset of the toast
     * @param useCustomView whether the custom toast layout is tried first
     * @param windowType    window type of the toast
     */
    private static void postToast(CharSequence text, int gravity,
                                  boolean longDuration,
                                  int yOffset,
                                  boolean useCustomView,
                                  int windowType) {
        // Null or empty text is dropped here, before anything is posted.
        if (!TextUtils.isEmpty(text)) {
            mainHandler.post(new ToastRunnable(longDuration, useCustomView, windowType, text, gravity, yOffset));
        }
    }

    /**
     * Long duration with the custom layout tried first.
     */
    public static void showToast(CharSequence text) {
        postToast(text,Gravity.BOTTOM,true,0,true, WindowManager.LayoutParams.TYPE_TOAST);
    }
    public static void showToastText(String text){
        postToast(text,Gravity.BOTTOM,false,0,true, WindowManager.LayoutParams.TYPE_TOAST);
    }
}
