/*
 * Applies a picked date to the activity's endCalendar, and does so only on the first call for each
 * listener instance. The new year, month and day are written in and compared with the current
 * time. A date not more than a day in the past refreshes the label through updateEndDateLabel. An
 * earlier date restores the previous value and shows a warning dialog closed by
 * ReturnDateErrorListener.
 */
package com.evtetec.better.activity.partner;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Date;

class ReturnDateSetListener implements DatePickerDialog.OnDateSetListener {

    final NoFlightTicketActivity activity;
    /**
     * Set after the first onDateSet, so any further call on this instance does nothing.
     */
    boolean dateHandled;

    ReturnDateSetListener(NoFlightTicketActivity noflightticketactivity) {
        activity = noflightticketactivity;
        dateHandled = false;
    }

    @Override
    public void onDateSet(DatePicker datepicker, int i, int j, int k) {
        if (!dateHandled) {
            Date currDate = new Date(System.currentTimeMillis());
            long previousMillis = activity.endCalendar.getTimeInMillis();
            activity.endCalendar.set(1, i);
            activity.endCalendar.set(2, j);
            activity.endCalendar.set(5, k);
            long timeDiff = activity.endCalendar.getTime().getTime() - currDate.getTime();
            // Division truncates toward zero, so anything less than 24 hours before now gives 0
            // and is accepted: -86399999 ms gives 0, and -86400000 gives -1 and is rejected.
            long day = timeDiff / (1000 * 60 * 60 * 24);
            if (day >= 0)
                activity.updateEndDateLabel();
            else {
                activity.endCalendar.setTimeInMillis(previousMillis);
                new AlertDialog.Builder(activity).setTitle(com.evtetec.better.R.string.warning_information).setMessage(com.evtetec.better.R.string.warning_information2)
                        .setNegativeButton(com.evtetec.better.R.string.cancel, new ReturnDateErrorListener(this)).create().show();
            }
            dateHandled = true;
        }
    }
}
