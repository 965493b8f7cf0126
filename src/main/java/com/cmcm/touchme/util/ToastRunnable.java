/*
 * Runs on the main thread, where ToastUtils posts it, to replace the shared
 * ToastUtils.currentToast with a new toast and show it. Cancelling the previous toast first keeps
 * only one on screen. When asked, it tries the custom layout, and falls back to a plain text toast
 * if inflating or filling that layout throws. Either way, the vertical offset comes from the
 * screen's long side minus 283 dp.
 */
package com.cmcm.touchme.util;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.touchme.R;
import com.cmcm.touchme.TouchMeApplication;
import com.cmcm.touchme.ui.ToastWrapper;

final class ToastRunnable implements Runnable {

    final boolean longDuration;
    final boolean customView;
    final int windowType;
    final CharSequence message;
    final int gravity;
    final int yOffset;

    ToastRunnable(boolean longDuration, boolean customView, int windowType,
                  CharSequence message, int gravity, int yOffset) {
        this.longDuration = longDuration;
        this.customView = customView;
        this.windowType = windowType;
        this.message = message;
        this.gravity = gravity;
        this.yOffset = yOffset;
    }

    @Override
    public void run() {
        TouchMeApplication application = TouchMeApplication.getInstance();
        // With no application instance, nothing is shown and the current toast is left alone.
        if (null == application)
            return;
        int duration = longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        boolean useCustomView = this.customView;
        if (ToastUtils.currentToast != null) {
            ToastUtils.currentToast.cancel();
            ToastUtils.currentToast = null;
        }
        // This wrapper is kept only when the custom view succeeds; the plain path replaces it with
        // makeText.
        ToastUtils.currentToast = new ToastWrapper(application,windowType);
        int dy = 0;
        if (useCustomView) {
            try {
                View toastLayout = View.inflate(application,
                        R.layout.toast_layout, null);
                TextView textView = (TextView) toastLayout.findViewById(R.id.toast_text);
                textView.setText(message);
                // fixTopHeight is half the space left after 283 dp. For example, a long side of
                // 1920 and 283 dp at 3x density (849 px) give (1920 - 849) / 2 = 535.
                int fixTopHeight = (ScreenUtils.getScreenLongSide(TouchMeApplication.getInstance()) - ScreenUtils.dpToPx(TouchMeApplication
                                .getInstance(),
                        283.0F)) / 2;
                // The inflated layout has not been measured, so getMeasuredHeight is normally 0
                // and dy comes to about half of fixTopHeight: 267 in that example.
                dy = (fixTopHeight - toastLayout.getMeasuredHeight()) / 2;
                ToastUtils.currentToast.setView(toastLayout);
            } catch (Exception e) {
                useCustomView = false;
            }
        }
        if (!useCustomView) {
            ToastUtils.currentToast = ToastWrapper.makeText(application, message, duration);
            int fixTopHeight = (ScreenUtils.getScreenLongSide(TouchMeApplication.getInstance()) - ScreenUtils.dpToPx(TouchMeApplication
                            .getInstance(),
                    283.0F)) / 2;
            dy = fixTopHeight / 2;
        }
        ToastUtils.currentToast.setDuration(duration);
        // The toast is offset from its gravity edge by dy plus the caller's yOffset, which
        // ToastUtils passes as 0.
        ToastUtils.currentToast.setGravity(gravity, 0, dy + yOffset);
        ToastUtils.currentToast.show();
    }
}
