/*
 * Sends the user to the ROM's auto-start or permission screen, choosing the screen from the
 * version checks in MiuiUtils, and posts a toast naming the app once an activity has been started.
 * The vendor and version methods here only forward to MiuiUtils, and each call reads the system
 * property again without caching.
 */
package com.cmcm.touchme.util;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.cmcm.touchme.R;
import com.cmcm.touchme.TouchMeApplication;

public class AutoStartHelper {
    public static String VERSION_NAME = "3.3.29";

    public static void openAutoStartSettings() {
        // V6 and V7 share the else branch. Any version that is neither those nor V5 starts nothing
        // and shows no toast.
        if (!isMiuiV6() && !isMiuiV7()) {
            if (isMiuiV5()) {
                try {
                    final Intent intent = new Intent(
                            "miui.intent.action.APP_PERM_EDITOR");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The flags of 0 become the cached flags, so this lookup can reuse cached data.
                    PackageInfo pi = PackageInfoCache.getInstance().getPackageInfo(TouchMeApplication.getInstance().getPackageName(), 0);
                    intent.setClassName("com.android.settings",
                            "com.miui.securitycenter.permission.AppPermissionsEditor");
                    // The editor receives the app's uid from the cached package info. If that
                    // lookup or the start throws, the catch below swallows it, and no toast is
                    // posted.
                    intent.putExtra("extra_package_uid", pi.applicationInfo.uid);
                    boolean result = IntentUtils.startActivitySafely(TouchMeApplication.getInstance(), intent);

                    // The toast is posted only when startActivitySafely returns true, so a screen
                    // that fails to open shows nothing.
                    if (result) {
                        String appName = TouchMeApplication.getInstance().getString(R.string.logo_name);
                        ToastUtils.showToast(TouchMeApplication.getInstance().getString(R.string.autostart_dialog_toast, appName));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            // MIUI V6 / V7
            Intent i = new Intent();
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This intent names no component, only an action and the default category, so the
            // system resolves the handling activity.
            i.setAction("miui.intent.action.OP_AUTO_START");
            i.addCategory(Intent.CATEGORY_DEFAULT);
            boolean result = IntentUtils.startActivitySafely(TouchMeApplication.getInstance(), i);
            if (result) {
                String appName = TouchMeApplication.getInstance().getString(R.string.logo_name);
                ToastUtils.showToast(TouchMeApplication.getInstance().getString(R.string.autostart_dialog_toast, appName));
            }
        }
    }

    public static boolean isXiaomi() {
        return MiuiUtils.isXiaomi();
    }

    public static boolean isMiuiV5() {
        return MiuiUtils.isMiuiV5();
    }

    public static boolean isMiuiV6() {
        return MiuiUtils.isMiuiV6();
    }

    public static boolean isMiuiV7() {
        return MiuiUtils.isMiuiV7();
    }
}
