/*
 * Flags a process to keep when a package has process or CPU filter value 1, or its lowercase name
 * contains a keyword, giving advice tagged AdviceKeep at level 1; the first match returns at once.
 */
package com.alterel.boost.rule;

import android.content.Context;

import com.alterel.activitymanagerhelper.RunningAppProcessInfo;
import com.alterel.boost.process.ProcessAdvice;
import com.alterel.cleaner.ProcessFilter;

import java.util.Locale;

public class AdviceKeepRule extends RuleBase {
	private String keepKeywords[] = {"contact", "clock", "weather"};
	
	public AdviceKeepRule(Context context) {
		super(context);
	}

	@Override
	public RuleResult evaluate(RunningAppProcessInfo appProcess, RuleResult input) {
		RuleResult result = new RuleResult(input);
		String[] packages = appProcess.pkgList;
		if (packages == null)
			return result;
		for (String pkg : packages) {
			if (ProcessFilter.getInstance().getProcessValue(pkg) == 1
					|| ProcessFilter.getInstance().getCpuValue(pkg) == 1) {
				// Only a level of 0 is raised, so a level of 2 set by earlier rules stays 2.
				if (result.level == 0)
					result.level = 1;
				result.advice = new ProcessAdvice();
				result.advice.tag = "AdviceKeep";
				result.advice.level = 1;
				return result;
			}
			for (String keyword : keepKeywords) {
				// Locale.US keeps the lowercase mapping the same whatever the device locale is.
				String lowerPkg = pkg.toLowerCase(Locale.US);
				if (lowerPkg.contains(keyword)) {
					if (result.level == 0)
						result.level = 1;
					result.advice = new ProcessAdvice();
					result.advice.tag = "AdviceKeep";
					result.advice.level = 1;
					return result;
				}
			}
		}
		return result;
	}
}
