/*
 * Button handler for the warning dialog that ReturnDateSetListener opens after a past return date
 * is picked; any click only cancels it.
 */
package com.evtetec.better.activity.partner;

import android.content.DialogInterface;

class ReturnDateErrorListener  implements android.content.DialogInterface.OnClickListener{
    
    final ReturnDateSetListener dateListener;
    
    ReturnDateErrorListener(ReturnDateSetListener dateListener) {
        this.dateListener = dateListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        
        dialog.cancel();
    }
}
