/*
 * Click handler bound to one row position. It passes that position to the adapter's callback,
 * which is read at tap time, and does nothing when no callback is set.
 */
package com.evtetec.better.activity.partner.adapter;

import android.view.View;

class CountryClickListener implements View.OnClickListener {

	final CountrySelectAdapter adapter;

	final int position;

	CountryClickListener(CountrySelectAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (null != adapter.listener)
			adapter.listener.onCountryClick(position);
	}

}
