/*
 * Marks a process for cleanup when none of its packages with flexible filter value 4 has a running
 * service and its oom_adj is at or above OomAdjReader.killThreshold. Running services are read
 * once, in the constructor, so every evaluate call compares against that one snapshot.
 */
package com.alterel.boost.rule;

import android.app.ActivityManager;
import android.content.Context;

import com.alterel.activitymanagerhelper.RunningAppProcessInfo;
import com.alterel.boost.process.ProcessAdvice;
import com.alterel.cleaner.ProcessFilter;
import com.alterel.sysinfo.OomAdjReader;

import java.util.ArrayList;
import java.util.List;

public class UnusedServiceRule extends RuleBase {
	private List<ActivityManager.RunningServiceInfo> runningServices = null;

	public UnusedServiceRule(Context context) {
		super(context);
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most 256 services, and evaluate never sees services beyond that cap.
		runningServices = am.getRunningServices(256);
	}

	@Override
	public RuleResult evaluate(RunningAppProcessInfo appProcess, RuleResult input) {
		RuleResult result = new RuleResult(input);
		String[] packages = appProcess.pkgList;
		// With no packages or no services, the copied input comes back, so an empty service list
		// never marks a process.
		if (packages == null || runningServices == null
				|| runningServices.size() == 0)
			return result;

		ArrayList<String> unusedPkgs = new ArrayList<String>();
		for (String pkg : packages) {
			int flexIndex = ProcessFilter.getInstance().getFlexibleValue(pkg);
			if (flexIndex == 4)
				unusedPkgs.add(pkg);
		}
		if (unusedPkgs.size() == 0)
			return result;

		int runningCount = 0;
		// The break counts each service at most once: with packages {a, b}, only a at value 4 and
		// one service of a, runningCount is 1 and the process is left alone.
		for (ActivityManager.RunningServiceInfo serviceInfo : runningServices) {
			for (String pkg : unusedPkgs) {
				if (pkg.equalsIgnoreCase(serviceInfo.service.getPackageName())) {
					runningCount++;
					break;
				}
			}
		}

		if (runningCount == 0) {
			int oomAdj = OomAdjReader.readOomAdj(appProcess.pid);
			if (oomAdj >= OomAdjReader.killThreshold) {
				result.level = 0;
				result.flag = 1;

				result.advice = new ProcessAdvice();
				result.advice.tag = "UnuesdSvc";
				result.advice.level = 1;
			}
		}
		return result;
	}
}
