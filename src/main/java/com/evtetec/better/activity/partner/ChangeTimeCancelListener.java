/*
 * Dialog button handler that only cancels its dialog; it keeps the date listener that created it.
 */
package com.evtetec.better.activity.partner;

import android.content.DialogInterface;

class ChangeTimeCancelListener implements DialogInterface.OnClickListener {

	final ChangeTimeDateListener2 dateListener;

	ChangeTimeCancelListener(ChangeTimeDateListener2 dateListener) {
		this.dateListener = dateListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

	}
}
