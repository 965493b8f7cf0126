package com.alterel.boost.scan;

import com.alterel.runtime.DebugLog;

/** Scan thread */
class ScanThread extends Thread {
	final ScanEngine engine;
	
	ScanThread(ScanEngine engine) {
		this.engine = engine;
	}
		
	@Override
	public void run() {
		// Disabled tasks skip the cache checks and always execute.
		for (ScanTask task : this.engine.tasks) {
			if (task.isEnabled()) {
				// If a scan of this type is already running, the callback is attached to the cache
				// instead of starting a second scan. The check and the set are one step, so two
				// engines cannot both find the flag unset.
				synchronized (this.engine.cacheManager) {
					if (this.engine.cacheManager.getFlag(task.getScanType())) {
						DebugLog.log("BoostScanEngine", "scantype:" + task.getScanType() + " is scanning");
						this.engine.cacheManager.addListener(task.getScanType(), new ScanResultCallback(this, task));
						continue;
					}
					else if (this.engine.cacheManager.hasValidEntry(task.getScanType())) {
						DebugLog.log("BoostScanEngine", "scantype:" + task.getScanType() + " data valid");
						this.engine.listener.onScanStarted(task.getScanType());
						this.engine.listener.onScanResult(task.getScanType(), this.engine.cacheManager.getEntry(task.getScanType()));
						this.engine.listener.onScanCompleted(task.getScanType(), this.engine.cacheManager.getEntry(task.getScanType()));
						continue;
					}
					else {
						// The flag is set before execute so other engines wait on this scan rather
						// than start their own.
						this.engine.cacheManager.setFlag(task.getScanType(), true);
					}
				}
			}
			DebugLog.log("BoostScanEngine", "scantype:" + task.getScanType() + " need scan!!");
			task.execute(new ScanTaskCallback(this, task));
		}
	}
}
