/*
 * Events a task reports while it runs; ScanTaskCallback forwards them to the engine listener.
 */
package com.alterel.boost.scan;

public interface TaskCallback {
	public void onStarted();

	public void onItemFound(Object item);
	public void onProgress(Object progress);
	public void onFinished(Object result);
}
