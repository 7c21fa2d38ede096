/*
 * Routes title-bar clicks by view id: the left text view goes to onLeftClick and the right one to
 * onRightClick, and clicks on any other view it is attached to are ignored.
 */
package com.evtetec.better.activity.base;

import android.view.View;

import com.evtetec.better.R;

class BaseActivity2ClickListener implements View.OnClickListener {

	final BaseActivity2 activity;

	BaseActivity2ClickListener(BaseActivity2 activity) {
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
