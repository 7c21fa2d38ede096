/*
 * Resolves a tapped row to a country, from filteredCountries while filtering or from the adapter
 * otherwise. For type 0 entries it opens AirportCityActivity for a result with code 266.
 */
package com.evtetec.better.activity.partner;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.model.CountryInfo;
import com.evtetec.better.utils.AppUtils;

class SelectCountryItemClickListener implements AdapterView.OnItemClickListener {
	
	final SelectCountryActivity activity;
	
	SelectCountryItemClickListener(SelectCountryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.isFiltering) {
			activity.selectedCountry = activity.filteredCountries.get(position);
		} else {
			// A header row occupies list position 0. With one header, row 5 maps to adapter item
			// 4.
			if (activity.listView.getHeaderViewsCount() > 0) {
				activity.selectedCountry = activity.countryAdapter.getCountryItem(position - 1);
			} else {
				activity.selectedCountry = activity.countryAdapter.getCountryItem(position);
			}
		}
		// Rows of any other type are ignored, though selectedCountry is still updated.
		if (activity.selectedCountry.type == 0) {
			Bundle bundle = new Bundle();
			bundle.putString("countryid", activity.selectedCountry.getCountryId());
			bundle.putString("countrytag", activity.countryTag);
			AppUtils.startActivityForResultWithBundle(activity, AirportCityActivity.class, bundle, 266);
			AppUtils.hideKeyboard(activity);
		}
	}
	
}
