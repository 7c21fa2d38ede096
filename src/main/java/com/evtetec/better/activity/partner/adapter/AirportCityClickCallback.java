/*
 * Receives the position of a city name tapped in the city select list.
 */
package com.evtetec.better.activity.partner.adapter;

public interface AirportCityClickCallback {
	void onCityClick(int position);
}
