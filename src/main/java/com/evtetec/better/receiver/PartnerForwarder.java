/*
 * Receiver registered at runtime that hands every matching broadcast to the listener set on the
 * owning PartnerReceiver. The listener is read on each delivery, so later setListener calls take
 * effect.
 */
package com.evtetec.better.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PartnerForwarder extends BroadcastReceiver {

	final PartnerReceiver outer;

	public PartnerForwarder(PartnerReceiver outer) {
		this.outer = outer;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (outer.listener != null) {
			outer.listener.onIntentReceived(intent);
		}
	}
}
