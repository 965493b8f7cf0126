/*
 * Decides whether the user must still be guided to enable the shortcut accessibility service, and
 * opens a given system settings screen. shouldShowAccessibilityGuide reads the global
 * accessibility switch and the colon-separated list of enabled services from secure settings, then
 * looks for this app's service component in that list. GuideClickListener uses the result to
 * decide whether to show a toast after openAccessibilitySettings opens the screen.
 */
package com.cmcm.touchme.accessibility;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.touchme.TouchMeApplication;
import com.cmcm.touchme.util.DeviceInfo;
import com.cmcm.touchme.util.IntentUtils;
import com.cmcm.touchme.util.Logger;
import com.cmcm.touchme.util.MiuiUtils;

public class AccessibilityPermissionHelper {
    // Returns true when the shortcut service is supported but not yet enabled
    public static boolean shouldShowAccessibilityGuide() {
        // Below Jelly Bean no guide is shown; the two checks that follow do the same for the named
        // device models.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return false;
        }
        if (TextUtils.equals(DeviceInfo.getDeviceModel(), "gt-i9100g") && Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
            return false;
        }
        if (TextUtils.equals(DeviceInfo.getDeviceModel(), "huawei nxt-al10")) {
            return false;
        }
        // This branch only logs, so Xiaomi devices still go through the normal check below.
        if (MiuiUtils.isXiaomi() && ShortcutAccessibilityService.DEBUG) {
            Logger.logMessage("ShortcutAccessibilityPermHelper", "Miui should not show accessibility guide.");
        }
        Context context = TouchMeApplication.getInstance();
        int accessibilityEnabled;
        // A missing setting counts as disabled, which skips the search and returns true.
        try {
            accessibilityEnabled = Settings.Secure.getInt(TouchMeApplication.getInstance().getApplicationContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            Log.d("ShortcutAccessibilityPermHelper", "ACCESSIBILITY IS DISABLED");
            accessibilityEnabled = 0;
        }
        // Built to match entries of ENABLED_ACCESSIBILITY_SERVICES, which look like
        // "<package>/com.cmcm.touchme.accessibility.ShortcutAccessibilityService".
        String serviceName = context.getPackageName() + "/" + ShortcutAccessibilityService.class.getName();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            serviceName = context.getPackageName() + "/" + ShortcutAccessibilityServiceV14.class.getName();
        }
        // The list is searched only when accessibility is switched on. A null list, or no entry
        // matching the name while ignoring case, means the guide is shown.
        if (accessibilityEnabled == 1) {
            String enabledServices = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (enabledServices != null) {
                TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
                splitter.setString(enabledServices);
                while (splitter.hasNext()) {
                    if (splitter.next().equalsIgnoreCase(serviceName)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * The action string selects the screen; GuideClickListener passes
     * Settings.ACTION_ACCESSIBILITY_SETTINGS or ACTION_USAGE_ACCESS_SETTINGS.
     */
    public static void openAccessibilitySettings(Context context, String action) {
        Intent intent = new Intent(action);
        // A new task, so the screen can start from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            IntentUtils.startActivitySafely(context, intent);
        } catch (SecurityException e) {
            // settings screen not accessible; ignored
        }
    }
}
