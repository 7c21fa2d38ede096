/*
 * Button handler for the warning dialog that DepartureDateSetListener shows after a past departure
 * date is picked; any click just cancels that dialog.
 */
package com.evtetec.better.activity.partner;

import android.content.DialogInterface;

class DepartureDateErrorListener implements android.content.DialogInterface.OnClickListener{
    
    final DepartureDateSetListener dateListener;
    
    DepartureDateErrorListener(DepartureDateSetListener dateListener) {
        this.dateListener = dateListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        
        dialog.cancel();
    }
}
