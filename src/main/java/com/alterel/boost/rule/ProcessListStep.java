/*
 * Classifies one process, stopping at the first check that applies. A uid below
 * FIRST_APPLICATION_UID, a null or empty package list, or any package flagged system or persistent
 * gives level 2. Otherwise any whitelisted package gives level 1 with a "DefNotClean" advice, and
 * if none applies the level is 0. The result starts as a copy of the input.
 */
package com.alterel.boost.rule;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;

import com.alterel.activitymanagerhelper.RunningAppProcessInfo;
import com.alterel.boost.process.ProcessAdvice;
import com.alterel.cleaner.PackageWhitelist;
import com.alterel.sysinfo.PackageQuery;

/**
 * The first step of every scan. Level 2 marks a system process, which is never shown or cleaned;
 * level 1 keeps a whitelisted one; level 0 leaves it cleanable.
 */
public class ProcessListStep extends RuleBase {
	private PackageWhitelist whitelist;

	public ProcessListStep(Context context) {
		super(context);
		whitelist = new PackageWhitelist(context);
	}

	@Override
	public RuleResult evaluate(RunningAppProcessInfo appProcess, RuleResult input) {
		RuleResult result = new RuleResult(input);
		String[] pkgs = appProcess.pkgList;
		if (appProcess.uid < Process.FIRST_APPLICATION_UID || pkgs == null || pkgs.length == 0) {
			result.level = 2;
			return result;
		}
		for (String pkg : pkgs) {
			ApplicationInfo ai = PackageQuery.getApplicationInfo(pkg);
			// A package whose ApplicationInfo is not found does not count as a system package.
			if (ai != null && (ai.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_PERSISTENT)) != 0) {
				result.level = 2;
				return result;
			}
		}
		for (String pkg : pkgs) {
			if (whitelist.isWhitelisted(pkg)) {
				result.level = 1;
				result.advice = new ProcessAdvice();
				result.advice.tag = "DefNotClean";
				result.advice.level = 1;
				return result;
			}
		}
		result.level = 0;
		return result;
	}
}
