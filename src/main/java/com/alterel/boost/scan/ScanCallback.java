/*
 * Receives scan events from the engine, each tagged with the scan type that produced it.
 */
package com.alterel.boost.scan;

public interface ScanCallback {
	public void onScanStarted(int scanType);
	public void onScanResult(int scanType, Object result);
	public void onScanProgress(int scanType, Object result);
	public void onScanCompleted(int scanType, Object result);
}
