/*
 * Answers static questions about the device: screen sides cached from the display metrics, vendor
 * and ROM version checks memoized in Boolean fields, popup and auto-start permission needs, a
 * zero-padded device id, the SIM country code and notification-listener state. updateScreenSize
 * fills all four screen-side fields together, and the getters call it again only while a field
 * they read is still zero. The popup placement helpers combine getScreenDimension, which gives the
 * long side in portrait, with getRawScreenDimension, which gives the short side in portrait, to
 * scale and center positions between orientations.
 */
package com.cmcm.touchme.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.cmcm.touchme.TouchMeApplication;

/**
 * DeviceInfo holds static information about the current android devices. It
 * must not hold any context because it will be held by a static member for the
 * process lifetime normally.
 */
public class DeviceInfo {

    /**
     * Get device model in lower case.
     */
    public static String getDeviceModel() {
        return deviceModel;
    }

    private static final String deviceModel = Build.MODEL.toLowerCase();

    /**
     * Longer side of screen pixels.
     */
    private static volatile int maxPixels = 0; // landscape height or portrait
    // width

    private static void updateScreenSize(Context context) {
        // Sorts the metrics into longer and shorter side regardless of the current rotation, so a
        // 1080x1920 screen gives maxPixels 1920 and minPixels 1080 in either orientation. The
        // copies receive the same values.
        final WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        maxPixels = dm.heightPixels > dm.widthPixels ? dm.heightPixels
                : dm.widthPixels;
        minPixels = dm.heightPixels > dm.widthPixels ? dm.widthPixels
                : dm.heightPixels;
        minPixelsCopy = minPixels;
        maxPixelsCopy = maxPixels;
    }

    public static int getScreenLongSide(Context context) {
        // Zero means not yet measured. Once the field is set, this method returns it without
        // reading the display again.
        if (maxPixels != 0)
            return maxPixels;
        updateScreenSize(context);
        return maxPixels;
    }

    /**
     * Dimension value for calculating popup dialogs. See
     * {@link #getScreenDimension(Context, int)}
     */
    private static volatile int minPixels = 0; // landscape width or portrait
    // height

    /**
     * Copy of the shorter side for calculating popup dialogs.
     */
    private static volatile int minPixelsCopy = 0;

    /**
     * Copy of the longer side for calculating popup dialogs.
     */
    private static volatile int maxPixelsCopy = 0;

    /**
     * Get current screen dimension for the given orientation, used for
     * getting popup dialog location.
     */
    public static int getScreenDimension(Context context, int orientation) {
        // Measures when either field is still zero. Portrait returns the long side, and every
        // other orientation value returns the short side: 1920 in portrait and 1080 in landscape
        // for a 1080x1920 screen.
        if (maxPixels == 0 || minPixelsCopy == 0) {
            updateScreenSize(context);
        }
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            return maxPixels;
        } else {
            return minPixelsCopy;
        }
    }

    /**
     * Get the other screen dimension for the given orientation, used in the
     * position system of popup views. See
     * {@link #getScreenDimension(Context, int)}.
     */
    public static int getRawScreenDimension(Context context, int orientation) {
        // This is the mirror of getScreenDimension: portrait returns the short side and any other
        // orientation the long side. Together the two give both sides for the requested
        // orientation.
        if (minPixels == 0 || maxPixelsCopy == 0) {
            updateScreenSize(context);
        }
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            return minPixels;
        } else {
            return maxPixelsCopy;
        }
    }

    /**
     * Get usable dimension to place popups.
     */
    public static int getUsableDimension(Context context, int orientation) {
        // Subtracts the status bar height from the side along the orientation. With a 75-pixel
        // status bar, a 1080x1920 screen in portrait gives 1920 - 75 = 1845.
        return getScreenDimension(context, orientation)
                - ScreenUtils.getStatusBarHeight(context);
    }

    /**
     * Null means not checked yet. The first call stores the answer for the rest of the process,
     * and the V6, V7 and Xiaomi caches below follow the same pattern.
     */
    private static Boolean miuiV5Cache;

    public static boolean isMiuiV5() {
        if (miuiV5Cache != null)
            return miuiV5Cache;
        miuiV5Cache = MiuiUtils.isMiuiV5();
        return miuiV5Cache;
    }

    private static Boolean miuiV6Cache;

    public static boolean isMiuiV6() {
        if (miuiV6Cache != null)
            return miuiV6Cache;
        miuiV6Cache = MiuiUtils.isMiuiV6();
        return miuiV6Cache;
    }


    private static Boolean miuiV7Cache;

    public static boolean isMiuiV7() {
        if (miuiV7Cache != null)
            return miuiV7Cache;
        miuiV7Cache = MiuiUtils.isMiuiV7();
        return miuiV7Cache;
    }

    private static Boolean xiaomiCache;

    public static boolean isXiaomi() {
        if (xiaomiCache == null) {
            // A device whose version property reads V5 also counts as matching, even when none of
            // the build fields checked by MiuiUtils.isXiaomi match.
            xiaomiCache = MiuiUtils.isXiaomi() || MiuiUtils.isMiuiV5();
        }
        return xiaomiCache;
    }

    /**
     * Returns false when the ROM is absent. Otherwise it starts from the cached isXiaomi result
     * and, only when that is true, asks the check for the detected version. A matching device on a
     * version other than V5, V6 or V7 keeps the isXiaomi result, which is true.
     */
    public static boolean lacksPopupPermission() {
        boolean missing = false;
        if (!MiuiUtils.isMiui()) {
            missing = false;
        } else {
            missing = isXiaomi();
            if (missing && isMiuiV5()) {
                // For V5, this check reaches checkAutoStartFlag through checkPopupPermission.
                missing = MiuiUtils.checkPopupPermissionV5();
            } else if (missing && isMiuiV6()) {
                missing = MiuiUtils.checkPopupPermissionV6();
            } else if (missing && isMiuiV7()) {
                missing = MiuiUtils.checkPopupPermissionV7();
            }
        }

        return missing;
    }

    public static boolean needsAutoStartSettings() {
        boolean needed = false;
        // V6 and V7 never need the settings here. V5 needs them only when isPopupPermissionMissing
        // is true, and any other version on a matching device always needs them.
        if (MiuiUtils.isXiaomi()) {
            if (!isMiuiV6() && !isMiuiV7()) {
                if (isMiuiV5()) {
                    needed = MiuiUtils.isPopupPermissionMissing();
                } else {
                    needed = true;
                }
            }
        }
        return needed;
    }

    public static String getDeviceId(final Context c) {
        // A null context gives null. Otherwise the Android id is left-padded with '0' characters
        // to 32.
        final String deviceId = c == null ? null : padToLength(getAndroidId(c));
        return deviceId;
    }

    /**
     * Prepends 32 minus the length in zeros. A 16-character id gains 16 zeros, null becomes 32
     * zeros, and a string of 32 or more characters is returned unchanged.
     */
    private static String padToLength(String str) {
        int count = str != null ? str.length() : 0;
        StringBuilder sb = new StringBuilder();
        int c = 0;
        final char ZERO = '0';
        int length = 32;
        for (c = 0; c < length - count; ++c) {
            sb.append(ZERO);
        }
        if (str != null)
            sb.append(str);
        return sb.toString();
    }

    public static String getAndroidId(final Context context) {
        String id = "";
        // Any throwable while reading the setting is swallowed, and the initial value is returned.
        try {
            id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Throwable tr) {

        }
        return id;
    }

    public static boolean supportsNotificationListener() {
        // Notification listeners are available from API 18 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNotificationListenerEnabled() {
        // Looks for this app's component string, package/NotificationMonitorService, as a
        // substring of the enabled-listeners setting. Below API 18, where that setting does not
        // apply, it reports enabled.
        if (supportsNotificationListener()) {
            final Context context = TouchMeApplication.getInstance();
            String cn = context.getPackageName()
                    + "/com.cmcm.touchme.NotificationMonitorService";
            String flat = Settings.Secure.getString(context.getContentResolver(),
                    ENABLED_NOTIFICATION_LISTENERS);
            if (flat == null || !flat.contains(cn)) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";

    /**
     * The mobile country code of the SIM operator.
     *
     * @param context The context to use
     * @return the first three digits of the SIM operator, or null
     */
    public static String getSimMccMnc(Context context) {
        if (context == null)
            return null;
        TelephonyManager telManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String simMccMnc = telManager.getSimOperator();
        // Keeps only the first three characters of the operator code, so "310260" gives "310". A
        // code shorter than three characters gives null.
        return simMccMnc != null && simMccMnc.length() >= 3 ? new StringBuilder()
                .append(simMccMnc, 0, 3).toString() : null;
    }

    /**
     * Any value other than portrait maps to portrait.
     */
    private static int getOtherOrientation(int orientation) {
        return orientation == Configuration.ORIENTATION_PORTRAIT
                ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Returns the raw dimension for the orientation when size exceeds half the raw dimension for
     * the other orientation, and 0 otherwise. On a 1080x1920 screen in portrait, the other
     * orientation's raw dimension is 1920, so any size over 960 yields 1080.
     */
    public static int getCenteredOffset(Context context, int size, int orientation) {
        return size > getRawScreenDimension(context, getOtherOrientation(orientation)) / 2 ? getRawScreenDimension(
                context, orientation)
                : 0;
    }

    /**
     * Scales by long side over short side in portrait, e.g. 540 * 1920 / 1080 = 960. In landscape
     * the ratio inverts, e.g. 960 * 1080 / 1920 = 540. The multiply happens before the integer
     * division.
     */
    public static int getScaledPosition(Context context, int position, int orientation) {
        return position * getScreenDimension(context, orientation)
                / getRawScreenDimension(context, orientation);
    }
}
