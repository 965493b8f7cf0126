package com.alterel.boost.scan;

/**
 * Events a scan task reports while it runs.
 */
public interface TaskCallback {
	public void onStarted();

	public void onSucceeded(Object result);
	public void onProgress(Object progress);
	public void onFailed(Object result);
}
