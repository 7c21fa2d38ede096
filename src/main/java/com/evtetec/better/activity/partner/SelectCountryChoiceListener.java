/*
 * Handles a tap on a hot-country entry by storing it as selectedCountry. It then opens
 * AirportCityActivity for a result with request code 266, passing the country id and the
 * activity's countryTag.
 */
package com.evtetec.better.activity.partner;

import android.os.Bundle;

import com.evtetec.better.activity.partner.adapter.CountryClickCallback;
import com.evtetec.better.model.CountryInfo;
import com.evtetec.better.utils.AppUtils;

class SelectCountryChoiceListener implements CountryClickCallback {
	
	final SelectCountryActivity activity;
	
	SelectCountryChoiceListener(SelectCountryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCountryClick(int position) {
		// position indexes hotCountries directly, with no header offset.
		activity.selectedCountry = activity.hotCountries.get(position);
		Bundle bundle = new Bundle();
		bundle.putString("countryid", activity.selectedCountry.getCountryId());
		bundle.putString("countrytag", activity.countryTag);
		AppUtils.startActivityForResultWithBundle(activity, AirportCityActivity.class, bundle, 266);
		AppUtils.hideKeyboard(activity);
		AppUtils.hideKeyboard(activity);
	}
	
}
