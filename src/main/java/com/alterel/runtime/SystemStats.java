/*
 * Static front for memory statistics that delegates every query to a source. initialize must be
 * called first to install SystemStatsImpl, since each getter dereferences that source.
 */
package com.alterel.runtime;

import android.app.ActivityManager;

import java.util.ArrayList;

public class SystemStats {

	private static SystemStatsSource source;

	public static void initialize() {
		source = new SystemStatsImpl();
	}

	public static long getTotalMemory() {
		return source.getTotalMemory();
	}

	public static long getFreeMemory() {
		return source.getFreeMemory();
	}
	
	public static long getProcessMemory(ActivityManager activityManager, ArrayList<Integer> pids) {
		return source.getProcessMemory(activityManager, pids);
	}
	
	public static int getMemoryUsagePercent(){
		return source.getMemoryUsagePercent();
	}
}
