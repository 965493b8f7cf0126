/*
 * Reads single fields of a process from its proc-style files: the first command-line word, the
 * oom_adj value, the parent pid and the uid. Each method appends a fixed file name to the pid
 * argument, so that argument must be a directory prefix ending in a separator, such as
 * "/proc/123/". All of them read through FileUtils.readText and fall back to a fixed default when
 * the file is empty, unreadable or badly formed.
 */
package com.alterel.activitymanagerhelper.proc;

import java.io.IOException;

public final class ProcUtils {

    /**
     * 获得指定进程命令行（第一个参数）
     * 
     * @param pid 进程id
     * @return 进程命令行，获取出错时返回空字符串
     */
    public static String getCmdline(String pid) throws IOException {
        String content = FileUtils.readText(pid + "cmdline");
        // Arguments are NUL-separated, so "app\0-x" gives "app". An empty read splits into one
        // empty element, so cmd[0] is "" rather than an index error.
        String[] cmd = content.split("\0");
        String cmdline = cmd[0];
        return cmdline;
    }

    /**
     * 获得指定进程的OomAdj
     * 
     * @param pid 进程id
     * @return 进程oom_adj，获取出错时返回-32
     */
    public static int getOomAdj(String pid) throws IOException {
        String adj = FileUtils.readText(pid + "oom_adj");
        int adjNum = -32;
        try {
            // The trimmed text must be a bare integer; empty or unreadable text leaves -32.
            adjNum = Integer.parseInt(adj);
        } catch (NumberFormatException e) {
        }
        return adjNum;
    }

    /**
     * 获取指定进程的父进程的进程ID
     * 
     * @param pid 进程ID
     * @return 父进程ID, 默认返回1
     */
    public static int getParentPid(String pid) throws IOException {
        String status = FileUtils.readText(pid + "status");
        // Lines are split on the platform line separator, which is \n on Android.
        String[] lines = status.split(System.getProperty("line.separator"));
        int parentId = 1;
        for (String line : lines) {
            if (line.contains("PPid:")) {
                // A line like "PPid:\t412" splits into two parts and gives 412; a missing or
                // malformed line falls back to 1.
                String[] tmpArray = line.split(":");
                if (tmpArray.length == 2) {
                    try {
                        return Integer.parseInt(tmpArray[1].trim());
                    } catch (NumberFormatException e) {
                        return parentId;
                    }
                }
            }
        }
        return parentId;
    }

    /**
     * 获取指定进程的uid
     * 
     * @param pid 进程ID
     * @return 进程uid, 获取出错时返回0
     */
    public static int getUid(String pid) throws IOException {
        String status = FileUtils.readText(pid + "status");
        String[] lines = status.split(System.getProperty("line.separator"));
        String[] tmpArray = null;

        for (String line : lines) {
            if (line.contains("Uid:")) {
                try {
                    // Splitting "Uid:\t1000\t1000\t1000\t1000" on whitespace gives the label
                    // followed by the ids, so index 1 is the first id after the label.
                    tmpArray = line.split("\\s+");
                } catch (StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                // A Uid line with fewer than two tokens is skipped and the loop keeps scanning; if
                // nothing is found the method returns 0.
                if (tmpArray != null && tmpArray.length >= 2) {
                    try {
                        return Integer.parseInt(tmpArray[1]);
                    } catch (NumberFormatException e) {
                        return 0;
                    }
                }
            }
        }

        return 0;
    }
}
