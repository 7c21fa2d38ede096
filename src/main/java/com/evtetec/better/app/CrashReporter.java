/*
 * Decides at startup whether the crash handler is installed, reading the boolean preference
 * "acra.enable" from the default shared preferences and treating it as on when unset. getInstance
 * stores the Context in the static appContext, which enable, startAcra and getPreferences all
 * read, so getInstance must run before enable; HZAPP.onCreate calls them in that order. enable
 * also registers this object as a preference listener, so a later change to that key either
 * installs the handler again or restores the default one. logFile builds a timestamped text file
 * path under external storage.
 */
package com.evtetec.better.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.evtetec.better.utils.CrashHandler;

import java.io.File;
import java.text.SimpleDateFormat;

public final class CrashReporter implements SharedPreferences.OnSharedPreferenceChangeListener {

	private static CrashReporter instance = null;
	private static CrashReporter defaultInstance = null;
	/**
	 * Shared by both instances: each getInstance call overwrites it with the latest Context, and
	 * getDefault leaves it untouched.
	 */
	private static Context appContext = null;

	public static CrashReporter getDefault() {
		if (defaultInstance == null) {
			defaultInstance = new CrashReporter();
		}
		return defaultInstance;
	}

	public static CrashReporter getInstance(Context context) {
		if (instance == null) {
			instance = new CrashReporter(context);
		}
		appContext = context;
		return instance;
	}

	private CrashReporter() {

	}

	private CrashReporter(Context context) {
		appContext = context;
	}
	
	public static String currentTimestamp() {
		// Hyphens stand in for colons in the time so the result can be used as a file name in
		// logFile; a new formatter is built on every call.
		return new SimpleDateFormat("yyyy-MM-dd HH-mm-ss")
				.format(System.currentTimeMillis());
	}

	public void handleUncaught(Thread thread, Throwable error) {
		// intentionally empty
	}

	public static File logFile() {
		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsoluteFile() + "/gotye.cache/log/");
		if (!file.exists()) {
			// The mkdirs result is ignored; the returned File is only a path, and the text file
			// itself is not created here.
			file.mkdirs();
		}
		return new File(file.getAbsoluteFile() + "/" + currentTimestamp()
				+ ".txt");
	}

	private void startAcra() {
		Log.d("ACRA", "ACRA is enabled for " + appContext.getPackageName()
				+ ",intializing...");
		CrashHandler.getInstance().init(appContext);
	}

	public void enable() {
		SharedPreferences prefs = getPreferences();
		prefs.registerOnSharedPreferenceChangeListener(this);
		// Starts true so that a failed preference read still installs the handler.
		boolean enable = true;
		try {
			enable = prefs.getBoolean("acra.enable", isAcraEnabledByDefault());
		} catch (Exception e) {
			// in case we can't get to SharedPreferences
		}
		if (enable) {
			startAcra();
		} else {
			Log.d("ACRA", "ACRA is disabled for " + appContext.getPackageName()
					+ ".");
		}
	}

	public SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(appContext);
	}

	public boolean isAcraEnabledByDefault() {
		return true;
	}

	/**
	 * Starts or stops ACRA when the ACRA enable preference changes.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if ("acra.enable".equals(key)) {
			Boolean enable = true;
			try {
				enable = sharedPreferences.getBoolean(key,
						isAcraEnabledByDefault());
			} catch (Exception e) {
				// in case we can't get to SharedPreferences
			}
			if (enable) {
				startAcra();
			} else {
				CrashHandler.getInstance()
						.restoreDefaultHandler();
			}
		}
	}
}
