/*
 * Click handler for the guide screen's button that leaves the guide by calling enterApp on the
 * activity.
 */
package com.evtetec.better.activity;

import android.view.View;

class GuideButtonClickListener implements View.OnClickListener {
	final GuideActivity activity;
	
	GuideButtonClickListener(GuideActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.enterApp();
	}

}
