/*
 * Target for DebugLog: reports whether logging is on and receives tagged messages.
 */
package com.alterel.runtime;

public interface DebugSink {

	public  boolean isEnabled();
	public void log(String tag,String message);
}
