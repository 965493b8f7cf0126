/*
 * Carries a rule verdict of level, flag and advice; the copy constructor copies level and flag
 * only, leaving advice null.
 */
package com.alterel.boost.rule;

import com.alterel.boost.process.ProcessAdvice;

public class RuleResult {
	public int level;
	public int flag;
	public ProcessAdvice advice;

	public RuleResult() {
		this.level = 0;
		this.flag = 0;
	}

	public RuleResult(RuleResult result) {
		this.level = result.level;
		this.flag = result.flag;
	}
}
