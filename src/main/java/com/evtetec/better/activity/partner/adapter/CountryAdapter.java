/*
 * Supplies rows for a country list split into sections by first pinyin letter, where each entry is
 * either a country or a letter header. markSectionHeaders inserts a header into the shared list
 * before each run of countries with the same letter. getView then shows either the letter or the
 * country name on one shared layout. Header rows are disabled for clicks. findPositionForLetter
 * maps a letter to the first matching row, which is the header once headers exist.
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
import com.evtetec.better.widget.SectionAdapter;

import java.util.List;

public class CountryAdapter extends BaseAdapter implements SectionAdapter {
	private Context context;

	private LayoutInflater inflater;
	/**
	 * The caller's list is kept and changed in place by markSectionHeaders; setCountries swaps in
	 * another list.
	 */
	private List<CountryInfo> countries;

	public CountryAdapter(Context context, List<CountryInfo> list) {
		super();
		this.context = context;
		this.countries = list;
		inflater = LayoutInflater.from(context);
	}

	public CountryInfo getCountryItem(int position) {
		return countries.get(position);
	}

	@Override
	public int getCount() {
		return countries.size();
	}

	@Override
	public Object getItem(int index) {
		return getCountryItem(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions past the end fall back to type 0, so the result stays within the two types
		// declared below.
		return position < getCount() ? getCountryItem(position).type : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CountryViewHolder holder;
		// A new row inflates the layout and stores its holder in the view tag; a recycled row
		// reads the holder back from the tag.
		if (convertView == null) {
			holder = new CountryViewHolder(this);
			convertView = inflater.inflate(R.layout.user_add_partner_citylist_item, null);
			holder.cityName = (TextView) convertView.findViewById(R.id.city_name_text);
			holder.countryName = (TextView) convertView.findViewById(R.id.city_sort_key);
			convertView.setTag(holder);
		} else {
			holder = (CountryViewHolder) convertView.getTag();
		}
		CountryInfo item = countries.get(position);
		if (item != null) {
			// type 1 marks a letter section header
			if (item.type == 1) {
				// Both branches set both visibilities, because a recycled view may have last shown
				// the other kind of row.
				holder.cityName.setVisibility(View.GONE);
				holder.countryName.setVisibility(View.VISIBLE);
				holder.countryName.setText(countries.get(position).getFirstLetterPY().toUpperCase());
			} else {
				holder.countryName.setVisibility(View.GONE);
				holder.cityName.setVisibility(View.VISIBLE);
				holder.cityName.setText(countries.get(position).getCountryName());
			}
		}
		return convertView;
	}

	/**
	 * Expects countries already grouped by first letter; each change of letter gets one header
	 * inserted before it.
	 */
	public void markSectionHeaders() {
		CountryInfo lastCountry = null;
		for (int i = 0; i < this.getCount(); i++) {
			if (lastCountry == null || !lastCountry.getFirstLetterPY().equals(countries.get(i).getFirstLetterPY())) {
				CountryInfo countryInfo = new CountryInfo();
				countryInfo.type = 1;
				countryInfo.setFirstLetterPY(countries.get(i).getFirstLetterPY());
				// The insert shifts the country to i+1 and grows getCount, so the loop visits that
				// country next.
				countries.add(i, countryInfo);

				// Tracking the header makes the next country compare equal to it. For example,
				// letters C, C, D become header C, C, C, header D, D, with headers at 0 and 3.
				lastCountry = countries.get(i);
			}
		}

		this.notifyDataSetChanged();
	}

	public void setCountries(List<CountryInfo> countries) {
		this.countries = countries;
		this.notifyDataSetChanged();
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows cannot be clicked or selected.
		return getCountryItem(position).type != 1;
	}

	@Override
	public boolean isSectionHeader(int position) {
		return position == 1;
	}

	/**
	 * Compares the uppercased first character of each entry with the letter code and returns the
	 * first index, or -1 when none matches. In the example above, 'D' gives 3.
	 */
	public int findPositionForLetter(int letter) {
		for (int i = 0; i < this.getCount(); i++) {
			if (countries.get(i).getFirstLetterPY().toUpperCase().charAt(0) == letter) {
				return i;
			}
		}
		return -1;
	}
}
