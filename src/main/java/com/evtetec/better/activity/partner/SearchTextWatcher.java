/*
 * Filtering happens in onTextChanged, so AirportCityActivity.filterCities runs with the full new
 * text on each keystroke, including an empty string when the box is cleared.
 */
package com.evtetec.better.activity.partner;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the city list with the search box text on every change.
 */
class SearchTextWatcher implements TextWatcher {
	final AirportCityActivity activity;

	SearchTextWatcher(AirportCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.filterCities(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
