/*
 * Mirrors SearchTextWatcher for countries. SelectCountryActivity.filterCountries gets the whole
 * current text as a String during onTextChanged, before any afterTextChanged work.
 */
package com.evtetec.better.activity.partner;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the country list with the search box text on every change.
 */
class SelectCountryTextWatcher implements TextWatcher {
	final SelectCountryActivity activity;

	SelectCountryTextWatcher(SelectCountryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.filterCountries(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
