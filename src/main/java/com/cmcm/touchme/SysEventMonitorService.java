/*
 * Background service that keeps the bubble in step with the system: while alive it listens for
 * screen-off and configuration broadcasts, and it reschedules itself shortly after the app's task
 * is removed. onStartCommand acts on the action and extras of each start intent: it shows the
 * bubble again after a restart, hides the popup when the screen turns off, moves the bubble for a
 * new orientation, and enables the bubble again from the disabled-bubble notification.
 * TouchMeBubblesManager starts it in showBubble and stops it in hideBubble.
 */
package com.cmcm.touchme;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.IBinder;
import android.os.SystemClock;

import com.cmcm.touchme.util.DeviceInfo;
import com.cmcm.touchme.util.Prefs;

// Monitors system-wide events such as the screen turning off and configuration changes
public class SysEventMonitorService extends Service {
    /**
     * Kept so that a second task removal cancels the earlier restart request before scheduling a
     * new one.
     */
    private PendingIntent restartPendingIntent;
    /**
     * Registered in onCreate and unregistered in onDestroy, then set to null so it is not
     * unregistered again.
     */
    private BroadcastReceiver screenStateReceiver;

    public SysEventMonitorService() {
    }

    @Override
    public void onDestroy() {
        if (screenStateReceiver != null) {
            unregisterReceiver(screenStateReceiver);
            screenStateReceiver = null;
        }
        super.onDestroy();
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Context context = TouchMeApplication.getInstance();
        Intent restartIntent = new Intent(context, SysEventMonitorService.class);
        restartIntent.setPackage(context.getPackageName());
        // This action makes onStartCommand show the bubble again when the pref_key_bubble_enable
        // preference is true.
        restartIntent.setAction("action_restart_bubbles_service");
        if (restartPendingIntent != null) {
            restartPendingIntent.cancel();
        }
        // FLAG_CANCEL_CURRENT replaces any matching pending intent, and FLAG_ONE_SHOT lets it fire
        // only once.
        restartPendingIntent = PendingIntent.getService(context, 1, restartIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmService = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Fires 100 ms of elapsed real time later; ELAPSED_REALTIME alarms don't wake the device,
        // so delivery waits until it is awake.
        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 100, restartPendingIntent);
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        screenStateReceiver = new SysEventReceiver();
        registerReceiver(screenStateReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if ("action_restart_bubbles_service".equals(intent.getAction())) {
                if (Prefs.getInstance().getBoolean("pref_key_bubble_enable", false)) {
                    TouchMeBubblesManager.getInstance().showBubble();
                }
            }
            // Only an explicit false hides the popup; a missing or true screen_state leaves it as
            // it is.
            if (intent.hasExtra("screen_state") && !intent.getBooleanExtra("screen_state", true)) {
                MainPopupController mainPopupController = MainPopupController.getInstance();
                mainPopupController.hideIfShowing();
            }
            if (intent.hasExtra("orientation_state")) {
                // Any value other than landscape or portrait, including the default 0 (undefined
                // orientation), leaves the bubble where it is.
                int newOrientation = intent.getIntExtra("orientation_state", 0);
                if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // The current coordinates are converted by DeviceInfo for the new orientation
                    // and applied through moveBubble, which posts the move to the manager's
                    // handler.
                    int adjustedBubbleX = DeviceInfo.getCenteredOffset(this, TouchMeBubblesManager.getInstance().getBubbleX(), Configuration.ORIENTATION_LANDSCAPE);
                    int adjustedBubbleY = DeviceInfo.getScaledPosition(this, TouchMeBubblesManager.getInstance().getBubbleY(), Configuration.ORIENTATION_LANDSCAPE);
                    TouchMeBubblesManager.getInstance().moveBubble(adjustedBubbleX, adjustedBubbleY);
                } else if (newOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    int adjustedBubbleX = DeviceInfo.getCenteredOffset(this, TouchMeBubblesManager.getInstance().getBubbleX(), Configuration.ORIENTATION_PORTRAIT);
                    int adjustedBubbleY = DeviceInfo.getScaledPosition(this, TouchMeBubblesManager.getInstance().getBubbleY(), Configuration.ORIENTATION_PORTRAIT);
                    TouchMeBubblesManager.getInstance().moveBubble(adjustedBubbleX, adjustedBubbleY);
                }
            }
            if (intent.hasExtra("extra_bubble_visibility")) {
                // the disabled-bubble notification asks to enable the bubble again
                int visibility = intent.getIntExtra("extra_bubble_visibility", 0);
                // 1 is the value that showEnableBubbleNotification puts in its pending intent, and
                // cancelling id 2 removes that notification.
                if (visibility == 1) {
                    TouchMeBubblesManager.getInstance().setBubbleEnabled(true);
                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(2);
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
