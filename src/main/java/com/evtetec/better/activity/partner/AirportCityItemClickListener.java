/*
 * Resolves a tapped list row to a city and returns it as the activity result under "cityinfo", but
 * only when the city's type is 0. While searching the city comes from filteredCities; otherwise it
 * comes from the adapter.
 */
package com.evtetec.better.activity.partner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.model.AirportCityInfo;
import com.evtetec.better.utils.AppUtils;

class AirportCityItemClickListener implements AdapterView.OnItemClickListener {
	
	final AirportCityActivity activity;
	
	AirportCityItemClickListener(AirportCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.isSearching) {
			activity.selectedCity = activity.filteredCities.get(position);
		} else {
			// A header row occupies list position 0, so adapter items start at 1. With one header,
			// row 3 maps to adapter item 2.
			if (activity.cityListView.getHeaderViewsCount() > 0) {
				activity.selectedCity = activity.cityAdapter.getCityItem(position - 1);
			} else {
				activity.selectedCity = activity.cityAdapter.getCityItem(position);
			}
		}
		// Rows of any other type are ignored, and the activity stays open with selectedCity still
		// updated.
		if (activity.selectedCity.type == 0) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putParcelable("cityinfo", activity.selectedCity);
			intent.putExtras(bundle);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			AppUtils.hideKeyboard(activity);
		}
	}
	
}
