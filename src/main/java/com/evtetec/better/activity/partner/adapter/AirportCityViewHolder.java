/*
 * Holds the name and letter-header views of one city row so recycled rows skip findViewById.
 */
package com.evtetec.better.activity.partner.adapter;

import android.widget.TextView;

class AirportCityViewHolder {
	final AirportCityAdapter holder;

	AirportCityViewHolder(AirportCityAdapter holder) {
		this.holder = holder;
	}

	TextView cityName;
	TextView letterHeader;

}
