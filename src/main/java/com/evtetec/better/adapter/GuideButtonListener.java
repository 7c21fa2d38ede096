/*
 * Click listener for the guide's enter button that calls enterApp on the activity the pager
 * adapter holds.
 */
package com.evtetec.better.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class GuideButtonListener implements OnClickListener {
	
	final GuidePagerAdapter adapter;
	
	GuideButtonListener(GuidePagerAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		this.adapter.activity.enterApp();
	}

}
