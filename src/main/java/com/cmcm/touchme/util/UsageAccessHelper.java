/*
 * Decides whether the app may read usage statistics, which the recent-apps list depends on.
 * isUsageAccessGranted requires both hasUsageAccess and a successful wide-range query from
 * canQueryUsageStats. hasUsageAccess picks its path by device model: listed models are tested by
 * querying stats, others by the app-ops check, and both report false below Lollipop. On the query
 * path the static usageAccessCached flag makes an empty since-boot result get rechecked before
 * access is treated as lost.
 */
package com.cmcm.touchme.util;

import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.cmcm.touchme.TouchMeApplication;

import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;

public class UsageAccessHelper {
    /**
     * Lower-cased device model names that take the query-based access check; Build.MODEL is
     * lower-cased before lookup.
     */
    private static final HashSet<String> unsupportedModels
            = new HashSet<String>(
            Arrays.asList(
                    "e2303",
                    "e2306",
                    "e2353",
                    "e2312",
                    "e2333",
                    "e2363"
            ));
    /**
     * Set once a since-boot query succeeds; cleared only when both that query and the wide-range
     * recheck fail.
     */
    private static boolean usageAccessCached = false;

    public static boolean isUsageAccessGranted() {
        return hasUsageAccess(TouchMeApplication.getInstance())
                && canQueryUsageStats(TouchMeApplication.getInstance());
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    private static boolean isSpecialModel() {
        return unsupportedModels.contains(Build.MODEL.toLowerCase());
    }

    private final static int NORMAL  = 1;
    private final static int SPECIAL = 2;
    /**
     * Last result of resolveMode: 0 until it is first called, then NORMAL or SPECIAL.
     */
    private static int mode = 0;

    /**
     * Records the mode and returns true for a listed model.
     */
    public static boolean resolveMode() {
        mode = isSpecialModel() ? SPECIAL : NORMAL;
        return SPECIAL == mode;
    }

    /**
     * Check if {@link UsageStatsManager} could query statistics
     * @param context Context where the method be called
     * @return True if UsageStatsManager could query statistics otherwise false
     */
    public static boolean canQueryUsageStats(Context context) {
        if (isLollipopOrLater()) {
            UsageStatsManager usageStatsManager =
                    (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            // Java calendar months start at 0, so these are February 1 of 1970 and of 2100, a
            // range covering any stored stats.
            GregorianCalendar beginCal = new GregorianCalendar(1970, 1, 1);
            GregorianCalendar endCal   = new GregorianCalendar(2100, 1, 1);
            try {
                @SuppressWarnings("ResourceType")
                List<UsageStats> list = usageStatsManager.queryUsageStats(
                        UsageStatsManager.INTERVAL_YEARLY, beginCal.getTimeInMillis(),
                        endCal.getTimeInMillis());
                // Compares by identity with the shared empty list, so only that exact instance
                // counts as no access; a null result or a thrown exception also gives false.
                return list != null && list != Collections.<UsageStats>emptyList();
            } catch (Exception e) {
            }
        }
        return false;
    }

    public static boolean hasUsageAccess(Context context) {
        if (isLollipopOrLater()) {
            if (resolveMode()) {
                try {
                    long end = System.currentTimeMillis();
                    // The window starts at boot as uptimeMillis sees it; e.g. 3,600,000 ms of
                    // uptime queries the last hour. Uptime excludes deep sleep, so the window can
                    // be shorter than the time since boot.
                    long begin = end - SystemClock.uptimeMillis();
                    UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                    /**
                     * For some special models, query the usage stats since boot
                     * to check if user has granted access
                     */
                    List<UsageStats> list = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, begin, end);
                    boolean granted = list != null && list != Collections.<UsageStats>emptyList();
                    if (granted) {
                        usageAccessCached = true;
                    } else {
                        // Access was granted before: recheck over a wide range
                        // before treating it as revoked
                        if (usageAccessCached) {
                            GregorianCalendar beginCal = new GregorianCalendar(1970, 1, 1);
                            GregorianCalendar endCal   = new GregorianCalendar(2100, 1, 1);
                            /**
                             *  UsageStatsManager.INTERVAL_BEST     ==  4;
                             *  UsageStatsManager.INTERVAL_DAILY    ==  0;
                             *  UsageStatsManager.INTERVAL_WEEKLY   ==  1;
                             *  UsageStatsManager.INTERVAL_MONTHLY  ==  2;
                             *  UsageStatsManager.INTERVAL_YEARLY   ==  3;
                             */
                            list = usageStatsManager.queryUsageStats(
                                    UsageStatsManager.INTERVAL_YEARLY,
                                    beginCal.getTimeInMillis(), endCal.getTimeInMillis());
                            granted = list != null && list != Collections.<UsageStats>emptyList();
                            if (!granted)
                                usageAccessCached = false;
                        }
                    }
                    return granted;
                } catch (Exception e) {
                    // Any failure, including a missing service, is treated as no access.
                    return false;
                }
            } else {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                // checkOpNoThrow returns a mode instead of throwing; only MODE_ALLOWED counts, so
                // MODE_DEFAULT, which defers to the permission, reads as not granted.
                int opMode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());
                return opMode == AppOpsManager.MODE_ALLOWED;
            }
        }
        return false;
    }

}
