/*
 * Snapshot of device memory built by create from a caller-supplied free size. update takes the
 * total from SystemStats and multiplies it by 1024. It then derives used as total minus free, so
 * free must be in the scaled unit. The percentage comes from SystemStats, not from these sizes.
 */
package com.alterel.sysinfo;

import com.alterel.runtime.SystemStats;

public class MemoryInfo {

	public long totalSize;
	public long usedSize;
	public long freeSize;
	public int percentage;

	private int rawPercentage;

	private MemoryInfo() {
	}

	public void update(long freeSize) {
		this.totalSize = SystemStats.getTotalMemory() * 1024;

		this.freeSize = freeSize;
		this.usedSize = this.totalSize - this.freeSize;

		// A zero total skips the percentage query and reports 0.
		if (this.totalSize == 0) {
			this.rawPercentage = 0;
		} else {
			this.rawPercentage = SystemStats.getMemoryUsagePercent();
			// Negative values are flipped, so -37 becomes 37.
			if(this.rawPercentage < 0){
				this.rawPercentage = -this.rawPercentage;
			}
		}
		this.percentage = this.rawPercentage;
	}

	public static MemoryInfo create(long freeSize) {
		MemoryInfo instance = new MemoryInfo();
		instance.update(freeSize);
		return instance;
	}

	@Override
	public String toString() {
		return "MemoryInfo [totalSize=" + totalSize + ", usedSize=" + usedSize
				+ ", freeSize=" + freeSize + ", percentage=" + rawPercentage
				+ "]";
	}
	
}
