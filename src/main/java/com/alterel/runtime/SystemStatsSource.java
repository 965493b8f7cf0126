/*
 * The memory statistics SystemStats needs: total, free, usage percentage, and the combined memory
 * of a list of process ids.
 */
package com.alterel.runtime;

import android.app.ActivityManager;

import java.util.ArrayList;

public interface SystemStatsSource {

	public long getTotalMemory();

	public long getProcessMemory(ActivityManager activityManager,
			ArrayList<Integer> pids);

	public long getFreeMemory();

	public int getMemoryUsagePercent();
}
