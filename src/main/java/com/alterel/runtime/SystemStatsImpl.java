/*
 * Default SystemStats source that hands each query straight to MemoryUtils. Free memory comes from
 * getMemInfoSum, and process memory comes from getTotalPssKb over the given pids.
 */
package com.alterel.runtime;

import android.app.ActivityManager;

import com.alterel.memory.MemoryUtils;

import java.util.ArrayList;

final class SystemStatsImpl implements SystemStatsSource {

	@Override
	public long getTotalMemory() {
		return MemoryUtils.getTotalMemory();
	}

	@Override
	public long getFreeMemory() {
		return MemoryUtils.getMemInfoSum();
	}

	@Override
	public long getProcessMemory(ActivityManager activityManager,
			ArrayList<Integer> pids) {
		return MemoryUtils.getTotalPssKb(activityManager, pids);
	}

	@Override
	public int getMemoryUsagePercent() {
		return MemoryUtils.getMemUsagePercent();
	}

}
