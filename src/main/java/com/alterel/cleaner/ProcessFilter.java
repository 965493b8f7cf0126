/*
 * Loads a settings file from the app's assets once, through a lazily created singleton, and
 * answers integer lookups in its cpu, flexible and process groups. loadFilter drops four leading
 * bytes and XORs each remaining byte with a fixed key. It then hands the result to IniParser as
 * UTF-8 text. Values that are missing, malformed or unreadable all read as 0.
 */
package com.alterel.cleaner;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alterel.runtime.AppContext;
import com.alterel.runtime.DebugLog;
import com.alterel.sysinfo.IniParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * ClearProcess filter helps to filter out those processes don't
 * needs to be cleared.
 *
 */
public class ProcessFilter {

	private IniParser config;
	private static ProcessFilter instance;
	private ProcessFilter()
	{
		this.config = new IniParser();
		loadFilter();
	}
	
	public static synchronized ProcessFilter getInstance()
	{
		if(instance == null)
		{
			instance = new ProcessFilter();
		}
		return instance;
	}

	
	public int getCpuValue(String name) {
		// The three getters lock the same parser, so lookups from several threads do not
		// interleave.
		synchronized (this.config) {
			String valueString = this.config.getString("cpu", name);
			return parseIntOrZero(valueString);
		}
	}

	public int getFlexibleValue(String name) {
		synchronized (this.config) {
			String valueString = this.config.getString("flexible", name);
			return parseIntOrZero(valueString);
		}
	}

	public int getProcessValue(String name) {
		synchronized (this.config) {
			String valueString = this.config.getString("process", name);
			return parseIntOrZero(valueString);
		}
	}



	private int parseIntOrZero(String str) {
		try {
			// Null and empty strings give 0 without an exception; non-numeric text is caught and
			// also gives 0.
			if (!TextUtils.isEmpty(str)) {
				return Integer.parseInt(str);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}


	private void loadFilter()
	{
		InputStream is = null;
		ByteArrayInputStream bais = null;
		try {
			AssetManager assetManager = AppContext.getInstance().getAssets();
			is = assetManager.open("clearprocess.filter");
			// A file of four bytes or fewer gives a size of 0 or less and loads nothing.
			int fileSize = is.available() - 4;
			if (fileSize > 0) 
			{
				byte[] content = new byte[fileSize];
				is.skip(4);
				int len = is.read(content);
				// A short read leaves the parser empty rather than loading part of the file.
				if (len == fileSize) 
				{
					// decrypt the file content.
					for (int i = 0; i < len; i++) 
					{
						content[i] ^= 0x8C;
					}
					bais = new ByteArrayInputStream(content);
					this.config.load(new InputStreamReader(bais, "utf-8"));
				}
			}
		} catch (IOException ex) 
		{
			if (DebugLog.isEnabled()) 
			{
				DebugLog.log("IniManager", "Failed to load clean process filter ini.\n"+ex);
			}
		} finally 
		{
			if (is != null) 
			{
				try {
					is.close();
				} catch (Exception e) {
				}
			}
			if (bais != null) 
			{
				try {
					bais.close();
				} catch (Exception e) {
				}
			}
		}		
	}
}
