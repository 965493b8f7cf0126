/*
 * Builds the list of running processes for the scanner. Each entry from
 * ActivityManager.getRunningAppProcesses is copied into the module's own RunningAppProcessInfo.
 * When none of those entries has another uid than this app's, readProc adds the other apps'
 * processes found under /proc. Processes read from /proc get background importance and the
 * packages PackageManager maps to their uid.
 */
package com.alterel.activitymanagerhelper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.alterel.activitymanagerhelper.proc.FileUtils;
import com.alterel.activitymanagerhelper.proc.ProcUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the running processes. Where the system lists only this app's own processes, the other
 * apps' processes are read from /proc.
 */
public class ProcessMemoryQuery {
    /**
     * System-listed processes come first, then any read from /proc. A null list from
     * getRunningAppProcesses counts as empty, so /proc is read. For example, if the system returns
     * two entries that both carry this app's uid, othersListed stays false and readProc appends
     * the rest.
     */
    public List<RunningAppProcessInfo> query(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> running = am.getRunningAppProcesses();
        int ownUid = context.getApplicationInfo().uid;
        List<RunningAppProcessInfo> processes = new ArrayList<RunningAppProcessInfo>();
        boolean othersListed = false;
        if (running != null) {
            for (ActivityManager.RunningAppProcessInfo process : running) {
                RunningAppProcessInfo info = new RunningAppProcessInfo();
                info.pid = process.pid;
                info.uid = process.uid;
                info.processName = process.processName;
                info.importance = process.importance;
                info.pkgList = process.pkgList;
                processes.add(info);
                // Becomes true on the first entry with a foreign uid and stays true, as |= never
                // clears it.
                othersListed |= process.uid != ownUid;
            }
        }
        if (!othersListed) {
            processes.addAll(readProc(context.getPackageManager(), ownUid));
        }
        return processes;
    }

    /**
     * If /proc cannot be listed, an empty list comes back instead of an exception, so query still
     * returns the system-listed entries.
     */
    private List<RunningAppProcessInfo> readProc(PackageManager pm, int ownUid) {
        List<RunningAppProcessInfo> processes = new ArrayList<RunningAppProcessInfo>();
        List<File> pidDirs;
        try {
            pidDirs = FileUtils.listFiles("/proc", new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // Only all-digit names are pid directories; entries such as "self" are
                    // skipped.
                    return name.matches("\\d+");
                }
            });
        } catch (IOException e) {
            return processes;
        }
        for (File pidDir : pidDirs) {
            // The trailing slash lets ProcUtils append file names to the path.
            String path = "/proc/" + pidDir.getName() + "/";
            try {
                int uid = ProcUtils.getUid(path);
                // Only other apps' processes; system users and this app are left out.
                if (uid < Process.FIRST_APPLICATION_UID || uid == ownUid) {
                    continue;
                }
                RunningAppProcessInfo info = new RunningAppProcessInfo();
                info.pid = Integer.parseInt(pidDir.getName());
                info.uid = uid;
                info.processName = ProcUtils.getCmdline(path);
                // /proc gives no importance, so each process found here is reported as background.
                info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
                // May be null when no package owns the uid; ProcessListStep then gives such a
                // process level 2.
                info.pkgList = pm.getPackagesForUid(uid);
                processes.add(info);
            } catch (IOException e) {
                // the process ended while it was read
            }
        }
        return processes;
    }
}
