/*
 * Static switch read through isEnabled, which returns the enabled field, false at start.
 */
package com.alterel.runtime;

public class FeatureFlags {
	private static boolean enabled = false;
	private static boolean defaultEnabled = true;

	public static boolean isEnabled() {
		return enabled;
	}
}
