/*
 * Handles a pick in one partner's option list. Index 0 calls MorePartnerActivity.showSelectDialog
 * with the stored partner id, and any other index does nothing.
 */
package com.evtetec.better.activity.partner;

import android.content.DialogInterface;

class MorePartnerDialogListener implements android.content.DialogInterface.OnClickListener{
    final MorePartnerActivity activity;
    final String partnerId;
    
    MorePartnerDialogListener(MorePartnerActivity morepartneractivity,String partnerId) {
        activity = morepartneractivity;
        this.partnerId = partnerId;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
             switch(which)
             {
             case 0:
                 activity.showSelectDialog(partnerId);
            break;
            default:
            }
        
      }
}
