/*
 * Marks a process for cleanup when any of its package names matches the name of an entry in the
 * ExceptionManager list, giving it level 0, flag 1 and advice tagged AbnormalMem at level 1.
 */
package com.alterel.boost.rule;

import android.content.Context;

import com.alterel.activitymanagerhelper.RunningAppProcessInfo;
import com.alterel.boost.process.ProcessAdvice;
import com.alterel.exception.ExceptionManager;
import com.alterel.exception.ProcessException;

import java.util.List;

public class AbnormalMemRule extends RuleBase {
	private List<ProcessException> abnormalApps = null;

	public AbnormalMemRule(Context context) {
		super(context);
		// The list is fetched once here, so every evaluate call uses what the manager returned at
		// construction.
		abnormalApps = ExceptionManager.getInstance().getExceptions();
	}

	@Override
	public RuleResult evaluate(RunningAppProcessInfo appProcess, RuleResult input) {
		RuleResult result = new RuleResult(input);
		String[] pkgs = appProcess.pkgList;
		if (pkgs != null) {
			for (String pkg : pkgs) {
				if (abnormalApps == null || abnormalApps.size() <= 0)
					continue;
				for (ProcessException ex : abnormalApps) {
					if (!pkg.equals(ex.name))
						continue;
					result.level = 0;
					result.flag = 1;
					
					result.advice = new ProcessAdvice();
					result.advice.tag = "AbnormalMem";
					result.advice.level = 1;
					// The break ends only the inner loop, so later packages are still compared.
					break;
				}
			}
		}
		return result;
	}
}
