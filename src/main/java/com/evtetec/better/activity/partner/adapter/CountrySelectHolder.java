/*
 * Holds the name view of one country select row so recycled rows skip findViewById.
 */
package com.evtetec.better.activity.partner.adapter;

import android.widget.TextView;

class CountrySelectHolder {

	final CountrySelectAdapter adapter;

	CountrySelectHolder(CountrySelectAdapter adapter) {
		this.adapter = adapter;
	}

	TextView countryName;
}
