/*
 * Describes a scan: flags is a bitmask of scan types, and extras maps a type to its options
 * object.
 */
package com.alterel.boost.scan;

import java.util.HashMap;
import java.util.Map;

public class ScanRequest {
	public int flags;
	public boolean finished;
	
	public Map<Integer, Object> extras;
	
	public ScanRequest() {
		flags = 0;
		finished = false;
		extras = new HashMap<Integer, Object>();
	}
}
