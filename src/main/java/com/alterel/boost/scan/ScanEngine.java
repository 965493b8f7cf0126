/*
 * Builds scan tasks from a ScanRequest and runs them on a new ScanThread, which reads tasks,
 * listener and cacheManager from this engine to report fresh results or reuse cached ones.
 */
package com.alterel.boost.scan;

import android.content.Context;

import com.alterel.boost.BoostTypes;
import com.alterel.boost.cache.CacheRegistry;
import com.alterel.boost.process.ProcessScanner;
import com.alterel.boost.process.ScanOptions;

import java.util.ArrayList;
import java.util.List;

public class ScanEngine {
	List<ScanTask> tasks = new ArrayList<ScanTask>();
	ScanCallback listener = null;
	CacheRegistry cacheManager;
	private Context context = null;
	
	public ScanEngine(Context context, ScanRequest request) {
		this.context = context;
		addScanTasks(request);
		cacheManager = CacheRegistry.getInstance();
	}
	
	public void startScan(ScanCallback callback) {
		// The listener must be set before the thread starts, because the thread reports every
		// event through it.
		listener = callback;
		
		ScanThread scanThread = new ScanThread(this);
		scanThread.setName("BoostScanEngine scan");
		scanThread.start();
	}
	
	private void addScanTasks(ScanRequest request) {
		Object options;
		// The process scanner is added only when the flags ask for the memory type.
		if ((request.flags & BoostTypes.MEMORY_TYPE) != 0) {
			options = request.extras.get(BoostTypes.MEMORY_TYPE);
			// A missing or wrongly typed extra falls back to a new default ScanOptions.
			if (!(options instanceof ScanOptions))
				options = new ScanOptions();
			
			ProcessScanner process = new ProcessScanner(context, (ScanOptions)options);
			tasks.add(process);
		}
	}
}
