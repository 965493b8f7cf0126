/*
 * Forwards one task's start, progress and done events to the engine's CleanListener, tagging each
 * with the task's id as the flag; the engine's listener must be set before any event arrives.
 */
package com.alterel.boost.engine;

class CleanTaskCallback implements TaskCallback {

	final CleanTask task;
	final CleanThread thread;
	CleanTaskCallback(CleanThread thread, CleanTask task) {
		this.thread = thread;
		this.task = task;
	}

	@Override
	public void onStart() {
		this.thread.engine.listener.onStart(this.task.getId());
	}

	@Override
	public void onProgress(Object progress) {
		this.thread.engine.listener.onProgress(this.task.getId(), progress);
	}

	@Override
	public void onDone(Object result) {
		this.thread.engine.listener.onFinish(this.task.getId(), result);
	}
}
