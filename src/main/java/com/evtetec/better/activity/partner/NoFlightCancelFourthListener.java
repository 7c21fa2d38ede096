/*
 * Dialog button handler holding a NoFlightTicketActivity; a click on any of the dialog's buttons
 * only cancels the dialog, nothing else happens.
 */
package com.evtetec.better.activity.partner;

import android.content.DialogInterface;

class NoFlightCancelFourthListener  implements android.content.DialogInterface.OnClickListener{
    
    final NoFlightTicketActivity activity;
    
    NoFlightCancelFourthListener(NoFlightTicketActivity noflightticketactivity) {
        activity = noflightticketactivity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
