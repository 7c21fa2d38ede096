/*
 * Holds the name and letter-header views of one country row so recycled rows skip findViewById.
 */
package com.evtetec.better.activity.partner.adapter;

import android.widget.TextView;

class CountryViewHolder {
	final CountryAdapter holder;

	CountryViewHolder(CountryAdapter holder) {
		this.holder = holder;
	}

	TextView cityName;
	TextView countryName;

}
