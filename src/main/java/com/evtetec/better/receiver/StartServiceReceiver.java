/*
 * Starts GotyeService whenever a broadcast this receiver is registered for arrives, ignoring the
 * intent's action and extras.
 */
package com.evtetec.better.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartServiceReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, GotyeService.class));
	}
}
