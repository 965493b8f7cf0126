/*
 * Reads a process's OOM adjustment from /proc/<pid>/oom_adj; killThreshold is the smallest value
 * CleanTask treats as killable.
 */
package com.alterel.sysinfo;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public class OomAdjReader {
	public static int killThreshold = 9;

	public static int readOomAdj(int pid) {
		// Stays 0 when the file is missing or empty or does not hold an integer, since every
		// exception is swallowed.
		int ret = 0;
		FileInputStream fs = null;
		try {
			File file = new File("/proc/" + pid + "/oom_adj");
			fs = new FileInputStream(file);
			DataInputStream reader = new DataInputStream(fs);
			String line = reader.readLine().trim();
			ret = Integer.parseInt(line);
		} catch (Exception ex) {
		} finally {
			// Closed on every path, a failed read too.
			try {
				if (fs != null) fs.close();
			} catch (Exception ex) {
			}
		}
		return ret;
	}
}
