/*
 * Checks an end date chosen in a date picker against today and against the activity's start date,
 * and writes it into the activity's shared end calendar. A date before today is rolled back and
 * brings up an outdated-date alert. A date not after the start brings up an end-time alert. Any
 * other date makes the activity refresh its end-date text. Both alerts use button listeners that
 * only cancel the dialog.
 */
package com.evtetec.better.activity.partner;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtetec.better.R;
import com.evtetec.better.utils.AppUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

class ChangeTimeDateListener2 implements DatePickerDialog.OnDateSetListener {

	final ChangeTimeActivity activity;

	// guards against the picker delivering the same date twice
	boolean dateHandled;

	ChangeTimeDateListener2(ChangeTimeActivity activity) {
		this.activity = activity;
		this.dateHandled = false;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
						  int dayOfMonth) {
		// Only the first call is handled, because dateHandled is set at the end and is not cleared
		// here, so later calls on this instance do nothing.
		if (false == dateHandled) {
			Date currentDate = new Date(System.currentTimeMillis());
			// Kept so that a rejected date can be undone. The calendar's time-of-day fields are
			// never changed.
			long previousMillis = activity.todayEndDateCalendar.getTimeInMillis();
			activity.todayEndDateCalendar.set(Calendar.YEAR, year);
			activity.todayEndDateCalendar.set(Calendar.MONTH, monthOfYear);
			activity.todayEndDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			// Counts whole days from now to the chosen date, truncated toward zero. A time 1 hour
			// before now gives -3,600,000 / 86,400,000 = 0 and is accepted. The same time one day
			// back gives -1 and is rejected.
			long interval = (activity.todayEndDateCalendar.getTime().getTime() - currentDate.getTime()) / (24 * 60 * 60 * 1000);
			if (interval >= 0) {
				try {
					// Formatting and reparsing cuts the end time down to simpleDateFormat's
					// resolution before comparing it with startDate. An end equal to or before the
					// start shows the alert. An empty startDate skips the check and updates the
					// text.
					if ((!AppUtils.isEmpty(activity.startDate))
							&& (activity.simpleDateFormat.parse(activity.simpleDateFormat.format(activity.todayEndDateCalendar.getTime())).getTime() - activity.simpleDateFormat.parse(activity.startDate).getTime() <= 0)) {
						// In this branch the calendar keeps the newly set date; only the text
						// refresh is skipped.
						new AlertDialog.Builder(activity).setTitle(R.string.app_name)
								.setMessage(R.string.tip_add_partner_time_end)
								.setNegativeButton(R.string.dialog_ok, new ChangeTimeOkListener(this))
								.create().show();
					} else {
						activity.updateEndDateText();
					}
				} catch (ParseException e) {
					// A parse failure prints the stack trace and leaves the end-date text as it
					// was.
					e.printStackTrace();
				}
			} else {
				// The rejected date is dropped and the end calendar goes back to its previous value.
				activity.todayEndDateCalendar.setTimeInMillis(previousMillis);
				new AlertDialog.Builder(activity).setTitle(R.string.app_name).setMessage(R.string.tip_outdate)
						.setNegativeButton(R.string.dialog_ok, new ChangeTimeCancelListener(this))
						.create().show();
			}
			dateHandled = true;
		}
	}
}
