/*
 * Looks up the ApplicationInfo of an installed package through the shared AppContext.
 */
package com.alterel.sysinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.alterel.runtime.AppContext;

public class PackageQuery {
	/**
	 * application info to package name.
	 * @param pkg package name
	 * @return application info
	 */
	public static ApplicationInfo getApplicationInfo(String pkg) {
		// A null or empty name, an unknown package and any exception during the lookup all give
		// null.
		if (!TextUtils.isEmpty(pkg)) {
			Context context = AppContext.getInstance().getContext();
			try {
				PackageInfo packageInfo = context.getPackageManager()
						.getPackageInfo(pkg, 0);
				if (packageInfo != null) {
					return packageInfo.applicationInfo;
				}
			} catch (Exception e) {
			}
		}
		return null;
	}
}
