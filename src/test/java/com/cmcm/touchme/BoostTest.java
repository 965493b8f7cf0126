/*
 * Robolectric tests of the Boost action and the engine parts it relies on. The @Before step
 * installs four packages, sets a keyboard as the default input method and gives the shadowed
 * ActivityManager seven running processes, then opens the popup and keeps the Boost cell. The
 * MeasuredActivityManager shadow gives each process a fixed memory figure and records kill
 * requests, so tests can check both the toast text and which packages were killed. Other tests
 * cover ScanEngine with an empty request, FileUtils.listFiles and the memory totals.
 */
package com.cmcm.touchme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Looper;
import android.view.View;

import com.alterel.activitymanagerhelper.proc.FileUtils;
import com.alterel.boost.scan.ScanCallback;
import com.alterel.boost.scan.ScanEngine;
import com.alterel.boost.scan.ScanRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 18: Boost, through the clean engine, and the process rules it rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostTest.MeasuredActivityManager.class)
public class BoostTest {
    /** The platform's process memory and kills, which Robolectric does not model. */
    @Implements(ActivityManager.class)
    public static class MeasuredActivityManager extends ShadowActivityManager {
        /**
         * Written by whichever thread performs the kills and read by the test thread, so both
         * sides lock the list.
         */
        final List<String> killed = new ArrayList<String>();

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // Each pid gets otherPss of 25 * 1024 kB, that is 25 MB, and every other PSS field is
            // left at zero.
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].otherPss = 25 * 1024;
            }
            return infos;
        }

        @Override
        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            synchronized (killed) {
                killed.add(packageName);
            }
        }
    }

    private MeasuredActivityManager activityManager;
    private View boostCell;

    /**
     * Registers a package with the shadow PackageManager; the uid and flags decide how
     * ProcessListStep ranks it.
     */
    private static void install(String pkg, int uid, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * One package per entry, with cached importance, so the entry is a background process.
     */
    private static ActivityManager.RunningAppProcessInfo process(String pkg, int pid, int uid) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[]{pkg});
        info.uid = uid;
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        return info;
    }

    @Before
    public void runningApps() {
        Context app = RuntimeEnvironment.getApplication();
        install("com.example.game", 10050, 0);
        install("com.example.game2", 10053, 0);
        // Uid 10051 is above FIRST_APPLICATION_UID (10000), so only FLAG_SYSTEM makes
        // ProcessListStep give this app level 2.
        install("com.example.sysapp", 10051, ApplicationInfo.FLAG_SYSTEM);
        install("com.example.keyboard", 10054, 0);
        // PackageWhitelistProvider.getWhitelist keeps the part before '/', so com.example.keyboard
        // becomes a whitelisted package.
        android.provider.Settings.Secure.putString(app.getContentResolver(),
                android.provider.Settings.Secure.DEFAULT_INPUT_METHOD, "com.example.keyboard/.Ime");
        activityManager = Shadow.extract(app.getSystemService(Context.ACTIVITY_SERVICE));
        // Several uids differ from this app's, so ProcessMemoryQuery uses this list and does not
        // read /proc; "android" under uid 1000 falls below FIRST_APPLICATION_UID.
        activityManager.setProcesses(Arrays.asList(
                process(app.getPackageName(), 1000, app.getApplicationInfo().uid),
                process("android", 100, 1000),
                process("com.example.game", 4242, 10050),
                // A second process of the same app: its memory counts too, its package once.
                process("com.example.game", 4244, 10050),
                process("com.example.game2", 4245, 10053),
                process("com.example.sysapp", 4243, 10051),
                process("com.example.keyboard", 4246, 10054)));

        Robolectric.buildActivity(AssistSettingPage.class).setup();
        MainPopupController.getInstance().show(app, 0, 0);
        // Lets the popup finish showing before its grid is read.
        idle(2500);
        // Position 4 of the grid is slot 4, Boost.
        boostCell = MainPopupController.getInstance().pagerView.getLayoutManager().findViewByPosition(4);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Each pass sleeps 50 ms of real time and advances the looper by 50 ms, up to 100 passes,
     * until the toast contains part. It returns the last text seen, possibly null or non-matching,
     * so a failing assertEquals shows what appeared.
     */
    private static String waitForToast(String part) throws InterruptedException {
        String text = null;
        for (int i = 0; i < 100 && (text == null || !text.contains(part)); i++) {
            Thread.sleep(50);
            idle(50);
            text = Windows.toastText();
        }
        return text;
    }

    /**
     * Reads MainPopupController's private currentAnimator field by reflection.
     */
    private Animator currentAnimator() throws Exception {
        Field f = MainPopupController.class.getDeclaredField("currentAnimator");
        f.setAccessible(true);
        return (Animator) f.get(MainPopupController.getInstance());
    }

    @Test
    public void boostKillsTheCleanableAppsAndTellsTheMemoryReleased() throws Exception {
        boostCell.performClick();
        // 75 MB is three processes at 25 MB each: game's pids 4242 and 4244 and game2's 4245.
        assertEquals("Boosted: 75 MB released", waitForToast("released"));
        // Kills may be recorded after the toast appears, so the loop waits up to about two seconds
        // for two packages.
        for (int i = 0; i < 100 && activityManager.killed.size() < 2; i++) {
            Thread.sleep(20);
        }
        synchronized (activityManager.killed) {
            assertTrue(activityManager.killed.contains("com.example.game"));
            assertTrue(activityManager.killed.contains("com.example.game2"));
            // Neither system processes, nor a system app, nor the keyboard (whitelisted), nor this app.
            assertFalse(activityManager.killed.contains("android"));
            assertFalse(activityManager.killed.contains("com.example.sysapp"));
            assertFalse(activityManager.killed.contains("com.example.keyboard"));
            assertFalse(activityManager.killed.contains(RuntimeEnvironment.getApplication().getPackageName()));
        }

        // Within 30 seconds there is nothing to do.
        idle(1000);
        boostCell.performClick();
        assertEquals("Your phone is already boosted.", waitForToast("already"));
    }

    @Test
    public void aTapWhileBoostRunsSaysItIsUnderWayAndEndsTheLaunchAnimation() throws Exception {
        boostCell.performClick();
        // The first tap starts the launch animation held in currentAnimator; the second tap, made
        // while it runs, must end it.
        Animator launch = currentAnimator();
        assertTrue(launch.isRunning());
        boostCell.performClick();
        assertFalse(launch.isRunning());
        assertEquals("Boost is under way…", waitForToast("under way"));
    }

    @Test
    public void aScanRequestScansOnlyTheTypesItNames() throws Exception {
        final List<Integer> started = java.util.Collections.synchronizedList(new ArrayList<Integer>());
        // A new ScanRequest names no scan types, so onScanStarted should never be called.
        new ScanEngine(RuntimeEnvironment.getApplication(), new ScanRequest()).startScan(new ScanCallback() {
            @Override
            public void onScanStarted(int scanType) {
                started.add(scanType);
            }

            @Override
            public void onScanResult(int scanType, Object result) {
            }

            @Override
            public void onScanProgress(int scanType, Object result) {
            }

            @Override
            public void onScanCompleted(int scanType, Object result) {
            }
        });
        // Joins the engine's scan thread, for at most 5 s, if it is still alive, so the check
        // below follows the end of the scan.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("BoostScanEngine scan".equals(thread.getName())) {
                thread.join(5000);
            }
        }
        assertTrue(started.isEmpty());
    }

    @Test
    public void aListedProcessFolderNamesItsOwnFiles() throws Exception {
        File dir = java.nio.file.Files.createTempDirectory("proc").toFile();
        new File(dir, "42").mkdir();
        // Passes a null filter and expects the entry to be the full child File, not a bare name.
        List<File> listed = FileUtils.listFiles(dir.getPath(), null);
        assertEquals(new File(dir, "42"), listed.get(0));
        assertTrue(listed.get(0).isDirectory());
    }

    @Test
    public void memoryAboveTwoGigabytesIsSummedWhole() {
        com.alterel.memory.MemInfoReader reader = new com.alterel.memory.MemInfoReader();
        reader.readMemInfo();
        long direct = reader.getFreeMem() + reader.getCachedMem();
        // Allows the two readings to differ by one twentieth (5%) of the direct sum.
        assertEquals(direct, com.alterel.memory.MemoryUtils.getMemInfoSum(), direct / 20.0);
        int percent = com.alterel.memory.MemoryUtils.getMemUsagePercent();
        assertTrue(percent >= 0 && percent <= 100);
    }
}
