package com.alterel.cleaner;

/**
 * A class which represents an item process to be cleaned.
 *
 */
class PendingEntry 
{
	final ProcessCleaner owner;
	boolean restartable;
	String packageName;
	long timestamp;
	
	public PendingEntry(ProcessCleaner owner,String packageName, long timestamp,boolean isNotUseRoot)
	{
		this.owner = owner;
		this.packageName = packageName;
		// A timestamp of 0 or below marks the entry for removal by processPending.
		this.timestamp = timestamp;
		this.restartable = isNotUseRoot;
	}
}
