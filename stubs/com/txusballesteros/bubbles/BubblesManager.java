// Stand-in for the floating-bubble library, which no registry serves: puts one bubble into an
// overlay window through the WindowManager and changes or removes that window.
package com.txusballesteros.bubbles;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class BubblesManager {
    private final Context context;
    private final OnInitializedCallback initializationCallback;
    private BubbleLayout bubble;

    BubblesManager(Context context, OnInitializedCallback initializationCallback) {
        this.context = context;
        this.initializationCallback = initializationCallback;
    }

    /** Hands over to the initialization callback, which adds the bubble. */
    public void initialize() {
        // Calls back at once. The library first binds its bubble service and calls back only when
        // it is connected.
        if (initializationCallback != null) {
            initializationCallback.onInitialized();
        }
    }

    public void addBubble(BubbleLayout bubble, int x, int y) {
        // Holds one bubble: adding a bubble removes the last one, whereas the library keeps every
        // bubble it is given.
        recycle();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = x;
        params.y = y;
        bubble.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        bubble.windowParams = params;
        bubble.windowManager.addView(bubble, params);
        this.bubble = bubble;
    }

    /** Removes the bubble's window. */
    public void recycle() {
        if (bubble != null) {
            bubble.windowManager.removeView(bubble);
            bubble = null;
        }
    }

    public boolean isBubbleShowing() {
        return bubble != null;
    }

    public BubbleLayout getBubble() {
        return bubble;
    }

    public WindowManager.LayoutParams getBubbleLayoutParams() {
        return bubble == null ? null : bubble.windowParams;
    }

    /** True while the bubble is being dragged; a long press is then no long press. */
    public boolean isDragging() {
        return bubble != null && bubble.isDragging();
    }

    public void setBubbleAlpha(float alpha) {
        bubble.windowParams.alpha = alpha;
        applyWindowChange();
    }

    /** Sets the bubble window's width and height in pixels. */
    public void setBubbleSize(float sizePx) {
        bubble.windowParams.width = (int) sizePx;
        bubble.windowParams.height = (int) sizePx;
        applyWindowChange();
    }

    /** Shows or hides the bubble without removing its window. */
    public void setBubbleEnabled(boolean enabled) {
        bubble.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    private void applyWindowChange() {
        // The window manager refuses a view it does not hold.
        bubble.windowManager.updateViewLayout(bubble, bubble.windowParams);
    }

    public static class Builder {
        private final Context context;
        private OnInitializedCallback initializationCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setInitializationCallback(OnInitializedCallback callback) {
            initializationCallback = callback;
            return this;
        }

        public BubblesManager build() {
            return new BubblesManager(context, initializationCallback);
        }
    }
}
