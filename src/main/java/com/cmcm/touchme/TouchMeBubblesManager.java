/*
 * Manages the floating bubble on top of the library's BubblesManager. showBubble builds the
 * controller once and initializes it; BubbleLayoutCreator then inflates the view and passes it to
 * restorePosition, which adds it at the coordinates saved in Prefs and posts a refresh that
 * applies the stored size and alpha. Alpha fades, position saves, badge updates and moves all run
 * as runnables on one Handler, and hideBubble clears all of them. Size, alpha and position are
 * kept in Prefs, so sliders, touch handlers and system events read and write the same keys.
 */
package com.cmcm.touchme;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.TextView;

import com.cmcm.touchme.report.ActivityRecord;
import com.cmcm.touchme.ui.CommonDialog;
import com.cmcm.touchme.util.BitmapLoader;
import com.cmcm.touchme.util.LazyValue;
import com.cmcm.touchme.util.Logger;
import com.cmcm.touchme.util.Prefs;
import com.cmcm.touchme.util.ScreenUtils;
import com.txusballesteros.bubbles.BubbleLayout;
import com.txusballesteros.bubbles.BubblesManager;

import java.util.concurrent.atomic.AtomicBoolean;

/*
 * Shows and hides the bubble.
 */
public class TouchMeBubblesManager {
    /**
     * Null until the first showBubble; listeners in this package read it directly, so uses check
     * for null or go through isBubbleShowing.
     */
    BubblesManager bubbleController;
    private final AtomicBoolean autoFadeEnabled = new AtomicBoolean(true);
    private static LazyValue<TouchMeBubblesManager> instanceFactory =
        new BubblesManagerFactory();
    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that first
     * calls getInstance; that thread must have one, and every posted runnable runs there.
     */
    final Handler handler = new Handler();
    /**
     * At most one delayed fade is pending; fadeBubbleAlpha replaces it and cancelAlphaFade removes
     * it.
     */
    private Runnable pendingAlphaRunnable;

    public static TouchMeBubblesManager getInstance() {
        return instanceFactory.getValue();
    }

    public TouchMeBubblesManager() {
    }

    private void ensureBubbleCreated() {
        // Built only once; later showBubble calls reuse this controller, even after hideBubble has
        // recycled it.
        if (bubbleController == null) {
            bubbleController =
                new BubblesManager.Builder(TouchMeApplication.getInstance())
                .setInitializationCallback(new BubbleLayoutCreator(this)).build();
        }
    }

    void showEnableBubbleNotification(Context context) {
        Intent intent = new Intent(context, SysEventMonitorService.class);
        intent.setAction("action_bubble_visibility");
        // Value 1 makes SysEventMonitorService enable the bubble and cancel this notification;
        // request code 0 with FLAG_CANCEL_CURRENT replaces any earlier such intent.
        intent.putExtra("extra_bubble_visibility", 1);
        PendingIntent pendingIntent = PendingIntent.getService(
            context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);

        Bitmap largeIcon = BitmapLoader.loadBitmap(context, R.mipmap.ic_launcher);
        Notification noti = new Notification.Builder(context)
                .setContentTitle(context.getString(R.string.notification_bubble_disabled_title))
                .setContentText(context.getString(R.string.notification_tap_enable_bubble))
                .setSmallIcon(R.drawable.ic_touchme)
                .setLargeIcon(largeIcon)
                .setContentIntent(pendingIntent)
                .build();
        // FLAG_NO_CLEAR keeps clear-all from removing the notification; it goes away through the
        // service's cancel(2) or through hideBubble.
        noti.flags |= Notification.FLAG_NO_CLEAR;
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(2, noti);
    }

    final void showDisabledDialog(Context context) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setTitleVisible(false);
        dialog.setMessage(R.string.notification_bubble_disabled_message);
        dialog.setPositiveButton(null, R.string.ok, true);
        dialog.setNegativeVisible(false);
        dialog.show();
    }

    final void reportActiveIfNeeded() {
        long current = System.currentTimeMillis();
        long lastReport = Prefs.getInstance().getLong("pref_key_last_report_active", 0);
        // One day is 86,400,000 ms; with no stored time the default 0 makes the first click
        // report, and after that a click reports only once a full day has passed.
        if (current - lastReport > 1000 * 60 * 60 * 24) {
            ActivityRecord activityEvent = new ActivityRecord();
            activityEvent.saveReport();
            Prefs.getInstance().putLong("pref_key_last_report_active", current);
        }
    }

    void restorePosition(BubbleLayout bubbleLayout) {
        if (bubbleController != null && bubbleLayout != null) {
            // Defaults 0 and 20 match the fallbacks of getBubbleX and getBubbleY.
            int x = Prefs.getInstance().getInt("pref_key_bubble_pos_x", 0);
            int y = Prefs.getInstance().getInt("pref_key_bubble_pos_y", 20);
            bubbleController.addBubble(bubbleLayout, x, y);
            // Posted, so the size and alpha are applied on the handler's thread after addBubble
            // returns.
            handler.post(new BubbleRefreshRunnable(this));
        }
    }

    public boolean isBubbleShowing() {
        return bubbleController != null && bubbleController.isBubbleShowing();
    }

    public synchronized void hideBubble() {
        // Only a showing bubble is recycled and has its AppSettings receiver removed; the cleanup
        // after this block runs on every call.
        if (isBubbleShowing()) {
            bubbleController.recycle();
            // Registered by showBubble; unregistering a receiver never registered throws.
            AppSettings.getInstance().unregister();
        }
        // cancel any pending bubble updates
        handler.removeCallbacksAndMessages(null);

        NotificationManager manager = (NotificationManager)
                TouchMeApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the disabled-bubble notification posted by showEnableBubbleNotification.
        manager.cancel(2);

        Intent intent = new Intent(TouchMeApplication.getInstance(), SysEventMonitorService.class);
        TouchMeApplication.getInstance().stopService(intent);
    }

    public synchronized void showBubble() {
        ensureBubbleCreated();
        bubbleController.initialize();
        Intent intent = new Intent(TouchMeApplication.getInstance(), SysEventMonitorService.class);
        TouchMeApplication.getInstance().startService(intent);
        AppSettings.getInstance().register();
    }

    public void setBubbleAlpha(float alpha) {
        // Any pending fade is cancelled first so it cannot overwrite this value later; when a fade
        // itself runs, this also clears its reference.
        cancelAlphaFade();
        if (isBubbleShowing()) {
            try {
                bubbleController.setBubbleAlpha(alpha);
            } catch (IllegalArgumentException e) {
                Logger.logDebug("TouchMeBubblesManager", "Failed to set alpha, e: " + e.toString());
            }
        }
    }

    public void fadeBubbleAlpha(float targetAlpha, long delayMs) {
        cancelAlphaFade();
        pendingAlphaRunnable = new BubbleAlphaRunnable(this, targetAlpha);
        // E.g. fadeBubbleAlpha(0.4f, 2000) sets alpha 0.4 two seconds later, unless another alpha
        // change or hideBubble comes first.
        handler.postDelayed(pendingAlphaRunnable, delayMs);
    }

    public void cancelAlphaFade() {
        if (pendingAlphaRunnable != null) {
            handler.removeCallbacks(pendingAlphaRunnable);
            pendingAlphaRunnable = null;
        }
    }

    public void refreshBubble() {
        updateSize();
        applyStoredAlpha();
    }

    public void updateSize() {
        if (isBubbleShowing()) {
            float newSize = computeBubbleSize(TouchMeApplication.getInstance());
            try {
                bubbleController.setBubbleSize(newSize);
            } catch (IllegalArgumentException e) {
                Logger.logDebug("TouchMeBubblesManager", "Failed to set size, e: " + e.toString());
            }
        }
    }

    public void applyStoredAlpha() {
        setBubbleAlpha(getStoredAlpha());
    }

    public void fadeAfterTouch() {
        // Fades only when the stored alpha is at least 0.4, so it never brightens the bubble: a
        // stored 0.9 fades to 0.4 after 2 s, while a stored 0.3 stays.
        if (autoFadeEnabled.get() && getStoredAlpha() >= 0.4f) {
            fadeBubbleAlpha(0.4f, 2000);
        }
    }

    public void setBubbleSize(Context context, int sliderProgress) {
        if (isBubbleShowing()) {
            // Progress 0 gives a scale of 0.6, 50 gives 1.1 and 100 gives 1.6 times the default
            // size.
            float scale = (float) sliderProgress / 100.0f + 0.6f;
            // The default dimension is converted to dp and truncated to an int before
            // ScreenUtils.dpToPx converts it back.
            int defaultBubbleSizeDp = (int) (context.getResources().getDimension(
                    R.dimen.bubble_default_size) /
                    context.getResources().getDisplayMetrics().density);
            float newSize =
                    ScreenUtils.dpToPx(context, defaultBubbleSizeDp) * scale;
            try {
                bubbleController.setBubbleSize(newSize);
            } catch (IllegalArgumentException e) {
                Logger.logDebug("TouchMeBubblesManager", "Failed to set size, e: " + e.toString());
                return;
            }
            // Progress is saved only after the library accepts the size, and only while the bubble
            // is showing.
            Prefs.getInstance().putInt("bubble_size", sliderProgress);
        }
    }

    public void setBubbleAlphaPercent(int percent) {
        if (isBubbleShowing()) {
            // Alpha has a 20% floor: 10 gives 0.2 and 75 gives 0.75; the raw percent is stored,
            // and getStoredAlpha applies the same floor.
            float newAlpha = (float) Math.max(percent, 20) / 100.0f;
            setBubbleAlpha(newAlpha);
            Prefs.getInstance().putInt("bubble_alpha", percent);
        }
    }

    public float computeBubbleSize(Context context) {
        // The default progress of 50 gives a scale of 1.1, the same formula that setBubbleSize
        // uses.
        int storedSize = Prefs.getInstance().getInt("bubble_size", 50);
        float scale = (float) storedSize / 100.0f + 0.6f;
        int defaultBubbleSizeDp =
                (int) (context.getResources().getDimension(R.dimen.bubble_default_size) /
                        context.getResources().getDisplayMetrics().density);
        float newSize = ScreenUtils.dpToPx(context, defaultBubbleSizeDp) * scale;
        return newSize;
    }

    public float getStoredAlpha() {
        // The default of 90 gives 0.9, and the result is never below 0.2.
        int storedAlpha = Prefs.getInstance().getInt("bubble_alpha", 90);
        float newAlpha = (float) Math.max(storedAlpha, 20) / 100.0f;
        return newAlpha;
    }

    public void setAutoFadeEnabled(boolean autoFadeEnabled) {
        this.autoFadeEnabled.set(autoFadeEnabled);
    }

    public int getBubbleX() {
        if (isBubbleShowing()) {
            WindowManager.LayoutParams params = bubbleController.getBubbleLayoutParams();
            if (params != null) {
                return params.x;
            }
        }
        // Fallback when the bubble isn't showing or has no layout params; it matches
        // restorePosition's default x.
        return 0;
    }

    public int getBubbleY() {
        if (isBubbleShowing()) {
            WindowManager.LayoutParams params = bubbleController.getBubbleLayoutParams();
            if (params != null) {
                return params.y;
            }
        }
        // Fallback y of 20, matching restorePosition's default.
        return 20;
    }

    public void savePosition() {
        // When the bubble isn't showing, this stores the fallbacks 0 and 20.
        int x = getBubbleX();
        int y = getBubbleY();
        storePosition(x, y);
    }

    final void storePosition(int x, int y) {
        Prefs.getInstance().putInt("pref_key_bubble_pos_x", x);
        Prefs.getInstance().putInt("pref_key_bubble_pos_y", y);
    }

    public void setBubbleEnabled(boolean isEnabled) {
        if (isBubbleShowing()) {
            bubbleController.setBubbleEnabled(isEnabled);
        }
    }

    public void showUnreadBadge(int count) {
        // Needs only a controller, not a showing bubble; a missing layout or red_dot view skips
        // the update.
        if (bubbleController != null) {
            BubbleLayout bubbleLayout = bubbleController.getBubble();
            if (bubbleLayout != null) {
                TextView textView = (TextView) bubbleLayout.findViewById(R.id.red_dot);
                if (textView != null) {
                    // Posted through the manager's handler, which exists even while the view is
                    // detached.
                    handler.post(new RedDotShowRunnable(this, textView, count));
                }
            }
        }
    }

    public void hideUnreadBadge() {
        if (bubbleController != null) {
            BubbleLayout bubbleLayout = bubbleController.getBubble();
            if (bubbleLayout != null) {
                TextView textView = (TextView) bubbleLayout.findViewById(R.id.red_dot);
                if (textView != null) {
                    // Posted like the show task, so a pending show and hide run in the order they
                    // were called.
                    handler.post(new HideViewTask(this, textView));

                }
            }
        }
    }


    public void moveBubble(int x, int y) {
        if (isBubbleShowing()) {
            BubbleLayout bubbleLayout = bubbleController.getBubble();
            if (bubbleLayout != null) {
                // Posted to the handler, so hideBubble's removal of callbacks also drops a move
                // that hasn't run yet.
                handler.post(new MoveBubbleTask(this, bubbleLayout, x, y));
            }
        }
    }
}
