/*
 * Calls AppUtils.hideKeyboard on SelectCountryActivity whenever the country list's scroll state
 * changes; per-frame onScroll callbacks do nothing.
 */
package com.evtetec.better.activity.partner;

import android.widget.AbsListView;

import com.evtetec.better.utils.AppUtils;

class SelectCountryScrollListener implements AbsListView.OnScrollListener {
	
	final SelectCountryActivity activity;
	
	SelectCountryScrollListener(SelectCountryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		AppUtils.hideKeyboard(activity);
	}

	@Override
	public void onScroll(AbsListView l, int t, int oldl, int oldt) {}
	
}
