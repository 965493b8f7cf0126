/*
 * Runs the engine's tasks in list order on its own thread, giving each a callback bound to that
 * task.
 */
package com.alterel.boost.engine;

class CleanThread extends Thread {
	final CleanEngine engine;
	CleanThread(CleanEngine engine) {
		this.engine = engine;
	}
	
	@Override
	public void run() {
		for (CleanTask task : engine.tasks) {
			CleanTaskCallback callback = new CleanTaskCallback(this, task);
			task.execute(callback);
		}
	}
}
