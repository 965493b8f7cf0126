/*
 * Marks a process with level 0, flag 1 and advice tagged Accout at level 0 as soon as
 * AccountChecker returns 0 for one of its packages.
 */
package com.alterel.boost.rule;

import android.content.Context;

import com.alterel.activitymanagerhelper.RunningAppProcessInfo;
import com.alterel.boost.process.ProcessAdvice;
import com.alterel.cleaner.filter.AccountChecker;

public class AccountRule extends RuleBase {
	private AccountChecker accountChecker = null;

	public AccountRule(Context context) {
		super(context);
		accountChecker = new AccountChecker(context);
	}

	@Override
	public RuleResult evaluate(RunningAppProcessInfo appProcess, RuleResult input) {
		// The copy carries level and flag but not advice, so advice stays null unless a package
		// matches.
		RuleResult result = new RuleResult(input);
		String[] pkgs = appProcess.pkgList;
		if (pkgs != null) {
			for (String pkg : pkgs) {
				if (accountChecker.checkAccount(pkg) == 0) {
					result.level = 0;
					result.flag = 1;
					result.advice = new ProcessAdvice();
					result.advice.tag = "Accout";
					result.advice.level = 0;
					break;
				}
			}
		}
		return result;
	}
}
