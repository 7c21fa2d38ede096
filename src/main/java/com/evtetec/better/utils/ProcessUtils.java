package com.evtetec.better.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * 进程相关工具
 */
public class ProcessUtils {

	/**
	 * 当前进程名；找不到时返回空串
	 */
	public static String getProcessName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int pid = Process.myPid();
		if (am.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return "";
	}
}
