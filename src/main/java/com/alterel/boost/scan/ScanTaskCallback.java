package com.alterel.boost.scan;

/**
 * Maps task events onto the engine callback: each found item goes to onScanProgress, progress to
 * onScanResult and the finished result to onScanCompleted.
 */
class ScanTaskCallback implements TaskCallback {
	final ScanThread thread;
	final ScanTask task;
	
	ScanTaskCallback(ScanThread thread, ScanTask task) {
		this.thread = thread;
		this.task = task;
	}
	
	@Override
	public void onStarted() {
		this.thread.engine.listener.onScanStarted(task.getScanType());
	}

	@Override
	public void onItemFound(Object item) {
		this.thread.engine.listener.onScanProgress(task.getScanType(), item);
	}

	@Override
	public void onProgress(Object progress) {
		this.thread.engine.listener.onScanResult(task.getScanType(), progress);
	}

	@Override
	public void onFinished(Object result) {
		this.thread.engine.listener.onScanCompleted(task.getScanType(), result);
	}
}
