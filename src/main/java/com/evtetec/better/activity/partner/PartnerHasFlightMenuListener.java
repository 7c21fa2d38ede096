/*
 * Sends a choice from PartnerHasFlightActivity's option menu to another partner screen and records
 * one analytics event per choice, each after its launch. Edit reopens PartnerHomeActivity with
 * submittag update. Change time passes the activity's partnerInfo as a Parcelable. Settings opens
 * PartnerSettingActivity with no extras.
 */
package com.evtetec.better.activity.partner;

import android.os.Bundle;

import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.widget.OnOptionSelectedListener;
import com.umeng.analytics.MobclickAgent;

/**
 * Maps option 0 to edit, 1 to change time and 2 to settings; any other index does nothing.
 */
class PartnerHasFlightMenuListener implements OnOptionSelectedListener {
	
	final PartnerHasFlightActivity activity;
	
	PartnerHasFlightMenuListener(PartnerHasFlightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOptionSelected(int which) {
		switch (which) {
		case 0: {
			Bundle bundle = new Bundle();
			bundle.putString("submittag", "update");
			// Forwards the splash flag, which is false when the launching intent lacks it.
			bundle.putBoolean("extra_from_splash", activity.getIntent().getBooleanExtra("extra_from_splash", false));
			AppUtils.startActivityWithBundle(activity, PartnerHomeActivity.class, bundle);
			MobclickAgent.onEvent(activity, "partner_result_modify");
		} break;

		case 1: {
			Bundle bundle = new Bundle();
			// partnerInfo is read when the option is chosen, not when the listener is built.
			bundle.putParcelable("partnerinfo", activity.partnerInfo);
			AppUtils.startActivityWithBundle(activity, ChangeTimeActivity.class, bundle);
			MobclickAgent.onEvent(activity, "partner_result_other");
		} break;

		case 2: {
			AppUtils.startActivity(activity, PartnerSettingActivity.class);
			MobclickAgent.onEvent(activity, "partner_result_set");
		} break;

		default:
			break;
		}
	}
	
}
