/*
 * Applies a picked date to the activity's startCalendar, and does so only on the first call for
 * each listener instance. The year, month and day are written in, and the result is compared with
 * the current time. A date not more than a day in the past refreshes the label through
 * updateStartDateLabel. An earlier date restores the previous value and opens a warning dialog
 * that DepartureDateErrorListener closes.
 */
package com.evtetec.better.activity.partner;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Date;

class DepartureDateSetListener implements DatePickerDialog.OnDateSetListener{
    
    final NoFlightTicketActivity activity;
    /**
     * Set after the first onDateSet, so any later call on this instance is ignored.
     */
    boolean handled;
    DepartureDateSetListener(NoFlightTicketActivity noflightticketactivity) {
        activity = noflightticketactivity;
        handled = false;
    }

    @Override
    public void onDateSet(DatePicker datepicker, int i, int j, int k) {
        if(!handled)
        {
        Date currDate = new Date(System.currentTimeMillis());
        long previousMillis = activity.startCalendar.getTimeInMillis();
        activity.startCalendar.set(1, i);
        activity.startCalendar.set(2, j);
        activity.startCalendar.set(5, k);
        long timeDiff = activity.startCalendar.getTime().getTime()-currDate.getTime();
        // Integer division truncates toward zero, so a time up to 24 hours before now still gives
        // day 0 and is accepted: a diff of -3600000 ms yields 0.
        long day = timeDiff / (1000 * 60 * 60 * 24);
        if(day>=0)
         activity.updateStartDateLabel();
        else
        {
       activity.startCalendar.setTimeInMillis(previousMillis);
       new AlertDialog.Builder(activity).setTitle(com.evtetec.better.R.string.warning_information).setMessage(com.evtetec.better.R.string.warning_information2).setNegativeButton(com.evtetec.better.R.string.cancel, new DepartureDateErrorListener(this)).create().show();

        }
    
        handled = true;
        }
    }
}
