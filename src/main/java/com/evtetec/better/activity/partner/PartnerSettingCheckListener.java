/*
 * Maps the checkbox state onto the activity's partnerId string: checked stores "2" and unchecked
 * stores "1". This listener saves nothing itself.
 */
package com.evtetec.better.activity.partner;

import android.widget.CompoundButton;

class PartnerSettingCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final PartnerSettingActivity activity;
	
	PartnerSettingCheckListener(PartnerSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			activity.partnerId = "2";
		} else {
			activity.partnerId = "1";
		}
	}
	
}
