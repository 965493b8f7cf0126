/*
 * Holds the single ConfigStore, created when this class is first loaded.
 */
package com.alterel.runtime;

class ConfigHolder {
	public static final ConfigStore instance = new ConfigStore();
}
