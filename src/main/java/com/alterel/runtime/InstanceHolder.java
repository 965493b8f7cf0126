/*
 * Holds the single AppContext, created when this class is first loaded.
 */
package com.alterel.runtime;

class InstanceHolder {
	public static final AppContext instance = new AppContext();
}
