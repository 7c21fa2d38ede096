/*
 * Holds the city name view of one row, along with the PartnerSectionAdapter that created it.
 */
package com.evtetec.better.activity.partner.adapter;

import android.widget.TextView;

class CityNameHolder {
	final PartnerSectionAdapter holder;

	CityNameHolder(PartnerSectionAdapter holder) {
		this.holder = holder;
	}
	TextView cityName;
}
