/*
 * Records the last clean and scan times in ConfigStore and reports whether each lies within 80,000
 * ms (80 s) of now. ProcessScanner stamps the scan time and checks the clean window, and
 * CleanableProcessCache checks the scan window for freshness.
 */
package com.alterel.boost.process;

import com.alterel.runtime.ConfigStore;
import com.alterel.runtime.DebugLog;
import com.alterel.sysinfo.MemoryInfo;

public class CleanTimeHelper {
    public static void onPostClean(CleanableProcessCache data) {
        long now = System.currentTimeMillis();
        ConfigStore.getInstance().putLong("boost_last_clean_time", now);
        if (data != null) {
            MemoryInfo.create(data.trackedSize);
        }
        DebugLog.log("ProcessHelper", "postCleanHandler:" + now);
    }

    public static boolean isCleanProtected() {
        long now = System.currentTimeMillis();
        // With no stored time the default 0 makes the gap huge, so the result is false; a clean
        // 50,000 ms ago gives 50,000 < 80,000, so true.
        long last = ConfigStore.getInstance().getLong("boost_last_clean_time", 0);
        DebugLog.log("ProcessHelper", "isCleanProtect:" + (now - last < 80000));
        return now - last < 80000;
    }

    public static void updateLastScanTime() {
        long now = System.currentTimeMillis();
        ConfigStore.getInstance().putLong("boost_last_scan_time", now);
        DebugLog.log("ProcessHelper", "updateLastScanTime:" + now);
    }

    public static boolean isScanDataValid() {
        long now = System.currentTimeMillis();
        long last = ConfigStore.getInstance().getLong("boost_last_scan_time", 0);
        DebugLog.log("ProcessHelper", "isScanDataVaild:" + (now - last < 80000));
        return now - last < 80000;
    }
}
