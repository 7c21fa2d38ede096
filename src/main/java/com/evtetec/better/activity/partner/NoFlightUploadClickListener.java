/*
 * On any button click, logs the partner_profile_verify analytics event through MobclickAgent. It
 * then starts UploadOfferActivity for a result with request code 269, passing a Bundle with the
 * path and tonglu extras, and cancels the dialog.
 */
package com.evtetec.better.activity.partner;

import android.content.DialogInterface;
import android.os.Bundle;

import com.evtetec.better.activity.user.UploadOfferActivity;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

class NoFlightUploadClickListener implements android.content.DialogInterface.OnClickListener{
    
    final NoFlightTicketActivity activity;
    
    NoFlightUploadClickListener(NoFlightTicketActivity noflightticketactivity) {
        activity = noflightticketactivity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        MobclickAgent.onEvent(activity, "partner_profile_verify");
        Bundle bundle = new Bundle();
        bundle.putString("path", "4");
        bundle.putString("tonglu", "tongluinfo");
        AppUtils.startActivityForResultWithBundle(activity, UploadOfferActivity.class, bundle, 269);
        dialog.cancel();

    }
}
