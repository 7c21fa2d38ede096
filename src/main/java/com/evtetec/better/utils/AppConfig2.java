/*
 * Process-wide static settings and session state: the user database handle, logged-in user,
 * session id, access token and city are mutable fields any class may read or assign, while the
 * server address and storage paths are constants.
 */
package com.evtetec.better.utils;

import android.os.Environment;

import com.evtetec.better.model.User;
import com.lidroid.xutils.DbUtils;

import java.io.File;

/**
 * App级配置
 * 
 */
public class AppConfig2 {
	/** 用于存放用户信息的数据库 */
	public static DbUtils dbUtils;

	/** 当前登录用户 */
	public static User currentUser;

	/** 当前用户的sessionId */
	public static int sessionId;

	public static String accessToken;
	
	public static String currentCity;

	/** 服务器接口地址 */
	public static final String apiBaseUrl = "http://www.api-server.example/v2";

	public static final String appKey = "YOUR_APP_KEY";

	// app相关文件的根目录
	public static File appFileDir;

	// 外部存储设备根目录
	public static final String externalStorageRoot = Environment.getExternalStorageDirectory().toString();

	// 应用模块的根目录
	public static final String appRootDir = externalStorageRoot + "/better";

	/**
	 * Nested inside appRootDir, so with external root R this is R/better/better and cacheDir is
	 * R/better/cache; these paths are computed once, when the class loads.
	 */
	public static final String betterDir = appRootDir + "/better";

	public static final String cacheDir = appRootDir + "/cache";

	public static String jsBridgeName = "betterJS";


	public static String appName = "Better";
}
