/*
 * When the object is garbage collected, runs the held callback task if one is set.
 */
package com.alterel.cleaner;

public class CleanupHandle {
	static int defaultScore = 9;
	private com.alterel.callback.Task resource;
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if(this.resource != null)
		{
			this.resource.run();
		}
	}
}
