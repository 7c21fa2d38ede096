/*
 * Country list adapter that shows one name per row and forwards taps on the name to an optional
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
import com.evtetec.better.model.CountryInfo;

import java.util.List;

public class CountrySelectAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Package-visible so that CountryClickListener can read it; while null, taps are ignored.
	 */
	CountryClickCallback listener;

	private List<CountryInfo> countries;

	public CountrySelectAdapter(Context context, List<CountryInfo> list) {
		super();
		this.countries = list;
		inflater = LayoutInflater.from(context);
	}

	public CountryInfo getCountryItem(int position) {
		return countries.get(position);
	}

	public void setOnItemClickListener(CountryClickCallback listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return countries.size();
	}

	@Override
	public Object getItem(int Index) {
		return getCountryItem(Index);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CountrySelectHolder holder = null;
		// A new row inflates the layout and keeps its holder in the tag; a recycled row reuses
		// that holder.
		if (convertView == null) {
			holder = new CountrySelectHolder(this);
			convertView = inflater.inflate(R.layout.user_add_partner_country_selectlist_item, null);
			holder.countryName = (TextView) convertView.findViewById(R.id.item_name_text);
			convertView.setTag(holder);
		} else {
			holder = (CountrySelectHolder) convertView.getTag();
		}
		holder.countryName.setText(getCountryItem(position).getCountryName());
		// A new listener on each bind ties a recycled view to its current position rather than the
		// one it was first bound to.
		holder.countryName.setOnClickListener(new CountryClickListener(this, position));
		return convertView;
	}

}
