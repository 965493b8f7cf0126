/*
 * Turns the clean engine's finish event into the boost result: it converts freed bytes to
 * megabytes, records how long the scan and clean took, and reports through
 * BoostHelper.notifyCleanFinished.
 */
package com.alterel.boost;

import com.alterel.boost.engine.CleanListener;
import com.alterel.boost.process.CleanableProcessCache;
import com.alterel.runtime.DebugLog;

class CleanCallback implements CleanListener {
	final BoostHelper helper;
	CleanCallback(BoostHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public void onStart(int flag) {
		if(DebugLog.isEnabled()) {
			DebugLog.log("BoostHelper", "[onCleanStart]");
		}
	}

	@Override
	public void onProgress(int flag, Object result) {
	}

	@Override
	public void onFinish(int flag, Object result) {
		// flag is the finishing task's id, so this only acts when that id equals MEMORY_TYPE.
		if(flag == BoostTypes.MEMORY_TYPE) {
			long memory = 0;
			if(result instanceof CleanableProcessCache) {
				CleanableProcessCache cache = (CleanableProcessCache) result;
				memory = cache.cleanedSize;

				// Two divisions by 1024 give whole megabytes, so 52,428,800 bytes becomes 50; a
				// result of any other type reports 0.
				memory /= 1024;
				memory /= 1024;
			}
			this.helper.cleanDuration = (int) (System.currentTimeMillis() - this.helper.startTime);
			this.helper.notifyCleanFinished(memory);
			if(DebugLog.isEnabled()) {
				DebugLog.log("BoostHelper", "[onCleanFinish] takes " + this.helper.cleanDuration + " ms, free memory: " + memory);
			}
		}
	}
}
