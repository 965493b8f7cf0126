/*
 * Process-wide settings facade that forwards reads and writes to a backend installed through
 * setBackend. Reads return the given default if the backend throws or has not been set.
 */
package com.alterel.runtime;

public class ConfigStore {
	private ConfigBackend backend;
	public static ConfigStore getInstance()
	{
		return ConfigHolder.instance;
	}
	public void setBackend(ConfigBackend backend)
	{
		this.backend = backend;
	}
	public void putLong(String key, long value)
	{
		// Unlike the getters, this lets failures, including a missing backend, reach the caller.
		this.backend.putLong(key,value);
	}
	public long getLong(String key, long defaultValue)
	{
		long value = defaultValue;
		try{
			value = this.backend.getLong(key, defaultValue);
		}catch(Exception ex)
		{
			//if error, just ignored and return defaultValue
		}
		return value;
	}
	public String getString(String key, String defaultValue)
	{
		String value = defaultValue;
		try{
			value = this.backend.getString(key, defaultValue);
		}catch(Exception ex)
		{
			//if error, just ignored and return defaultValue
		}
		return value;
	}
}
