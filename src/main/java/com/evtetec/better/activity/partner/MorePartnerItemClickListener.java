/*
 * Handles a pick in the report dialog. It dismisses activity.listDialog and shows the loading
 * indicator. It then calls PartnerRequest.reportPartner with the stored partner id, the
 * partner_report_choice string at the clicked position as the reason, and the activity as the
 * callback.
 */
package com.evtetec.better.activity.partner;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.channel.PartnerRequest;

class MorePartnerItemClickListener implements com.evtetec.better.widget.OnDialogItemClickListener{
    final MorePartnerActivity activity;
    final String partnerId;
    MorePartnerItemClickListener(MorePartnerActivity morepartneractivity,String partnerId) {
        activity = morepartneractivity;
    this.partnerId = partnerId;
    }

    @Override
    public void onDialogItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        activity.listDialog.dismiss();
        activity.showLoading();
        PartnerRequest.getInstance((Context) activity).reportPartner(partnerId, activity.getResources().getStringArray( com.evtetec.better.R.array.partner_report_choice)[i],activity);
    }
}
