package com.alterel.sysinfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads INI text: "[section]" lines open a section, "key=value" lines fill it, and lines starting
 * with ';' or '#' are comments.
 */
public class IniParser {
	private final Map<String, NameStore> sections = new HashMap<String, NameStore>();

	public void load(Reader reader) throws IOException {
		BufferedReader lines = new BufferedReader(reader);
		NameStore section = null;
		String line;
		while ((line = lines.readLine()) != null) {
			line = line.trim();
			// Trimming first lets indented comments and lines of only spaces be skipped.
			if (line.isEmpty() || line.startsWith(";") || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("[") && line.endsWith("]")) {
				String name = line.substring(1, line.length() - 1).trim();
				// A section named twice is merged: later keys go into the same store, and a
				// repeated key keeps its last value.
				section = sections.get(name);
				if (section == null) {
					section = new NameStore();
					sections.put(name, section);
				}
			} else if (section != null && line.indexOf('=') > 0) {
				String key = line.substring(0, line.indexOf('=')).trim();
				section.names.add(key);
				// The value is everything after the first '='. For example, "a=b=c" gives key "a"
				// and value "b=c".
				section.properties.put(key, line.substring(line.indexOf('=') + 1).trim());
			}
		}
	}

	/**
	 * Null when the section or the key is missing.
	 */
	public String getString(String section, String key) {
		NameStore store = sections.get(section);
		return store == null ? null : store.properties.get(key);
	}
}
