package com.alterel.cleaner.filter;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.Context;

/**
 * Counts the accounts that a package keeps on the device; killing a package with accounts can
 * stop its sync.
 */
public class AccountChecker {
	private final AccountManager accountManager;

	public AccountChecker(Context context) {
		accountManager = AccountManager.get(context);
	}

	/**
	 * @return the number of accounts of the types the package authenticates; 0 for none.
	 */
	public int checkAccount(String pkg) {
		int count = 0;
		for (AuthenticatorDescription authenticator : accountManager.getAuthenticatorTypes()) {
			if (authenticator.packageName.equals(pkg)) {
				count += accountManager.getAccountsByType(authenticator.type).length;
			}
		}
		return count;
	}
}
