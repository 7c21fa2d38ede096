/*
 * Remind-later action of AppUtils.showRateDialog; calls setGuideToScoreNextTime in AppPreferences
 * rather than the never setting the other two buttons use.
 */
package com.evtetec.better.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.evtetec.better.manager.AppPreferences;

final class ReminderClickListener implements DialogInterface.OnClickListener {

    final Context context;

    ReminderClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppPreferences.getInstance(context).setGuideToScoreNextTime();
    }

}
