/*
 * Reacts to link taps identified by string resource id, opening ChangeTimeActivity or
 * PartnerHomeActivity and logging a MobclickAgent event for each. Other ids do nothing.
 */
package com.evtetec.better.activity.partner;

import com.evtetec.better.R;
import android.os.Bundle;

import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.ProgressListener;
import com.umeng.analytics.MobclickAgent;

class PartnerNotFlightOverdueListener implements ProgressListener {
	
	final PartnerNotFlightActivity activity;
	
	PartnerNotFlightOverdueListener(PartnerNotFlightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(int id) {
		switch (id) {
		// The no-data link and the see-more link share this branch. ChangeTimeActivity is started
		// through startActivityForResultWithBundle with request code 268 and the activity's
		// partnerInfo.
		case R.string.error_expired_more_partner_nodata_link:
		case R.string.see_more_fellow_traveler: {
			Bundle bundle = new Bundle();
			bundle.putParcelable("partnerinfo", activity.partnerInfo);
			AppUtils.startActivityForResultWithBundle(activity, ChangeTimeActivity.class, bundle, 268);
			MobclickAgent.onEvent(activity, "partner_overdue_more");
		} break;
		// Opens PartnerHomeActivity with submittag "update", the same flag the HasFlight listener
		// passes for this option.
		case R.string.modify_data: {
			Bundle bundle = new Bundle();
			bundle.putString("submittag", "update");
			AppUtils.startActivityWithBundle(activity, PartnerHomeActivity.class, bundle);
			MobclickAgent.onEvent(activity, "partner_overdue_modify");
		} break;
		}
	}
	
}
