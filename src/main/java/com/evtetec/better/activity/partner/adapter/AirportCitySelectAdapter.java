/*
 * City list adapter that shows one name per row and forwards taps on the name to an optional
 * callback with the row's position. Each bind attaches a fresh click listener, and the callback is
 * looked up on the adapter when the tap happens, so a callback set after binding still receives
 * taps.
 */
package com.evtetec.better.activity.partner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.model.AirportCityInfo;

import java.util.List;

public class AirportCitySelectAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Package-visible so that AirportCityClickListener can read it; while null, taps are ignored.
	 */
	AirportCityClickCallback listener;

	private List<AirportCityInfo> cities;

	public AirportCitySelectAdapter(Context context, List<AirportCityInfo> list) {
		super();
		this.cities = list;
		inflater = LayoutInflater.from(context);
	}

	public AirportCityInfo getCityItem(int position) {
		return cities.get(position);
	}

	public void setOnItemClickListener(AirportCityClickCallback listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int Index) {
		return getCityItem(Index);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AirportCitySelectHolder holder = null;
		// A new row inflates the layout and keeps its holder in the tag; a recycled row reuses
		// that holder.
		if (convertView == null) {
			holder = new AirportCitySelectHolder(this);
			convertView = inflater.inflate(R.layout.user_add_partner_city_selectlist_item, null);
			holder.cityName = (TextView) convertView.findViewById(R.id.item_name_text);
			convertView.setTag(holder);
		} else {
			holder = (AirportCitySelectHolder) convertView.getTag();
		}
		holder.cityName.setText(getCityItem(position).getCityName());
		// A new listener on each bind ties a recycled view to its current position rather than the
		// one it was first bound to.
		holder.cityName.setOnClickListener(new AirportCityClickListener(this, position));
		return convertView;
	}
}
