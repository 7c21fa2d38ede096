// Plain stand-in for ShareSDK (not served): no outside work; platforms are plain Platform objects, see Platform.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(context, name);
	}

	public static void logDemoEvent(int event, Platform platform) {
	}
}
