/*
 * Sends title-bar clicks to the activity by view id: the left text view goes to onLeftClick and
 * the right text view to onRightClick. Clicks on any other view are ignored.
 */
package com.evtetec.better.activity.base;

import android.view.View;

import com.evtetec.better.R;

class BaseFragmentActivity2ClickListener implements View.OnClickListener {

	final BaseFragmentActivity2 activity;

	BaseFragmentActivity2ClickListener(BaseFragmentActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.baseTitleLeftTextView:
			activity.onLeftClick(v);
			break;
		case R.id.baseTitleRightTextView:
			activity.onRightClick(v);
			break;
		default:
			break;
		}
	}

}
