/*
 * Base for process rules: each subclass keeps the Context and maps a process and an input result
 * to a new result.
 */
package com.alterel.boost.rule;

import android.content.Context;

import com.alterel.activitymanagerhelper.RunningAppProcessInfo;

public abstract class RuleBase {
	Context context;
	
	public RuleBase(Context context) {
		this.context = context;
	}
	
	public abstract RuleResult evaluate(RunningAppProcessInfo appProcess, RuleResult input);
}
