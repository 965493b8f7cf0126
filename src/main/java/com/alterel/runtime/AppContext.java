/*
 * Process-wide holder of the Android Context, reached through a single instance, that forwards
 * asset, service and package-manager requests to it. setContext must be called before any
 * forwarding method, since each one dereferences the stored context.
 */
package com.alterel.runtime;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import java.util.Locale;

public class AppContext {
	private Context context;
	private Locale locale = null;

	public static AppContext getInstance() {
		return InstanceHolder.instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return this.context;
	}

	public AssetManager getAssets() {
		return this.context.getAssets();
	}

	public void stopService(Intent intent) {
		this.context.stopService(intent);
	}

	public Object getSystemService(String name) {
		return this.context.getSystemService(name);
	}

	public PackageManager getPackageManager() {
		return this.context.getPackageManager();
	}
}
