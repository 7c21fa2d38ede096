// Plain stand-in for the Getui push SDK (not served): starting it does nothing, so no push and no client id arrive.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
	}
}
