/*
 * Launches home, the notification listener settings and the lock-screen request activity. Every
 * start goes through startActivitySafely, so a missing or failing target never throws to the
 * caller. Each intent carries FLAG_ACTIVITY_NEW_TASK, since the given context may not be an
 * activity.
 */
package com.cmcm.touchme.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.cmcm.touchme.RequestLockScreenActivity;

/**
 * Some start intent util
 */
public class IntentUtils {

    /**
     * Sends the user to the home screen by starting the default home activity.
     */
    public static void goHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);
    }

    public static void openNotificationListenerSettings(Context context) {
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivitySafely(context, intent);
    }

    public static void openRequestLockScreen(Context context) {
        final Intent intent = new Intent(context, RequestLockScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);
    }

    /**
     * Returns true on launch; false when no activity matches or the start fails otherwise.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        } catch (Exception e) {
        }
        return false;
    }
}
