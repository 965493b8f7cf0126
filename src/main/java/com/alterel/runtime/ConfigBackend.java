/*
 * Storage behind ConfigStore for string and long settings, with fallback defaults.
 */
package com.alterel.runtime;

public interface ConfigBackend {
	public String getString(String key, String defaultValue);
	public void putLong(String key, long value);
	public long getLong(String key, long defaultValue);
}
