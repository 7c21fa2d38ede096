/*
 * Dialog button handler that records a partner_profile_verify analytics event with MobclickAgent.
 * It then opens UploadOfferActivity for a result, passing two fixed string extras and request code
 * 269.
 */
package com.evtetec.better.activity.partner;

import android.content.DialogInterface;
import android.os.Bundle;

import com.evtetec.better.activity.user.UploadOfferActivity;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

class HasFlightTicketUploadListener implements DialogInterface.OnClickListener {

	final HasFlightTicketActivity activity;

	HasFlightTicketUploadListener(HasFlightTicketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MobclickAgent.onEvent(activity, "partner_profile_verify");
		Bundle bundle = new Bundle();
		bundle.putString("path", "4");
		bundle.putString("tonglu", "tongluinfo");
		AppUtils.startActivityForResultWithBundle(activity, UploadOfferActivity.class, bundle, 269);
		// The dialog is cancelled only after the launch call returns.
		dialog.cancel();
	}

}
