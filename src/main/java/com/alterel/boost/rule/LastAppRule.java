/*
 * Collects three independent signals into isLastApp and, if any holds, attaches advice tagged
 * LastApp at level 1, leaving flag as copied from the input.
 */
package com.alterel.boost.rule;

import android.app.ActivityManager;
import android.content.Context;

import com.alterel.activitymanagerhelper.RunningAppProcessInfo;
import com.alterel.boost.process.ProcessAdvice;
import com.alterel.cleaner.ProcessFilter;
import com.alterel.sysinfo.OomAdjReader;

/**
 * Raises a process to at least level 1 if any package has filter value 3, it runs in the foreground, or
 * its oom_adj is 7 or 2.
 */
public class LastAppRule extends RuleBase {
	public LastAppRule(Context context) {
		super(context);
	}

	@Override
	public RuleResult evaluate(RunningAppProcessInfo appProcess, RuleResult input) {
		RuleResult result = new RuleResult(input);
		String[] packages = appProcess.pkgList;
		if (packages == null)
			return result;

		boolean isLastApp = false;
		for (String pkg : packages) {
			if (ProcessFilter.getInstance().getProcessValue(pkg) == 3) {
				isLastApp = true;
				break;
			}
		}
		// The helper's importance value is compared with the platform ActivityManager constant.
		if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
			isLastApp = true;

		// The oom_adj is read for every process, even when an earlier check already set isLastApp.
		int oomAdj = OomAdjReader.readOomAdj(appProcess.pid);
		if (isTargetType(oomAdj))
			isLastApp = true;

		if (isLastApp) {
			// An input level of 0 becomes 1, while any other level, such as 2, is kept.
			if (result.level == 0)
				result.level = 1;
			result.advice = new ProcessAdvice();
			result.advice.tag = "LastApp";
			result.advice.level = 1;
		}
		return result;
	}

	private boolean isTargetType(int oomAdj) {
		return oomAdj == 7 || oomAdj == 2;
	}
}
