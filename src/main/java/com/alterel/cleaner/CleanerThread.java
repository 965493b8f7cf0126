package com.alterel.cleaner;

/**
 * A Thread which handles task of cleaning.
 *
 */
class CleanerThread extends Thread 
{
	/**
	 * Shares the owner's lock object, so notify from requestClean wakes this thread.
	 */
	final ProcessCleaner owner;
	private Object lock;
	
	public CleanerThread(ProcessCleaner owner,Object lock)
	{
		super();
		this.owner = owner;
		this.lock = lock;
		
	}

	@Override
	public void run() 
	{
		try {
			// Exits once 3 minutes pass with no new request.
			while (owner.isCoolingDown()) 
			{
				synchronized (lock) 
				{
					// clean apps in pending list
					owner.processPending();
					// Cleared after the pass so that only a request arriving later interrupts the
					// next one.
					owner.stopped = false;
					waitBeforeRetry();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// On any exit, clears worker and both lists under the lock so a new thread starts
			// clean. A request that came after the last check restarted the cooldown: its entry is
			// kept for a new worker.
			synchronized (lock) 
			{
				ProcessCleaner.worker = null;
				if (owner.isCoolingDown()) {
					ProcessCleaner.worker = new CleanerThread(owner, lock);
					ProcessCleaner.worker.start();
				} else {
					owner.expired.clear();
					owner.pending.clear();
				}
			}
		}
	}

	/**
	 * Backoff: first wait 7 s, second 27 s, then 57 s each time; a new request resets it.
	 */
	private void waitBeforeRetry() 
	{
		owner.retryCount++;
		try
		{
			int waitSeconds = 57;
			if (owner.retryCount == 1) 
			{
				waitSeconds = 7;
			} 
			else if(owner.retryCount == 2)
			{
				waitSeconds = 27;
			}
			// wait releases the lock, letting requestClean run meanwhile.
			lock.wait(waitSeconds  * 1000);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}	
}
