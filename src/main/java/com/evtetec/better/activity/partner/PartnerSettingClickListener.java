/*
 * Calls savePushConfig, then logs partner_push_on or partner_push_off depending on pushCheckBox's
 * checked state at the time of the click.
 */
package com.evtetec.better.activity.partner;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class PartnerSettingClickListener implements View.OnClickListener {
	
	final PartnerSettingActivity activity;
	
	PartnerSettingClickListener(PartnerSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.savePushConfig();
		if (activity.pushCheckBox.isChecked()) {
			MobclickAgent.onEvent(activity, "partner_push_on");
		} else {
			MobclickAgent.onEvent(activity, "partner_push_off");
		}
	}
	
}
