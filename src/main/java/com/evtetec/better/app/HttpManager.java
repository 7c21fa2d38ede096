/*
 * Holds one process-wide HttpUtils client with a 10 000 ms timeout, created when the first
 * HttpManager is built through getInstance.
 */
package com.evtetec.better.app;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;

public class HttpManager {

	private volatile static HttpManager instance;
	private static HttpUtils httpUtils;

	private HttpManager(Context context) {
		init(context);
	}

	public static HttpManager getInstance(Context context) {
		if (instance == null) {
			synchronized (context) {
				if (instance == null) {
					instance = new HttpManager(context);
				}
			}
		}
		return instance;
	}

	public HttpUtils getHttpUtils() {
		return httpUtils;
	}

	public void init(Context context) {
		// httpUtils is static, so calling init again replaces the client for every caller.
		httpUtils = new HttpUtils(10 * 1000);
	}
}
