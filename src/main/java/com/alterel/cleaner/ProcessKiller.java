/*
 * Static helpers for stopping apps. scheduleKill posts a KillTask for a CleanTask to the shared
 * background handler, and getActivityManager caches the system ActivityManager on first use.
 * restartPackage stops a package and swallows SecurityException and NullPointerException, so a
 * denied call or a null manager does not propagate.
 */
package com.alterel.cleaner;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.alterel.runtime.AppContext;
import com.alterel.thread.BackgroundHandlerThread;

public class ProcessKiller {
	private static ActivityManager activityManager;
	private static PackageManager packageManager;

	/**
	 * 清理某task。
	 * @param cleanTask
	 */
	public static void scheduleKill(CleanTask cleanTask) {
		BackgroundHandlerThread.getHandler().post(new KillTask(cleanTask));
	}

	/**
	 * 获取ActivityManager实例。
	 * @return
	 */
	synchronized static ActivityManager getActivityManager() {
		if (activityManager == null) {
			activityManager = (ActivityManager) AppContext.getInstance().getSystemService(
					Context.ACTIVITY_SERVICE);
		}
		return activityManager;
	}

	/**
	 * 强制停止包
	 * @param am
	 * @param pkgLabel
	 */
	static void restartPackage(ActivityManager am, String pkgLabel) {
		try {
			am.restartPackage(pkgLabel);
		} catch (SecurityException e) {
		} catch (NullPointerException e) {
		}
	}
}
