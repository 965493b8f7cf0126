package com.alterel.boost;

/**
 * This class defines cleaning item's flag or mask.
 */
public class BoostTypes {
	/**
	 * Values are single bits so types can be OR-ed into one flags mask and tested with &.
	 */
	public static int MEMORY_TYPE = 1;
	public static int CACHE_TYPE = 2;
	public static int JUNK_TYPE = 4;
	public static int APK_TYPE = 8;
}
