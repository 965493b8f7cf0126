/*
 * Starts the accessibility service with an intent whose action names the global action to run. The
 * intent targets ShortcutAccessibilityServiceV14 below Jelly Bean and ShortcutAccessibilityService
 * otherwise.
 */
package com.cmcm.touchme.accessibility;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.cmcm.touchme.TouchMeApplication;

public abstract class ShortcutServiceLauncher {
    public static void startServiceAction(String action) {
        // A null or empty action sends nothing.
        if (!TextUtils.isEmpty(action)) {
            Intent intent = new Intent(action);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                intent.setClass(TouchMeApplication.getInstance(), ShortcutAccessibilityServiceV14.class);
            } else {
                intent.setClass(TouchMeApplication.getInstance(), ShortcutAccessibilityService.class);
            }
            startServiceWithIntent(intent);
        }
    }

    private static void startServiceWithIntent(Intent intent) {
        intent.setPackage(TouchMeApplication.getInstance().getPackageName());
        // Security and null-pointer failures are swallowed, so the caller is not told whether the
        // action ran.
        try {
            TouchMeApplication.getInstance().startService(intent);
        } catch (SecurityException e) {
        } catch (NullPointerException e) {
        }
    }
}
