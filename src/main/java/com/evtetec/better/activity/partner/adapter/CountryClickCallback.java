/*
 * Receives the position of a country name tapped in the country select list.
 */
package com.evtetec.better.activity.partner.adapter;

public interface CountryClickCallback {
	void onCountryClick(int position);
}
