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
        // Global actions need API 16, so no guide below it.
        if (Build.VERSION.SDK_INT < 16) {
            return false;
        }
        // These two device models never get the guide.
        if (TextUtils.equals(DeviceInfo.getDeviceModel(), "gt-i9100g") && Build.VERSION.SDK_INT == 16) {
            return false;
        }
        if (TextUtils.equals(DeviceInfo.getDeviceModel(), "huawei nxt-al10")) {
            return false;
        }
        // On Xiaomi this only logs; the check carries on.
        if (MiuiUtils.isXiaomi() && ShortcutAccessibilityService.DEBUG) {
            Logger.logMessage("ShortcutAccessibilityPermHelper", "Miui should not show accessibility guide.");
        }
        Context instance = TouchMeApplication.getInstance();
        int i;
        try {
            i = Settings.Secure.getInt(TouchMeApplication.getInstance().getApplicationContext().getContentResolver(), "accessibility_enabled");
        } catch (Settings.SettingNotFoundException e) {
            Log.d("ShortcutAccessibilityPermHelper", "ACCESSIBILITY IS DISABLED");
            // A missing setting counts as accessibility off, so the guide is shown.
            i = 0;
        }
        // Enabled services are listed as package/class, so the match needs this exact form; case
        // is ignored.
        String str = instance.getPackageName() + "/" + ShortcutAccessibilityService.class.getName();
        if (Build.VERSION.SDK_INT < 16) {
            str = instance.getPackageName() + "/" + ShortcutAccessibilityServiceV14.class.getName();
        }
        if (i == 1) {
            String string = Settings.Secure.getString(instance.getApplicationContext().getContentResolver(), "enabled_accessibility_services");
            if (string != null) {
                // The enabled list is colon-separated.
                TextUtils.SimpleStringSplitter simpleStringSplitter = new TextUtils.SimpleStringSplitter(':');
                simpleStringSplitter.setString(string);
                while (simpleStringSplitter.hasNext()) {
                    if (simpleStringSplitter.next().equalsIgnoreCase(str)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static void openAccessibilitySettings(Context context, String str) {
        Intent intent = new Intent(str);
        // Adds new-task and related flags so the screen can start from a non-activity context.
        intent.addFlags(268533760);
        try {
            IntentUtils.startActivitySafely(context, intent);
        } catch (SecurityException e) {
            // settings screen not accessible; ignored
        }
    }
}
