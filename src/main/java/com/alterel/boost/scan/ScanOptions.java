/*
 * Holds the enabled switch that ScanTask.isEnabled returns; it is false unless set.
 */
package com.alterel.boost.scan;

public class ScanOptions {
	public boolean enabled = false;
}
