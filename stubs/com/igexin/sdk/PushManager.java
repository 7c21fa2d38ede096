// Plain stand-in for the Getui push SDK (not served): initialize hands the app its client id, and push lets a
// test play the push server; both arrive as the SDK's broadcast ACTION, whose extra "action" is 10002 with
// "clientid" or 10001 with "payload".
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class PushManager {

	/** The broadcast the app's push receiver is registered for (manifest intent-filter). */
	public static final String ACTION = "com.igexin.sdk.action.PUSH";
	static final int GET_MSG_DATA = 10001;
	static final int GET_CLIENTID = 10002;

	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	/** Tells the app its client id, one per installed package. */
	public void initialize(Context context) {
		Bundle extras = new Bundle();
		extras.putInt("action", GET_CLIENTID);
		// No service starts here; the id comes straight from the package name, while Getui's SDK
		// gets the client id from its servers.
		extras.putString("clientid", UUID.nameUUIDFromBytes(context.getPackageName().getBytes()).toString().replace("-", ""));
		send(context, extras);
	}

	/** For a test playing the push server: delivers a pass-through payload to the app. */
	public static void push(Context context, String payload) {
		Bundle extras = new Bundle();
		extras.putInt("action", GET_MSG_DATA);
		extras.putByteArray("payload", payload.getBytes());
		send(context, extras);
	}

	private static void send(Context context, Bundle extras) {
		Intent intent = new Intent(ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtras(extras);
		context.sendBroadcast(intent);
	}
}
