/*
 * Static helpers for memory figures: free-plus-cached bytes and total kB from /proc/meminfo, a
 * usage percentage built from those two, and the summed PSS of given processes. The PSS figures
 * come through ActivityManager and Debug.MemoryInfo methods looked up by reflection. After the
 * first lookup the Method objects are cached in static fields and reused by later calls.
 */
package com.alterel.memory;

import android.app.ActivityManager;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Memory utility functions
 *
 */
public class MemoryUtils {

    /**
     * Cached total memory size in kilobytes.
     */
    private static long cachedTotalKb = -1;

    /**
     * Get sum of free memory + cached memory.
     *
     * @return The sum in bytes
     */
    public static long getMemInfoSum() {
        MemInfoReader mMemInfo = new MemInfoReader();
        mMemInfo.readMemInfo();

        // Both parts are 0 when the read fails, so the sum is 0 then.
        return mMemInfo.getFreeMem()+mMemInfo.getCachedMem();
    }

    /**
     * @return The number of kilobytes in memory on the system
     */
    public static long getTotalMemory() {
        // The initial -1 and the failure value 1 both miss this check, so a failed parse is tried
        // again on the next call.
        if (cachedTotalKb > 1) {
            return cachedTotalKb;
        }

        FileReader localFileReader = null;
        BufferedReader meminfoReader = null;
        try {
            localFileReader = new FileReader("/proc/meminfo");
            meminfoReader = new BufferedReader(localFileReader, 8192);

            // Expects a first line like "MemTotal:  3801420 kB"; the text between ':' and "kB" is
            // trimmed to "3801420". Any exception, a null line included, returns 1 without caching
            // it.
            String totalMem = meminfoReader.readLine();
            totalMem = totalMem.substring(totalMem.indexOf(":") + 1);
            totalMem = totalMem.substring(0, totalMem.indexOf("kB")).trim();
            cachedTotalKb = Integer.parseInt(totalMem);
        } catch (Exception e) {
            return 1;
        } finally {
            if (meminfoReader != null) {
                try {
                    meminfoReader.close();
                } catch (Exception ignored) {
                }
            }
        }

        return cachedTotalKb;
    }

    /**
     * Get memory usage percentage.
     *
     * @return Memory usage percentage
     */
    public static int getMemUsagePercent() {
        long totalMemKb = getTotalMemory();

        if (totalMemKb <= 0) {
            totalMemKb = 1024L * 1024 * 1024;
        }

        // Converts free plus cached bytes to kB, the unit of totalMemKb.
        long freeKb = getMemInfoSum()/1024;

        // Example: total 4000000 kB and free+cached 1000000 kB give 100 * 3000000 / 4000000 = 75.
        // The product is computed in long before the cast to int.
        int percent = (int)(100L * (totalMemKb-freeKb) / totalMemKb);

        return percent;
    }

    private static Method getProcessMemoryInfoMethod = null;
    private static Method getTotalPssMethod = null;

    /**
     * @param pids List of process identifiers
     * @return Total number of bytes used by processes
     */
    public static long getTotalPssKb(ActivityManager activityManager,
                                     ArrayList<Integer> pids) {
        long pssKb = 0;

        // A null or empty list returns 0 before any reflective call.
        if (pids == null || pids.size() == 0) {
            return 0;
        }

        int nsize = pids.size();
        int pspids[] = new int[nsize];

        for (int i = 0; i < nsize; i++) {
            pspids[i] = pids.get(i).intValue();
        }

        try {
            Debug.MemoryInfo[] processMemoryInfo = getProcessMemoryInfo(
                    activityManager, pspids);
            if (processMemoryInfo != null && processMemoryInfo.length > 0) {
                for (Debug.MemoryInfo memoryInfo : processMemoryInfo) {
                    // getTotalPss is in kB; a failed lookup or call adds 0 for that process.
                    pssKb += getTotalPss(memoryInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Converts the kB sum to bytes, so 2500 kB becomes 2560000. A null result from
        // getProcessMemoryInfo leaves the sum at 0.
        return pssKb * 1024;
    }

    private static int getTotalPss(Debug.MemoryInfo memoryInfo) {
        int pss = 0;
        try {
            // Looked up on the runtime class of the first MemoryInfo seen, then reused for every
            // later call.
            if (getTotalPssMethod == null) {
                getTotalPssMethod = memoryInfo.getClass().getMethod(
                        "getTotalPss");
            }

            pss = (Integer) getTotalPssMethod.invoke(memoryInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pss;
    }

    private static Debug.MemoryInfo[] getProcessMemoryInfo(
            ActivityManager activityManager, int[] pspids) {
        try {
            if (getProcessMemoryInfoMethod == null) {
                getProcessMemoryInfoMethod = ActivityManager.class.getMethod(
                        "getProcessMemoryInfo", new Class[] { int[].class });
            }

            // The pid array goes in as the method's single int[] argument. Any reflection failure
            // is printed and gives null.
            return (Debug.MemoryInfo[]) getProcessMemoryInfoMethod.invoke(
                    activityManager, new Object[] { pspids });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
