/*
 * For any message, shifts settingHintView up by its own height through the nineoldandroids
 * ViewHelper and then hides it. A view 80 pixels tall gets translationY -80.
 */
package com.evtetec.better.activity.partner;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PartnerNotFlightHandler extends Handler {
	
	final PartnerNotFlightActivity activity;
	
	PartnerNotFlightHandler(PartnerNotFlightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		com.nineoldandroids.view.ViewHelper.setTranslationY(activity.settingHintView, -activity.settingHintView.getHeight());
		activity.settingHintView.setVisibility(View.GONE);
	}
	
}
