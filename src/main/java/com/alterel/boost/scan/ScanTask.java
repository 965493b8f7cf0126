/*
 * Base for scan tasks, holding context and typed options; isEnabled reads options.enabled, so
 * options must not be null, and getScanType keys both the cache and the callbacks.
 */
package com.alterel.boost.scan;

import android.content.Context;

public abstract class ScanTask<T extends ScanOptions> {
	protected Context context;
	protected T options;
	
	public ScanTask(Context context, T options) {
		this.context = context;
		this.options = options;
	}
	
	public boolean isEnabled() {
		return options.enabled;
	}
	
	public abstract int getScanType();
	public abstract void execute(TaskCallback callback);
}
