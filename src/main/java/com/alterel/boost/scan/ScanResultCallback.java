/*
 * Lets a caller that joined a scan already running get its outcome: on a cache update, the engine
 * listener receives started, result and completed events, in that order, with the same result.
 */
package com.alterel.boost.scan;

import com.alterel.boost.cache.CacheListener;

class ScanResultCallback implements CacheListener {
	final ScanThread thread;
	final ScanTask task;
	ScanResultCallback(ScanThread thread, ScanTask task) {
		this.thread = thread;
		this.task = task;
	}
	
	@Override
	public void onUpdate(Object result) {
		this.thread.engine.listener.onScanStarted(task.getScanType());
		this.thread.engine.listener.onScanResult(task.getScanType(), result);
		this.thread.engine.listener.onScanCompleted(task.getScanType(), result);
	}
}
