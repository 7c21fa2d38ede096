/*
 * Validates a start date picked for ChangeTimeActivity by writing year, month and day into
 * todayStartDateCalendar. Dates before now are rejected with a notice and the old calendar value
 * is restored. Other dates are accepted through updateStartDateText only if they fall before
 * endDate.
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

class ChangeTimeDateListener implements DatePickerDialog.OnDateSetListener {
	
	final ChangeTimeActivity activity;

	/**
	 * Set after the first callback, so each instance acts on a single onDateSet call and ignores
	 * any later ones.
	 */
	boolean handled;
	
	ChangeTimeDateListener(ChangeTimeActivity activity) {
		this.activity = activity;
		handled = false;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		if (!handled) {
			Date todayDate = new Date(System.currentTimeMillis());
			// Saved so the calendar can be put back if the picked date turns out to be before
			// today.
			long previousMillis = activity.todayStartDateCalendar.getTimeInMillis();
			activity.todayStartDateCalendar.set(Calendar.YEAR, year);
			activity.todayStartDateCalendar.set(Calendar.MONTH, monthOfYear);
			activity.todayStartDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			long diff = activity.todayStartDateCalendar.getTime().getTime() - todayDate.getTime();
			// Division truncates toward zero, so a date up to a day behind now still gives 0 and
			// passes. For example, -23 hours gives 0.
			long days = diff / (24 * 60 * 60 * 1000L);
			if (days >= 0) {
				try {
					// An empty endDate skips parsing. Otherwise the start must be strictly
					// earlier, so an equal time opens the invalid-start notice, and that branch
					// leaves the calendar at the picked date.
					if (AppUtils.isEmpty(activity.endDate) || activity.todayStartDateCalendar.getTime().getTime() - activity.simpleDateFormat.parse(activity.endDate).getTime() < 0) {
						activity.updateStartDateText();
					} else {
						new AlertDialog.Builder(activity).setTitle(R.string.dialog_notice_title).setMessage(R.string.dialog_start_invalid)
						.setNegativeButton(R.string.dialog_btn_ok, new ChangeTimeInvalidDateCancelListener(this)).create().show();
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				activity.todayStartDateCalendar.setTimeInMillis(previousMillis);
				new AlertDialog.Builder(activity).setTitle(R.string.dialog_notice_title).setMessage(R.string.dialog_date_beforetoday)
				.setNegativeButton(R.string.dialog_btn_ok, new ChangeTimeBeforeTodayCancelListener(this)).create().show();
			}
			handled = true;
		}
	}
	
}
