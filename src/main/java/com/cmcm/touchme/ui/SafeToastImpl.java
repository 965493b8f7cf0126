/*
 * Shows and hides one toast view in its own overlay window through WindowManager. show and hide
 * only post runnables to a Handler bound to the constructing thread, which must have a Looper, so
 * handleShow and handleHide always run on that thread in posting order. SafeToast sets nextView
 * and the layout fields, handleShow swaps nextView in as the shown view, and hide clears both.
 */
package com.cmcm.touchme.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

class SafeToastImpl implements ToastCallback {
    final Handler handler;
    final Runnable showRunnable = new ShowRunnable(this);
    final Runnable hideRunnable = new HideRunnable(this);

    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    View view;
    /**
     * Holds the view that the next handleShow will display, while view holds the one currently
     * added; the two are equal once the toast is shown.
     */
    View nextView;
    WindowManager windowManager;
    int gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    int xOffset;
    int yOffset;
    float horizontalMargin;
    float verticalMargin;

    SafeToastImpl(int type) {
        handler = new Handler();
        WindowManager.LayoutParams params = this.params;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = android.R.style.Animation_Toast;
        params.type = type;
        params.setTitle("Toast");
        // The window is neither focusable nor touchable, so touches pass to the windows beneath,
        // and the screen stays on while it shows.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    }

    /**
     * schedule handleShow into the right thread
     */
    @Override
    public void show() {
        handler.post(showRunnable);
    }

    /**
     * schedule handleHide into the right thread
     */
    @Override
    public void hide() {
        handler.post(hideRunnable);
    }

    public void handleShow() {
        // Showing the same view again does nothing, so a toast enqueued again keeps its window and
        // only its timeout changes in the manager.
        if (view != nextView) {
            // remove the old view if necessary
            handleHide();
            view = nextView;
            Context context = view.getContext().getApplicationContext();

            if (context == null) {
                context = view.getContext();
            }
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            Configuration config = view.getContext().getResources().getConfiguration();
            final int gravity = this.gravity;
            params.gravity = gravity;
            // A FILL gravity on an axis sets that axis's weight to 1, which stretches the window
            // across it.
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
                params.horizontalWeight = 1.0f;
            }
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
                params.verticalWeight = 1.0f;
            }
            params.x = xOffset;
            params.y = yOffset;
            params.verticalMargin = verticalMargin;
            params.horizontalMargin = horizontalMargin;
            // A view still attached elsewhere is detached first, so addView always gets an
            // unattached view.
            if (view.getParent() != null) {
                windowManager.removeView(view);
            }
            // Add failures are logged, not thrown, and view stays set to the view that was not
            // added; handleHide then sees no parent and just clears it.
            try {
                windowManager.addView(view, params);

                sendAccessibilityEvent();
            } catch (Exception e) {
                Log.e("SafeToast", "Failed to show safe toast, exception:"+e.getLocalizedMessage());
            }
        }
    }

    private void sendAccessibilityEvent() {
        Context context = view.getContext();
        AccessibilityManager accessibilityManager =
                (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Events go out only when accessibility is on, and the view fills in its own content, such
        // as the toast text.
        if (accessibilityManager.isEnabled()) {
            AccessibilityEvent event = AccessibilityEvent.obtain(
                    AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
            event.setClassName(getClass().getName());
            event.setPackageName(context.getPackageName());
            view.dispatchPopulateAccessibilityEvent(event);
            accessibilityManager.sendAccessibilityEvent(event);
        }
    }

    /**
     * view is cleared even if removal fails, so the next handleShow starts fresh.
     */
    public void handleHide() {
        if (view != null) {
            // only remove the view if it has been added
            if (view.getParent() != null) {
                try {
                    windowManager.removeView(view);
                } catch (Exception e) {
                    Log.e("SafeToast", "Failed to hide safe toast, exception:"+e.getLocalizedMessage());
                }
            }
            view = null;
        }
    }
}
