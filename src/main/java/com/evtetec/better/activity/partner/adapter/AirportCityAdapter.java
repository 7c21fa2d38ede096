/*
 * Supplies rows for an airport city list split into sections by first pinyin letter, where each
 * entry is either a city or a letter header. markSectionHeaders inserts a header into the shared
 * list before each run of cities with the same letter. getView then shows either the letter or the
 * city name on one shared layout. Header rows are disabled for clicks. findPositionForLetter maps
 * a letter to the first matching row, which is the header once headers exist.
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
import com.evtetec.better.widget.SectionAdapter;

import java.util.List;

public class AirportCityAdapter extends BaseAdapter implements SectionAdapter {
	private Context context;

	private LayoutInflater inflater;
	/**
	 * The caller's list is kept and changed in place by markSectionHeaders; setCities swaps in
	 * another list.
	 */
	private List<AirportCityInfo> cities;

	public AirportCityAdapter(Context context, List<AirportCityInfo> list) {
		super();
		this.context = context;
		this.cities = list;
		inflater = LayoutInflater.from(context);
	}

	public AirportCityInfo getCityItem(int position) {
		return cities.get(position);
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int index) {
		return getCityItem(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions past the end fall back to type 0, so the result stays within the two types
		// declared below.
		return position < getCount() ? getCityItem(position).type : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AirportCityViewHolder holder;
		// A new row inflates the layout and stores its holder in the view tag; a recycled row
		// reads the holder back from the tag.
		if (convertView == null) {
			holder = new AirportCityViewHolder(this);
			convertView = inflater.inflate(R.layout.user_add_partner_citylist_item, null);
			holder.cityName = (TextView) convertView.findViewById(R.id.city_name_text);
			holder.letterHeader = (TextView) convertView.findViewById(R.id.city_sort_key);
			convertView.setTag(holder);
		} else {
			holder = (AirportCityViewHolder) convertView.getTag();
		}
		AirportCityInfo item = cities.get(position);
		if (item != null) {
			// type 1 marks a letter section header
			if (item.type == 1) {
				// Both branches set both visibilities, because a recycled view may have last shown
				// the other kind of row.
				holder.cityName.setVisibility(View.GONE);
				holder.letterHeader.setVisibility(View.VISIBLE);
				holder.letterHeader.setText(cities.get(position).getFirstLetterPY().toUpperCase());
			} else {
				holder.letterHeader.setVisibility(View.GONE);
				holder.cityName.setVisibility(View.VISIBLE);
				holder.cityName.setText(cities.get(position).getCityName());
			}
		}
		return convertView;
	}

	/**
	 * Expects cities already grouped by first letter; each change of letter gets one header
	 * inserted before it.
	 */
	public void markSectionHeaders() {
		AirportCityInfo lastCity = null;
		for (int i = 0; i < this.getCount(); i++) {
			if (lastCity == null || !lastCity.getFirstLetterPY().equals(cities.get(i).getFirstLetterPY())) {
				AirportCityInfo countryInfo = new AirportCityInfo();
				countryInfo.type = 1;
				countryInfo.setFirstLetterPY(cities.get(i).getFirstLetterPY());
				// The insert shifts the city to i+1 and grows getCount, so the loop visits that
				// city next.
				cities.add(i, countryInfo);

				// Tracking the header makes the next city compare equal to it. For example, cities
				// with letters A, A, B become header A, A, A, header B, B, with headers at 0 and
				// 3.
				lastCity = cities.get(i);
			}
		}

		this.notifyDataSetChanged();
	}

	public void setCities(List<AirportCityInfo> cities) {
		this.cities = cities;
		this.notifyDataSetChanged();
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows cannot be clicked or selected.
		return getCityItem(position).type != 1;
	}

	@Override
	public boolean isSectionHeader(int position) {
		return position == 1;
	}

	/**
	 * Compares the uppercased first character of each entry with the letter code and returns the
	 * first index, or -1 when none matches. In the example above, 'B' gives 3.
	 */
	public int findPositionForLetter(int letter) {
		for (int i = 0; i < this.getCount(); i++) {
			if (cities.get(i).getFirstLetterPY().toUpperCase().charAt(0) == letter) {
				return i;
			}
		}
		return -1;
	}
}
