/*
 * Back action handler for AirportCityActivity; its only work is calling AppUtils.hideKeyboard on
 * that activity.
 */
package com.evtetec.better.activity.partner;

import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.widget.ActionListener;

class AirportCityBackListener implements ActionListener {
	
	final AirportCityActivity activity;
	
	AirportCityBackListener(AirportCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		AppUtils.hideKeyboard(activity);
	}
	
}
