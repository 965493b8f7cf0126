/*
 * Plain holder of an ordered list of names and a string-to-string property map, both created
 * empty.
 */
package com.alterel.sysinfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

class NameStore {
	public Collection<String> names = new LinkedList<String>();
	public Map<String,String> properties = new HashMap<String,String>();
}
