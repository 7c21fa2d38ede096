/*
 * Reacts to link taps identified by string resource id. modify_data opens PartnerHomeActivity with
 * submittag "update", and see_more_fellow_traveler opens ChangeTimeActivity with the current
 * partnerInfo. Each branch also logs its own MobclickAgent event.
 */
package com.evtetec.better.activity.partner;

import com.evtetec.better.R;
import android.os.Bundle;

import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.ProgressListener;
import com.umeng.analytics.MobclickAgent;

class PartnerHasFlightOverdueListener implements ProgressListener {
	
	final PartnerHasFlightActivity activity;
	
	PartnerHasFlightOverdueListener(PartnerHasFlightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(int id) {
		// Any other id matches no case and does nothing.
		switch (id) {
		case R.string.modify_data: {
			Bundle bundle = new Bundle();
			bundle.putString("submittag", "update");
			AppUtils.startActivityWithBundle(activity, PartnerHomeActivity.class, bundle);
			MobclickAgent.onEvent(activity, "partner_overdue_modify");
		} break;
		case R.string.see_more_fellow_traveler: {
			Bundle bundle = new Bundle();
			bundle.putParcelable("partnerinfo", activity.partnerInfo);
			// ChangeTimeActivity is started here without a request code, unlike the NotFlight
			// listeners, which pass 268.
			AppUtils.startActivityWithBundle(activity, ChangeTimeActivity.class, bundle);
			MobclickAgent.onEvent(activity, "partner_overdue_more");
		} break;
		}
	}
	
}
