/*
 * Builds a list of clean tasks from a CleanConfig at construction; start then runs them on a new
 * thread that reports to the listener. The listener is stored before the thread starts because
 * CleanTaskCallback reads it from the engine.
 */
package com.alterel.boost.engine;

import android.content.Context;

import com.alterel.boost.BoostTypes;
import com.alterel.boost.process.CacheStep;
import com.alterel.boost.process.ProcessGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 清理引擎
 * 
 * 
 */
public class CleanEngine {

	List<CleanTask> tasks = new ArrayList<CleanTask>();
	CleanListener listener = null;
	private Context context;
	/**
	 * 构建对象
	 */
	public CleanEngine(Context context, CleanConfig config) {
		this.context = context;
		addCacheSteps(config);
	}

	

	/**
	 * 启动清理
	 * @param listener
	 */
	public void start(CleanListener listener) {
		this.listener = listener;
		CleanThread thread = new CleanThread(this);
		thread.setName("BoostCleanEngine clean");
		thread.start();
	}
	
	private void addCacheSteps(CleanConfig config) {
		Object param = null;
		
		// flags is a bit mask: 1 adds the memory step, while 2 adds nothing, so the thread runs no
		// task and the listener is never called.
		if((config.flags & BoostTypes.MEMORY_TYPE) != 0) {
			param = config.params.get(BoostTypes.MEMORY_TYPE);
			ProcessGroup group;
			// A null or wrong-type parameter falls back to an empty ProcessGroup.
			if(!(param instanceof ProcessGroup)) {
				group = new ProcessGroup();
			} else {
				group = (ProcessGroup)param;
			}
			
			CacheStep step = new CacheStep(this.context, group);
			
			tasks.add(step);
		}
		
	}
}
