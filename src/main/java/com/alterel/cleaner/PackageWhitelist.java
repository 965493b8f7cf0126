/*
 * Builds the set of package names to leave alone from the whitelist provider and answers
 * membership checks against it.
 */
package com.alterel.cleaner;

import android.content.Context;

import com.alterel.security.app.whitelist.PackageWhitelistProvider;

import java.util.HashSet;
import java.util.Set;

/**
 * PackageWhitelist is a whitelist contains packages that should not be cleared.
 *
 */
public class PackageWhitelist {

	private Set<String> whitelist = new HashSet<String>();
	
	public PackageWhitelist(Context context)
	{
		this.whitelist = PackageWhitelistProvider.getWhitelist(context);
		// One specific package name stays listed only when it matches the provider's
		// getPackageName(false); otherwise it is removed from the set.
		if (this.whitelist.contains("com.lbe.security") && 
				!"com.lbe.security".equals(PackageWhitelistProvider.getInstance().getPackageName(false))) {
			this.whitelist.remove("com.lbe.security");
		}
	}

	public boolean isWhitelisted(String packageName)
	{
		return this.whitelist.contains(packageName);
	}
}
