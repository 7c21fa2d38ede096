/*
 * Button handler for the outdated-date alert. It only cancels the dialog and keeps the date
 * listener that showed it.
 */
package com.evtetec.better.activity.partner;

import android.content.DialogInterface;

class HasFlightDateCancelListener implements DialogInterface.OnClickListener {

	final HasFlightDateListener dateListener;

	HasFlightDateCancelListener(HasFlightDateListener dateListener) {
		this.dateListener = dateListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
