/*
 * Applies a date picked for HasFlightTicketActivity to the activity's shared calendar. Today or
 * later is accepted and the activity is asked to refresh its start date. An earlier date restores
 * the previous calendar value and shows an outdated-date alert whose button only cancels.
 */
package com.evtetec.better.activity.partner;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtetec.better.R;

import java.util.Calendar;
import java.util.Date;

class HasFlightDateListener implements DatePickerDialog.OnDateSetListener {

	final HasFlightTicketActivity activity;

	// guards against the picker delivering the same date twice
	boolean dateHandled;

	HasFlightDateListener(HasFlightTicketActivity activity) {
		this.activity = activity;
		this.dateHandled = false;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
						  int dayOfMonth) {
		// Only the first call is handled, since dateHandled is set after handling and not cleared
		// here.
		if (false == dateHandled) {
			Date date = new Date(System.currentTimeMillis());
			long previousMillis = activity.calendar.getTimeInMillis();
			activity.calendar.set(Calendar.YEAR, year);
			activity.calendar.set(Calendar.MONTH, monthOfYear);
			activity.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			// Integer division by one day truncates toward zero, so a time less than a day before
			// now gives 0 and is accepted.
			long interval = (activity.calendar.getTime().getTime()
					- date.getTime()) / (24 * 60 * 60 * 1000);
			if (interval >= 0) {
				activity.updateStartDate();
			} else {
				// The rejected date is dropped and the calendar goes back to its previous value.
				activity.calendar.setTimeInMillis(previousMillis);
				new AlertDialog.Builder(activity).setTitle(R.string.app_name).setMessage(R.string.tip_outdate)
						.setNegativeButton(R.string.dialog_ok, new HasFlightDateCancelListener(this))
						.create().show();
			}
			dateHandled = true;
		}
	}
}
