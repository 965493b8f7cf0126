/*
 * Receives scan results for a boost and decides whether a clean follows. A memory-type result is
 * filtered to non-system, displayable tasks, which go to BoostHelper.startMemoryClean; if none
 * remain, status 1 is reported instead. onScanStarted stamps the start time that CleanCallback
 * later uses to compute the clean duration.
 */
package com.alterel.boost;

import com.alterel.boost.process.CleanableProcessCache;
import com.alterel.boost.scan.ScanCallback;
import com.alterel.cleaner.CleanTask;
import com.alterel.runtime.DebugLog;

import java.util.ArrayList;

class BoostScanCallback implements ScanCallback {
	
	final BoostHelper helper;
	
	BoostScanCallback(BoostHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public void onScanCompleted(int flag, Object result) {
		// Any other flag or result type is ignored, which leaves the running flag to its timeout.
		if(flag == BoostTypes.MEMORY_TYPE && result instanceof CleanableProcessCache) {
			CleanableProcessCache processCache = (CleanableProcessCache) result;
			ArrayList<CleanTask> memoryCleanModels = new ArrayList<CleanTask>();
			for(CleanTask proc : processCache.getItems()) {
				if(!proc.system && proc.isDisplayable()) {
					memoryCleanModels.add(proc);
					DebugLog.log("BoostHelper", "[onScanFinish] scan proc:" + proc.getLabel());
				}
			}
			if(DebugLog.isEnabled()) DebugLog.log("BoostHelper", "[onScanFinish] total scan model:" + memoryCleanModels.size());
			
			if(memoryCleanModels.size() == 0) {
				this.helper.notifyResult(1);
			} else {
				this.helper.startMemoryClean(memoryCleanModels);
			}
		}
	}

	@Override
	public void onScanProgress(int flag, Object result) {
	}

	@Override
	public void onScanStarted(int flag) {
		this.helper.startTime = System.currentTimeMillis();
	}

	@Override
	public void onScanResult(int flag, Object result) {
	}
}
