/*
 * Maps an option index from the result menu to a screen, each with its own MobclickAgent event. 0
 * opens PartnerHomeActivity in update mode, 1 opens ChangeTimeActivity for a result with the
 * partner, and 2 opens PartnerSettingActivity.
 */
package com.evtetec.better.activity.partner;

import android.os.Bundle;

import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.widget.OnOptionSelectedListener;
import com.umeng.analytics.MobclickAgent;

class PartnerNotFlightResultListener implements OnOptionSelectedListener {
	
	final PartnerNotFlightActivity activity;
	
	PartnerNotFlightResultListener(PartnerNotFlightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOptionSelected(int which) {
		switch (which) {
		case 0: {
			Bundle bundle = new Bundle();
			bundle.putString("submittag", "update");
			// Copies extra_from_splash from this activity's launch intent, defaulting to false
			// when the extra is absent.
			bundle.putBoolean("extra_from_splash", activity.getIntent().getBooleanExtra("extra_from_splash", false));
			AppUtils.startActivityWithBundle(activity, PartnerHomeActivity.class, bundle);
			MobclickAgent.onEvent(activity, "partner_result_modify");
		} break;

		case 1: {
			Bundle bundle = new Bundle();
			bundle.putParcelable("partnerinfo", activity.partnerInfo);
			// Request code 268 matches the one used by PartnerNotFlightOverdueListener for the
			// same screen.
			AppUtils.startActivityForResultWithBundle(activity, ChangeTimeActivity.class, bundle, 268);
			MobclickAgent.onEvent(activity, "partner_result_other");
		} break;

		case 2: {
			// 设置
			AppUtils.startActivity(activity, PartnerSettingActivity.class);
			MobclickAgent.onEvent(activity, "partner_result_set");
		} break;

		// Any other index does nothing.
		default:
			break;
		}
	}
	
}
