/*
 * Holds the name view of one city select row so recycled rows skip findViewById.
 */
package com.evtetec.better.activity.partner.adapter;

import android.widget.TextView;

class AirportCitySelectHolder {

	final AirportCitySelectAdapter adapter;

	AirportCitySelectHolder(AirportCitySelectAdapter adapter) {
		this.adapter = adapter;
	}

	TextView cityName;
}
