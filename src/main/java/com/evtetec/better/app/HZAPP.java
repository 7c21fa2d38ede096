/*
 * Application subclass that sets up process-wide state once in onCreate and frees caches when the
 * system reports memory pressure. onCreate publishes the instance, starts the sharing, image and
 * analytics libraries, and fills the AppConfig2 user and database fields only if they are still
 * null. It then restores the saved server address and turns on crash reporting. onLowMemory and
 * onTrimMemory both go through clearCaches, which empties BitmapCache and logs any exception
 * instead of throwing it.
 */
package com.evtetec.better.app;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.evtetec.better.manager.SoundManager;
import com.evtetec.better.model.User;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.BitmapCache;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.utils.SmileyManager;
import com.lidroid.xutils.DbUtils;
import com.umeng.analytics.MobclickAgent;

public class HZAPP extends Application {

	private static SharedPreferences appPrefs;

	/** The running application, for code that has no Context of its own. */
	public static HZAPP instance;

	/**
	 * These stay null and -1 unless loadSavedServer finds a saved value it can parse.
	 */
	public static String serverHost = null;
	public static int serverPort = -1;

	private void clearCaches() {
		try {
			BitmapCache.getInstance().clear();
		} catch (Exception e) {
			if (e != null) {
				Logger.logError(e.getMessage());
			}
		}
	}

	public static void loadSavedServer(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("gotye_api", Context.MODE_PRIVATE);
		// The expected form is host:port. For example, "h:8080" splits into ["h","8080"], giving
		// serverHost "h" and serverPort 8080, and "a:1:x" gives host "a" and port 1. An empty
		// value, a value with no colon, or a non-integer port leaves both fields as they were.
		String serverInfo = sharedPreferences.getString("selected_ip_port", null);
		if (!TextUtils.isEmpty(serverInfo)) {
			String[] infos = serverInfo.split(":");
			if (infos != null && infos.length >= 2) {
				try {
					// The port is parsed before either field is assigned, so a parse failure never
					// leaves host and port out of step.
					int port = Integer.parseInt(infos[1]);
					HZAPP.serverHost = infos[0];
					HZAPP.serverPort = port;
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any library setup, so instance is non-null for the rest of onCreate.
		instance = this;
		ShareSDK.initSDK(this);
		Fresco.initialize(this);
		if (AppConfig2.currentUser == null) {
			AppConfig2.currentUser = new User();
		}
		if (AppConfig2.dbUtils == null) {
			AppConfig2.dbUtils = DbUtils
					.create(this);
		}
		loadSavedServer(this);
		CrashReporter.getInstance(this).enable();
		appPrefs = getSharedPreferences("gotye_config", Context.MODE_PRIVATE);

		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);

		SmileyManager.init(getApplicationContext());
		SoundManager.getInstance(this);
	}

	@Override
	public void onLowMemory() {
		Logger.logInfo("--->onLowMemory");
		// From API 14 on, the platform delivers onTrimMemory, which clears caches itself, so on
		// those versions only the log line runs here.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			clearCaches();
			System.gc();
			Logger.logInfo("--->onLowMemory release cache");
		}
		super.onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		Logger.logInfo("--->onTrimMemory");
		super.onTrimMemory(level);
		// Severe levels (running low, running critical, background, complete) clear caches and
		// then request GC. Milder levels only request GC, and unlisted levels do nothing.
		switch (level) {
		case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
		case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
		case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
		case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
			clearCaches();
			// falls through to the garbage collection below
		case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
		case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
		case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
			System.gc();
			break;
		default:
			break;
		}
	}
}
