/*
 * Static front for debug logging that forwards to a sink; setSink must be called before isEnabled
 * or log.
 */
package com.alterel.runtime;

public class DebugLog {
	private static DebugSink sink;

	public static void setSink(DebugSink newSink) {
		sink = newSink;
	}

	public static boolean isEnabled() {
		return sink.isEnabled();
	}

	public static void log(String tag, String message) {
		sink.log(tag, message);
	}
}
