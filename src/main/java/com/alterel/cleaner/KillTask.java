/*
 * A Runnable for one CleanTask; the task's label is the package name given to
 * ProcessKiller.restartPackage.
 */
package com.alterel.cleaner;

import android.content.ComponentName;
import android.content.Intent;

import com.alterel.runtime.AppContext;

/**
 * Stops the task's recorded services, then kills its package.
 */
class KillTask implements Runnable {
	final CleanTask task;

	KillTask(CleanTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.getComponents() != null) {
			for (ComponentName component : task.getComponents()) {
				// A SecurityException from one service is swallowed, so the remaining services
				// still stop and the package is still restarted.
				try {
					AppContext.getInstance().stopService(new Intent().setComponent(component));
				} catch (SecurityException e) {
				}
			}
		}
		ProcessKiller.restartPackage(ProcessKiller.getActivityManager(), task.getLabel());
	}
}
