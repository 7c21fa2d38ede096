/*
 * Handles a tap on a hot-city entry. It looks the city up in the activity's hotCities list, puts
 * it in a Bundle under "cityinfo" as the RESULT_OK result, and then finishes the activity.
 */
package com.evtetec.better.activity.partner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evtetec.better.activity.partner.adapter.AirportCityClickCallback;
import com.evtetec.better.model.AirportCityInfo;
import com.evtetec.better.utils.AppUtils;

class AirportCityChoiceListener implements AirportCityClickCallback {
	
	final AirportCityActivity activity;
	
	AirportCityChoiceListener(AirportCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCityClick(int position) {
		// position indexes hotCities directly, with no header offset. The chosen city is also kept
		// in the activity's selectedCity field.
		activity.selectedCity = activity.hotCities.get(position);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putParcelable("cityinfo", activity.selectedCity);
		intent.putExtras(bundle);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
		AppUtils.hideKeyboard(activity);
	}
	
}
