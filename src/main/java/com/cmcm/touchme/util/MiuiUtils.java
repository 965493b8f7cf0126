/*
 * Detects the vendor from build fields and the ROM version from a system property read by
 * reflection, checks whether the app may draw popup windows on that version, and opens the ROM's
 * per-app permission screen. Each version check reads the property again; only isMiui caches its
 * answer. The popup checks return true to mean the permission is missing. On V5 the answer comes
 * from a bit in the app's application flags. On V6 and V7 the AppOpsManager is asked by reflection
 * through isAppOpDenied.
 */
package com.cmcm.touchme.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.cmcm.touchme.R;
import com.cmcm.touchme.TouchMeApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MiuiUtils {
    /**
     * Null until isMiui first runs; after that it holds the answer for the rest of the process.
     */
    private static Boolean cachedIsMiui = null;

    /**
     * Tries the build fields in order and stops at the first match: exact manufacturer, then the
     * display id containing the ROM name in any case, then model, then device, then manufacturer
     * ignoring case, then product.
     */
    public static boolean isXiaomi() {
        boolean bxiaomi = false;
        String sManufacturer = Build.MANUFACTURER;
        if (sManufacturer.equals("Xiaomi")) {
            bxiaomi = true;
        } else {
            String sDisplay = Build.DISPLAY;
            if (sDisplay != null && sDisplay.toUpperCase().contains("MIUI")) {
                bxiaomi = true;
            } else {
                String sModel = Build.MODEL;
                if (sModel != null && sModel.contains("MI-ONE")) {
                    bxiaomi = true;
                } else {
                    String sDevice = Build.DEVICE;
                    if (sDevice != null && sDevice.contains("mione")) {
                        bxiaomi = true;
                    } else {
                        if (sManufacturer != null && sManufacturer.equalsIgnoreCase("Xiaomi")) {
                            bxiaomi = true;
                        } else {
                            String sProduct = Build.PRODUCT;
                            if (sProduct != null && sProduct.contains("mione")) {
                                bxiaomi = true;
                            }
                        }
                    }
                }
            }
        }

        return bxiaomi;
    }

    /**
     * A failed reflection lookup gives "UNKNOWN", so it does not count as MIUI.
     */
    public static boolean isMiui() {
        if (cachedIsMiui != null)
            return cachedIsMiui;
        String miuiVersion = MiuiUtils.getSystemProperty("ro.miui.ui" +
                ".version.name", "UNKNOWN");
        // Only the exact default marks the property as absent; any other value returned by the
        // read counts as the ROM being present.
        if (miuiVersion != null && miuiVersion.equals("UNKNOWN")) {
            cachedIsMiui = false;
        } else {
            cachedIsMiui = true;
        }
        return cachedIsMiui;
    }

    public static boolean isMiuiV5() {
        boolean isv5 = false;
        String miuiVersion = MiuiUtils.getSystemProperty("ro.miui.ui.version.name", "UNKNOWN");
        // V5 is matched case-sensitively, while V6 and V7 below ignore case.
        if (miuiVersion != null && miuiVersion.equals("V5")) {
            isv5 = true;
        }
        return isv5;
    }

    public static boolean isMiuiV6() {
        boolean isv6 = false;
        String miuiVersion = MiuiUtils.getSystemProperty("ro.miui.ui.version.name", "UNKNOWN");
        if (miuiVersion != null && miuiVersion.equalsIgnoreCase("V6")) {
            isv6 = true;
        }
        return isv6;
    }

    public static boolean isMiuiV7() {
        boolean isv7 = false;
        String miuiVersion = MiuiUtils.getSystemProperty("ro.miui.ui.version.name", "UNKNOWN");
        if (miuiVersion != null && miuiVersion.equalsIgnoreCase("V7")) {
            isv7 = true;
        }
        return isv7;
    }

    /**
     * Reads the hidden SystemProperties class by reflection. Returns defValue if any reflective
     * step fails.
     */
    public static String getSystemProperty(String key, String defValue) {
        // Starts from defValue, so a failed lookup of the class or method, or a failed invoke,
        // returns it.
        String value = defValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            get.setAccessible(true);
            value = (String) get.invoke(null, key, defValue);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Delegates to checkPopupPermission, which reads the version again and, on V5, ends in
     * checkAutoStartFlag.
     */
    public static boolean checkPopupPermissionV5() {
        return checkPopupPermission();
    }

    /**
     * V6 and V7 both reach isAppOpDenied with this app's uid and package name, through helpers
     * with the same body.
     */
    public static boolean checkPopupPermissionV6() {
        return checkAppOpsForUid();
    }

    public static boolean checkPopupPermissionV7() {
        return checkAppOpsForPackage();
    }

    /**
     * Picks the check from the version, read again from the property. An exception from any check
     * leaves the result false.
     */
    private static boolean checkPopupPermission() {
        boolean missing = false;
        try {
            if (isMiuiV6()) {
                missing = checkPopupPermissionV6();
            } else if (isMiuiV7()) {
                missing = checkPopupPermissionV7();
            } else {
                missing = checkAutoStartFlag();
            }
        } catch (Exception e) {
        }
        return missing;
    }

    /**
     * False unless the version is V5. The flag bit tested differs on SDK 19 and newer; the
     * permission counts as missing when that bit is clear.
     */
    public static boolean checkAutoStartFlag() {
        boolean missing = false;
        if (isMiuiV5()) {
            Context context = TouchMeApplication.getInstance()
                    .getBaseContext();
            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                // Reads this app's own package info directly from PackageManager. A
                // NameNotFoundException leaves the result false.
                packageInfo = pm.getPackageInfo(packageName, 0);
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if ((appInfo.flags & 0x2000000) == 0)
                        missing = true;
                } else {
                    if ((appInfo.flags & (1 << 27)) == 0)
                        missing = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return missing;
    }

    /**
     * Starts as true, so a failure before the op check, such as a missing package, reports the
     * permission missing.
     */
    public static boolean checkAppOpsForUid() {
        Context context = TouchMeApplication.getInstance()
                .getBaseContext();
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        boolean missing = true;
        try {
            packageInfo = pm.getPackageInfo(packageName, 0);
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            // A throwable here keeps the initial true. Failures inside isAppOpDenied are caught
            // there and come back as false, meaning not missing.
            missing = isAppOpDenied(context, appInfo.uid, packageName);
        } catch (Throwable e) {
        }
        return missing;
    }

    /**
     * Follows the same steps as checkAppOpsForUid: the uid comes from this app's package info, and
     * a lookup failure reports the permission missing.
     */
    public static boolean checkAppOpsForPackage() {
        Context context = TouchMeApplication.getInstance()
                .getBaseContext();
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        boolean missing = true;
        try {
            packageInfo = pm.getPackageInfo(packageName, 0);
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            missing = isAppOpDenied(context, appInfo.uid, packageName);
        } catch (Throwable e) {
        }
        return missing;
    }

    /**
     * Reads Context.APP_OPS_SERVICE and AppOpsManager.MODE_ALLOWED by reflection, fetches the
     * manager, and compares the mode returned by checkOp with the allowed mode. Any reflection
     * failure, or a service name that is not a String, gives false.
     */
    private static boolean isAppOpDenied(Context context, int uid, String packageName) {
        boolean denied = false;
        try {
            Class<?> contextClass = Class.forName("android.content.Context");
            Field field = contextClass.getDeclaredField("APP_OPS_SERVICE");
            field.setAccessible(true);
            // The field is static, so the object passed to get is ignored.
            Object serviceName = field.get(contextClass);
            if (!(serviceName instanceof String)) {
                return false;
            }

            final Method method = contextClass.getMethod("getSystemService",
                    String.class);
            final Object appOpsManager = method.invoke(context, serviceName);
            Class<?> appOpsManagerClass = Class.forName("android.app" +
                    ".AppOpsManager");
            field = appOpsManagerClass.getDeclaredField("MODE_ALLOWED");
            field.setAccessible(true);
            final Integer allowMode = Integer.valueOf(field.getInt
                    (appOpsManagerClass));
            final Method checkOpMethod = appOpsManagerClass
                    .getMethod("checkOp",
                            int.class, int.class, String.class);
            // 24 is AppOpsManager.OP_SYSTEM_ALERT_WINDOW
            final Integer opSystemAlertWindow = 24;
            // The invoke result is cast to Integer. A null or non-Integer result throws, and the
            // catch below leaves denied false.
            final Object checkOp = checkOpMethod.invoke(appOpsManager, opSystemAlertWindow, uid, packageName);
            // True when the op is not allowed: the popup checks and their callers read true as
            // the permission missing.
            denied = ((Integer) checkOp).intValue() != allowMode.intValue();
        } catch (final Exception e) {
        }
        return denied;
    }

    /**
     * Only matching devices are checked: V5 uses the application flag bit, and both V6 and V7 use
     * the uid app-op check. Any other version reports nothing missing.
     */
    public static boolean isPopupPermissionMissing() {
        boolean missing = false;
        if (isXiaomi()) {
            if (isMiuiV5()) {
                missing = checkAutoStartFlag();
            } else if (isMiuiV6() || isMiuiV7()) {
                missing = checkAppOpsForUid();
            }
        }
        return missing;
    }

    /**
     * Builds a dialog with no title and one OK button that dismisses it, and gives its window the
     * toast type before showing it. requestWindowFeature must run before show, because window
     * features cannot be requested once content is added.
     */
    private static void showMiuiPermissionDialog(Context aContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aContext.getString(R.string.miui_enable_popup_window));
        builder.setPositiveButton(R.string.ok, new DismissClickListener());
        final AlertDialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setType(
                WindowManager.LayoutParams.TYPE_TOAST);
        dialog.show();
    }

    /**
     * Returns whether the device matched. On a match it first tries the vendor permission editor
     * for this package, falls back to the platform app-details screen when that activity is
     * absent, and then always shows the explanatory dialog. A device that does not match gets no
     * screen and false.
     */
    public static boolean openMiuiPermissionSettings(Context aContext) {
        boolean bxiaomi = false;

        if (MiuiUtils.isXiaomi()) {
            bxiaomi = true;
            try {

                final Intent intent = new Intent(
                        "miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter",
                        "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", aContext.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                aContext.startActivity(intent);

            } catch (ActivityNotFoundException e) {
                // The fallback opens the system app-details page for this package through a
                // package: URI.
                Intent intent = new Intent("android.settings" +
                        ".APPLICATION_DETAILS_SETTINGS");
                Uri myAppURI = Uri.fromParts("package",
                        aContext.getPackageName(), null);
                intent.setData(myAppURI);
                IntentUtils.startActivitySafely(aContext, intent);
            }
            showMiuiPermissionDialog(aContext);
        }
        return bxiaomi;
    }
}
