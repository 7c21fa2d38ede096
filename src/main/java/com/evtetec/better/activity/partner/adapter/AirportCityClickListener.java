/*
 * Click handler bound to one row position. It passes that position to the adapter's callback,
 * which is read at tap time, and does nothing when no callback is set.
 */
package com.evtetec.better.activity.partner.adapter;

import android.view.View;

class AirportCityClickListener implements View.OnClickListener {

	final AirportCitySelectAdapter adapter;

	final int position;

	AirportCityClickListener(AirportCitySelectAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (null != adapter.listener)
			adapter.listener.onCityClick(position);
	}

}
