/*
 * Looks up installed apps through the PackageManager and turns them into lists for the launcher
 * grid and the recent-apps panel. getLauncherApps, getAppLabel and getRecentShortcuts resolve
 * packages to launcher activities before they read labels or class names. getRecentShortcuts
 * builds nine Shortcut slots ordered by recent use. It relies on the static recentPackages set,
 * cleared on each call, to drop repeated packages. The remaining helpers load icons with the
 * system default as fallback, pick a system handler for an intent, read the version name and open
 * a store page.
 */
package com.cmcm.touchme.util;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import com.cmcm.touchme.TouchMeApplication;
import com.cmcm.touchme.shortcut.Shortcut;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class AppUtils {
    /**
     * Packages left out of the launcher app list.
     */
    private static HashSet<String> excludedPackages = new HashSet<String>(
            Arrays.asList(
                "com.google.android.launcher",
                "com.sec.knox.app.container"
            ));

    /**
     * Packages that are excluded from the Recent panel.
     */
    private static HashSet<String> whitelistPackages = new HashSet<String>(
            Arrays.asList(
                    "com.cmcm.touchme",
                    "com.google.android.gms"
            ));

    /**
     * Packages already placed in the list that getRecentShortcuts is building. It is static and
     * shared, so it is cleared at the start of each call and read through isRecent.
     */
    private static HashSet<String> recentPackages = new HashSet<String>();

    /**
     * Returns the package's icon, or the system default app icon when the lookup throws, for
     * example because the package is not installed.
     */
    public static Drawable getAppIcon(String packageName) {
        Context context = TouchMeApplication.getInstance().getApplicationContext();
        PackageManager pm = context.getPackageManager();
        Drawable icon = null;
        try {
            icon = pm.getApplicationIcon(packageName);
        } catch (Exception e) {
            icon = context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
        }
        return icon;
    }

    private static boolean isWhitelisted(String packageName) {
        return whitelistPackages.contains(packageName);
    }

    /**
     * Same fallback as getAppIcon, but for one activity's own icon.
     */
    public static Drawable getActivityIcon(ComponentName componentName) {
        Context context = TouchMeApplication.getInstance().getApplicationContext();
        PackageManager pm = context.getPackageManager();
        Drawable icon = null;
        try {
            icon = pm.getActivityIcon(componentName);
        } catch (Exception e) {
            icon = context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
        }
        return icon;
    }

    /**
     * Lists every launcher activity except this app's own package and those in excludedPackages,
     * and returns an empty list when the query fails. An app with several launcher activities
     * yields one entry per activity.
     */
    public static ArrayList<AppEntry> getLauncherApps() {
        Context context = TouchMeApplication.getInstance();
        ArrayList<AppEntry> ret = new ArrayList<>();
        List<ResolveInfo> list = queryLauncherActivities(context);
        if (list == null) return ret;
        List<String> exclude = new ArrayList<String>();
        if (context != null) {
            exclude.add(context.getPackageName());
        }
        exclude.addAll(excludedPackages);
        for (ResolveInfo info : list) {
            if (info == null) continue;
            if (exclude.contains(info.activityInfo.packageName)) continue;
            AppEntry entry = new AppEntry();
            entry.packageName = info.activityInfo.packageName;
            // An entry whose label lookup throws is dropped rather than added without a label.
            try {
                entry.label = getAppLabel(info);
            } catch (Exception e) {
                continue;
            }
            entry.activityName = info.activityInfo.name;
            ret.add(entry);
        }
        return ret;
    }

    /**
     * Returns null, not an empty list, when the PackageManager is missing or the query throws, so
     * callers must check.
     */
    private static List<ResolveInfo> queryLauncherActivities(Context context) {
        List<ResolveInfo> list = null;
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            try {
                list = pm.queryIntentActivities(mainIntent, 0);
            } catch (Exception e) {
            }
        }
        return list;
    }

    /**
     * Resolves the package's MAIN/LAUNCHER activity; when several match, the last one in the query
     * result is returned. Returns null when the package has none, which callers use to skip
     * packages that cannot be launched.
     */
    public static ResolveInfo getLauncherResolveInfo(Context context, String packageName) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.setPackage(packageName);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> list = null;
        try {
            list = context.getPackageManager().queryIntentActivities(mainIntent, 0);
        } catch (Exception e) {
        }
        // If the query threw, list is still null and there is no launcher activity to give.
        if (list != null && list.size() != 0) {
            return list.get(list.size() - 1);
        }
        return null;
    }

    /**
     * Creates an initialized shortcut with the given type and id; in getRecentShortcuts the id is
     * the slot position in the nine-slot grid.
     */
    private static Shortcut buildShortcut(int type, int id) {
        final Shortcut shortcut = Shortcut.create(-1, false);
        shortcut.setId(id);
        shortcut.setType(type);
        shortcut.markInitialized();
        return shortcut;
    }

    private static Shortcut buildAppShortcut(int type, int id, ComponentName componentName,
                                             String label) {
        final Shortcut shortcut = buildShortcut(type, id);
        shortcut.setComponentName(componentName);
        shortcut.setIconUri("activity_icon://" + componentName.getPackageName() + "-"
                + componentName.getClassName());
        return shortcut;
    }

    /**
     * Builds nine slots from the most recently used launchable apps. Slot 4 is always an action
     * shortcut, apps fill the other slots in order, and unused slots become empty shortcuts.
     * Returns an empty list when no usage or task data is available.
     */
    public static List<Shortcut> getRecentShortcuts() {
        final Context context = TouchMeApplication.getInstance();
        final List<Shortcut> shortcuts = new ArrayList<Shortcut>();
        recentPackages.clear();
        int count = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<UsageStats> statsList = null;
            UsageStatsManager usageStatsManager =
                    (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            // The window covers the last 24 hours (86,400,000 ms), ending 2.5 seconds ahead of
            // now.
            long endTime = System.currentTimeMillis() + 2500;
            long beginTime = endTime - 24 * 60 * 60 * 1000;
            statsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
                    beginTime, endTime);
            if (statsList == null || statsList.size() == 0) return shortcuts;
            // Most recently used first, so the earliest slots hold the newest apps.
            Collections.sort(statsList, new LastUsedComparator());
            for (final UsageStats stats : statsList) {
                // Stops once all nine slots are taken.
                if (count >= 9) {
                    break;
                }
                ResolveInfo info = getLauncherResolveInfo(context, stats.getPackageName());
                // Skips packages without a launcher activity and whitelisted ones such as this app
                // itself.
                if (info == null || isWhitelisted(stats.getPackageName())) {
                    continue;
                }
                // Slot 4 is reserved: when the next free slot is 4, the action shortcut goes in
                // first and the app moves to slot 5. This runs before the duplicate check, so a
                // repeated package still advances past slot 4.
                if (count == 4) {
                    shortcuts.add(buildShortcut(Shortcut.TYPE_ACTION, count++));
                }
                // A package already added in this pass is skipped, so each app appears once.
                if (isRecent(info.activityInfo.packageName)) {
                    continue;
                } else {
                    recentPackages.add(info.activityInfo.packageName);
                    shortcuts.add(buildAppShortcut(Shortcut.TYPE_DEFAULT,
                            count++, new ComponentName(
                                    info.activityInfo.packageName, info.activityInfo.name),
                            getAppLabel(info)));
                }
            }
            // Pads to nine slots; e.g. with three apps, slots 3 and 5 to 8 become empty and slot 4
            // the action.
            for (int i = count; i < 9; ++i) {
                shortcuts.add(buildShortcut(i == 4 ? Shortcut.TYPE_ACTION : Shortcut.TYPE_EMPTY, i));
            }
        } else {
            // Before Lollipop the list comes from up to 20 running tasks, taken in the order the
            // system returns them, with the same slot rules as above.
            ActivityManager am = (ActivityManager) TouchMeApplication.getInstance().
                    getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> infolist = am
                    .getRunningTasks(20);
            if (infolist == null || infolist.size() == 0) return shortcuts;
            for (final ActivityManager.RunningTaskInfo info : infolist) {
                if (count >= 9) break;
                ResolveInfo rinfo = getLauncherResolveInfo(context, info.topActivity.getPackageName());
                if (rinfo == null || isWhitelisted(rinfo.activityInfo.packageName)) {
                    continue;
                }
                if (count == 4) {
                    shortcuts.add(buildShortcut(Shortcut.TYPE_ACTION, count++));
                }
                if (isRecent(rinfo.activityInfo.packageName)) {
                    continue;
                } else {
                    recentPackages.add(rinfo.activityInfo.packageName);
                    shortcuts.add(buildAppShortcut(Shortcut.TYPE_DEFAULT,
                            count++, new ComponentName(
                                    rinfo.activityInfo.packageName, rinfo.activityInfo.name),
                            getAppLabel(rinfo)));
                }
            }
            for (int i = count; i < 9; ++i) {
                shortcuts.add(buildShortcut(i == 4 ? Shortcut.TYPE_ACTION : Shortcut.TYPE_EMPTY, i));
            }
        }
        return shortcuts;
    }

    /**
     * Whether the package was already added to the current recent list.
     */
    private static boolean isRecent(String packageName) {
        return recentPackages.contains(packageName);
    }

    /**
     * Returns an empty string when the package has no launcher activity.
     */
    public static String getAppLabel(String packageName) {
        final Context context = TouchMeApplication.getInstance();
        return getAppLabel(getLauncherResolveInfo(context, packageName));
    }

    /**
     * Returns an empty string for null input. When labelRes is set, a non-null loadLabel result is
     * returned trimmed; otherwise the plain loadLabel result is used. When loading throws, the
     * package name is returned instead.
     */
    public static String getAppLabel(ResolveInfo appInfo) {
        String label = "";
        if (appInfo == null) return label;
        final Context context = TouchMeApplication.getInstance();
        final PackageManager pm = context.getPackageManager();
        ComponentInfo ci = appInfo.activityInfo != null ?
                appInfo.activityInfo :
                appInfo.serviceInfo;
        try {
            if (appInfo.resolvePackageName != null && appInfo.labelRes != 0) {
                CharSequence temp = appInfo.loadLabel(pm);
                if (temp != null) {
                    return temp.toString().trim();
                }
            }
            ApplicationInfo ai = ci.applicationInfo;
            if (appInfo.labelRes != 0) {
                CharSequence appLabel = appInfo.loadLabel(pm);
                if (appLabel != null) {
                    return appLabel.toString().trim();
                }
            }
            // Reached when labelRes is 0 or the earlier loads gave null; this result is not
            // trimmed.
            label = appInfo.loadLabel(pm).toString();
        } catch (Exception e) {
            e.printStackTrace();
            label = ci.packageName;
        }
        return label;
    }

    /**
     * Returns the package of the first system app that can handle the intent, or an empty string
     * when none does. When the intent's data is exactly sms:, the talk package is passed over so
     * that a later system handler is chosen. The intent must carry data, since getData() is
     * compared for every system match.
     */
    public static String getHandlerPackage(Intent intent) {
        List<ResolveInfo> list = null;
        PackageManager pm = TouchMeApplication.getInstance().getPackageManager();
        try {
            list = pm.queryIntentActivities(intent, 0);
        } catch (Exception e) {
        }
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ResolveInfo resolveInfo = list.get(i);
                if ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    if (!intent.getData().equals(Uri.parse("sms:")) || !"com.google.android.talk".equals(resolveInfo.activityInfo.packageName)) {
                        return resolveInfo.activityInfo.packageName;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Returns null when this package's own info cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
        }
        return pi == null ? null : pi.versionName;
    }

    /**
     * Opens the package's store page, aiming straight at the Play Store activity when
     * hasMarketHandler reports more than one handler. Returns true only when the market link
     * starts; otherwise it opens the web page and returns false whether or not that launch works.
     */
    public static boolean openPlayStore(String packageName) {
        TouchMeApplication context = TouchMeApplication.getInstance();

        Intent intent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName));
        if (hasMarketHandler(context, packageName)) {
            intent.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
        }
        // NEW_TASK lets the application context, which is not an activity, start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Returns true on a launch; when no store app answers, the web page is opened instead.
        if (IntentUtils.startActivitySafely(context, intent)) {
            return true;
        }

        intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivitySafely(context, intent);

        return false;
    }

    /**
     * True only when more than one default activity answers a market details link; a single
     * handler gives false.
     */
    public static boolean hasMarketHandler(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        List<ResolveInfo> list = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 1;
    }
}
