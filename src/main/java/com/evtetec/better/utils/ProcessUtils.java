package com.evtetec.better.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 进程相关工具
 */
public class ProcessUtils {

	/**
	 * 前台进程名；没有前台进程时返回空串
	 */
	public static String getProcessName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
				if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return info.processName;
				}
			}
		}
		return "";
	}
}
