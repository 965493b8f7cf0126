package com.alterel.boost;

public interface BoostListener {
	/**
	 * memory is in megabytes, delivered on the main thread.
	 */
	void onCleaned(long memory);
	
	/*
	 * 0: already boosting
	 * 1: boosted recently or nothing to clean
	 */
	void onResult(int status);
}
