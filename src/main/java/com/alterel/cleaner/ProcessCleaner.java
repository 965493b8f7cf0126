/*
 * Queues apps to be force-stopped in the background and drives a single worker thread that retries
 * them over a three-minute window. requestClean, under the shared lock, restarts the window and
 * starts a CleanerThread if none is running. It then adds or refreshes the app's pending entry and
 * wakes the worker. While isCoolingDown holds, the worker calls processPending, waiting 7, 27 and
 * then 57 seconds between passes. It clears both lists once the window ends.
 */
package com.alterel.cleaner;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.alterel.runtime.AppContext;

import java.util.ArrayList;
import java.util.List;

public class ProcessCleaner {
	private static ProcessCleaner instance;
	static CleanerThread worker;
	List<PendingEntry> pending;
	private Object lock;
	boolean stopped;
	private long lastCleanTime;
	int retryCount ;
	List<Integer> expired;
	
	private boolean enabled;
	
	static
	{
		worker = null;
		instance = new ProcessCleaner();
	}
	
	public ProcessCleaner()
	{
		pending = new ArrayList<PendingEntry>();
		lock = new Object();
		stopped = false;
		lastCleanTime = 0;
		retryCount = 0;
		expired = new ArrayList<Integer>();
		this.enabled = true;
	}
	
	public static ProcessCleaner getInstance()
	{
		return instance;
	}

	public void requestClean(CleanTask task)
	{
		if(this.enabled)
		{
			synchronized (lock) 
			{
				startClean(task);
			}
		}
	}
	public boolean isCoolingDown()
	{
		if(!this.enabled)
		{
			return false;
		}
		
		// Three minutes is 180000 ms: a request at t=0 keeps the worker looping until 180 s pass
		// with no new request.
		return (System.currentTimeMillis() - lastCleanTime) < getCooldownMinutes() * 1000 * 60;
	}

	private void startClean(CleanTask task) 
	{
		// Raised so that a pass in progress stops at its next entry and the pass right after the
		// wake-up is skipped; the worker lowers it after each pass.
		stopped = true;
		markCleanStart();
		if (worker == null) 
		{
			worker = new CleanerThread(this,lock);
			worker.start();
		}
		String label = task.getLabel();
		boolean isNotUseRoot = task.canRunWithoutRoot();
		recordPackage(label, isNotUseRoot);
		lock.notify();
	}	
	
	private void recordPackage(String label, boolean isNotUseRoot) {
		boolean found = false;
		for(PendingEntry entry : pending)
		{
			if(entry.packageName.equals(label))
			{
				found = true;
				// A repeated request only refreshes the timestamp; the restartable flag from the
				// first request is kept.
				entry.timestamp  = lastCleanTime;
				break;
			}
		}
		
		if(found)
		{
			return ;
		}
	
		pending.add(new PendingEntry(this,label, lastCleanTime, isNotUseRoot));			
	}

	private long getCooldownMinutes()
	{
		return 3;
	}	

	private void markCleanStart() 
	{
		lastCleanTime = System.currentTimeMillis();
		retryCount = 0;
	}

	final void processPending() 
	{
		String packageName = null;
		for (int i = 0; !stopped && i < pending.size(); i++) 
		{
			if (pending.size() > i) 
			{
				packageName = pending.get(i).packageName;
			}
			if (pending.get(i).timestamp > 0) 
			{
				if (pending.get(i).restartable) 
				{
					killPackage(packageName);
				}
			} 
			else 
			{
				expired.add(i);
			}
		}
		// Removes from the highest index down: for indices [1, 3], removing 1 first would shift
		// the old index 3 to 2.
		for (int i = expired.size() - 1; i >= 0; i--) 
		{
			int position = expired.get(i);
			// The unboxed int selects the index-based remove rather than removal by value.
			pending.remove(position);
		}
		expired.clear();
	}

	private void killPackage(String packageName) 
	{
		try {
			ActivityManager am = (ActivityManager) AppContext.getInstance()
					.getSystemService(Context.ACTIVITY_SERVICE);
			am.restartPackage(packageName);
		} catch (Exception e) {
			e.printStackTrace();
			logError("exception of " + packageName);
		}
	}

	private static void logError(String message) {
		Log.e("CleanBackGround", message);
	}	
}
