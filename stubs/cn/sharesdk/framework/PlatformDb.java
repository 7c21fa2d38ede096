// Plain stand-in for ShareSDK's stored account of a platform: kept in the app's preferences ("sharesdk_<name>").
package cn.sharesdk.framework;

import android.content.SharedPreferences;

public class PlatformDb {

	final SharedPreferences prefs;

	PlatformDb(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	public String getUserId() {
		return prefs.getString("userId", null);
	}

	public String getUserName() {
		return prefs.getString("userName", null);
	}

	public String getUserIcon() {
		return prefs.getString("userIcon", null);
	}

	public String getUserGender() {
		return prefs.getString("userGender", null);
	}
}
