package com.alterel.security.app.whitelist;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.alterel.runtime.AppContext;

import java.util.HashSet;
import java.util.Set;

/**
 * The packages a clean must leave alone: this app, the current keyboard and the known security
 * app.
 */
public class PackageWhitelistProvider {
	private static final PackageWhitelistProvider instance = new PackageWhitelistProvider();

	public static PackageWhitelistProvider getInstance() {
		return instance;
	}

	/**
	 * A new set each call, which the caller may change.
	 */
	public static Set<String> getWhitelist(Context context) {
		Set<String> whitelist = new HashSet<String>();
		// Keeps this app out of its own cleans.
		whitelist.add(context.getPackageName());
		whitelist.add("com.lbe.security");
		// The setting holds a component such as "pkg/.Ime". Only the part before the first slash
		// is kept.
		String inputMethod = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD);
		// With no keyboard set, only the two fixed entries are returned.
		if (!TextUtils.isEmpty(inputMethod)) {
			whitelist.add(inputMethod.split("/")[0]);
		}
		return whitelist;
	}

	/**
	 * The package this provider belongs to; with a process suffix when asked for one.
	 */
	public String getPackageName(boolean withProcess) {
		Context context = AppContext.getInstance().getContext();
		// processName equals the package name unless the manifest names another process.
		return withProcess ? context.getApplicationInfo().processName : context.getPackageName();
	}
}
