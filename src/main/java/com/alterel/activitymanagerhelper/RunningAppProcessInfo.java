package com.alterel.activitymanagerhelper;

/**
 * A running process as the scanner and its rules see it, whether the system listed it or it was
 * read from /proc.
 */
public class RunningAppProcessInfo {
    public int pid;
    /**
     * Below Process.FIRST_APPLICATION_UID, ProcessListStep treats the process as a system one.
     */
    public int uid;
    public String processName;
    /** As ActivityManager.RunningAppProcessInfo.importance; 100 is the foreground. */
    public int importance;
    /** The packages loaded in the process; null when none is known. */
    public String[] pkgList;
}
