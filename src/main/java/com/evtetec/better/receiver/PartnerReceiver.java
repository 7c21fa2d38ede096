/*
 * Delivers broadcasts to one IntentListener. Built with a Context, it also registers a
 * PartnerForwarder for the com.evtetec.better.partner action, which reads this object's listener
 * field. unregister must be called with a context that registered it.
 */
package com.evtetec.better.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class PartnerReceiver extends BroadcastReceiver {
	IntentListener listener;
	private PartnerForwarder innerReceiver;

	public PartnerReceiver() {

	}

	public PartnerReceiver(Context context) {
		register(context);
	}

	private void register(Context context) {
		innerReceiver = new PartnerForwarder(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evtetec.better.partner");
		// Priority 1000 places this receiver early when the broadcast is delivered in order.
		filter.setPriority(1000);
		context.registerReceiver(innerReceiver, filter);
	}

	/**
	 * Relies on the Context constructor having run; the no-argument constructor registers nothing.
	 */
	public void unregister(Context context) {
		context.unregisterReceiver(innerReceiver);
	}

	public void setListener(IntentListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener != null) {
			listener.onIntentReceived(intent);
		}
	}

}
