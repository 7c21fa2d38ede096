/*
 * Receives each broadcast intent forwarded by PartnerReceiver or its PartnerForwarder.
 */
package com.evtetec.better.receiver;

import android.content.Intent;

public interface IntentListener {
	public void onIntentReceived(Intent intent);
}
