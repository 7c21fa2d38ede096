/*
 * Lets the user pick a city from a bundled SQLite city table, as either a departure or a
 * destination. onCreate reads the country id and a "from" tag from the intent, sets the title and
 * hint, and opens the database. It then wires the listeners in setUpViews, loads hot cities into a
 * grid header, and loads all cities of the country into a sorted pinned-section list. Each search
 * edit goes through filterCities, which narrows allCities and swaps the header out or back in. For
 * departures, both queries are fixed to country "86" whatever id the intent carries.
 */
package com.evtetec.better.discover.partner.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evtetec.better.R;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.CityComparator;
import com.evtetec.better.common.utils.DatabaseHelper;
import com.evtetec.better.common.widget.PinnedSectionListView;
import com.evtetec.better.common.widget.SideBar;
import com.evtetec.better.discover.partner.adapter.AirportCityAdapter;
import com.evtetec.better.discover.partner.adapter.HotCityAdapter;
import com.evtetec.better.discover.partner.model.AirportCityInfo;
import com.evtetec.better.discover.partner.widget.ErasableEditText;
import com.evtetec.better.discover.partner.widget.HotCityGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AirportCityActivity extends BaseActivity2 {

	/**
	 * True while a non-empty search text is applied; filterCities sets and clears it.
	 */
	boolean isFiltering;
	private ErasableEditText searchEditText;
	PinnedSectionListView cityListView;
	private HotCityGridView hotCityGridView;
	AirportCityInfo selectedCity;
	private SideBar sideBar;
	private String countryId;
	private boolean isFromDeparture; // 当前输入的是出发flag = true, flag =
										// false是目的地
	List<AirportCityInfo> hotCities, filteredCities;
	/**
	 * Filled once by loadAllCities and then sorted; the adapter is built over this same list in
	 * setUpViews.
	 */
	private List<AirportCityInfo> allCities = new ArrayList<AirportCityInfo>();
	AirportCityAdapter cityAdapter;
	private View hotCityHeader;

	@Override
	protected View createView() {
		View view = inflateView(R.layout.activity_airportcity, null);
		searchEditText = (ErasableEditText) view.findViewById(R.id.search);
		cityListView = (PinnedSectionListView) view
				.findViewById(R.id.city_list);
		cityListView.setShadowVisible(false);
		sideBar = (SideBar) view.findViewById(R.id.side_bar);
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// For a departure an empty id falls back to "86"; for a destination the id is used as it
		// comes, and an empty one makes loadHotCities skip.
		countryId = getIntent().getStringExtra("countryid");
		String countryTag = getIntent().getStringExtra("countrytag");
		if (countryTag.equals("from")) {
			if (TextUtils.isEmpty(countryId)) {
				countryId = "86";
			}
			isFromDeparture = true;
			setTitleText(R.string.flight_from_departure);
			searchEditText.setHint(R.string.flight_search);
		} else {
			isFromDeparture = false;
			setTitleText(R.string.flight_to_desination);
			searchEditText.setHint(R.string.flight_search2);
		}
		// The order matters: the load methods use the header, grid and adapter created in
		// setUpViews, and loadAllCities closes the database, so it must stay the last user of it.
		SQLiteDatabase database = DatabaseHelper.openDatabase(this,
				R.raw.flight_city_global);
		setUpViews();
		loadHotCities(database, countryId);
		loadAllCities(database);
	}

	private void setUpViews() {
		cityAdapter = new AirportCityAdapter(this, allCities);
		hotCityHeader = inflateView(R.layout.header_hot_city, null);
		hotCityGridView = (HotCityGridView) hotCityHeader
				.findViewById(R.id.grid);
		searchEditText.addTextChangedListener(new SearchTextWatcher(this));
		searchEditText.setClearTextListener(new ClearTextListener(this));
		cityListView.setOnItemClickListener(new CityItemClickListener(this));
		sideBar.setOnTouchingLetterChangedListener(new SideBarTouchListener(
				this));
		cityListView.setOnScrollListener(new CityListScrollListener(this));
	}

	/**
	 * Matching example for content "Bei": a city is kept if its Chinese name contains "Bei", or
	 * its JP or pinyin name starts with "bei", or its English name contains "bei". Only the typed
	 * text is lowercased; the stored fields are compared as they are.
	 */
	final void filterCities(final String content) {
		filteredCities = new ArrayList<AirportCityInfo>();
		// Empty text restores the full list, but the header comes back only if hot cities were
		// loaded.
		if (TextUtils.isEmpty(content)) {
			filteredCities = allCities;
			isFiltering = false;
			if (hotCities != null) {
				cityListView.addHeaderView(hotCityHeader);
			}
		} else {
			cityListView.removeHeaderView(hotCityHeader);
			filteredCities.clear();
			for (AirportCityInfo compareCity : allCities) {
				String cityName = compareCity.getCityName();
				String cityBpmf = compareCity.getCityNameJP();
				String cityNameEN = compareCity.getCityNameEN();
				// Cities with a null Chinese name never match any search.
				if (cityName != null
						&& (cityName.contains(content)
								|| (!TextUtils.isEmpty(cityBpmf) && cityBpmf
										.startsWith(content.toLowerCase()))
								|| compareCity.getCityNamePY().startsWith(
										content.toLowerCase()) || (!TextUtils
								.isEmpty(cityNameEN) && cityNameEN
								.contains(content.toLowerCase())))) {
					filteredCities.add(compareCity);
				}
			}
			isFiltering = true;
		}
		// The adapter receives either the shared allCities list itself or the newly built filtered
		// list.
		cityAdapter.updateData(filteredCities);
	}

	/**
	 * The guard tests the countryId field rather than the parameter; onCreate passes that same
	 * field in as country.
	 */
	private void loadHotCities(SQLiteDatabase database, String country) {
		if (database != null && !TextUtils.isEmpty(countryId)) {
			String sqlQuery = "select * from hot_city where countryID = ?";
			String[] selectionArgs = new String[] { country };
			// Departure hot cities use a fixed literal query with no bind arguments, so the
			// country parameter is ignored.
			if (isFromDeparture) {
				// 目前热门城市只放出发国内城市
				sqlQuery = "select * from hot_city where countryID = '86' ";
				selectionArgs = null;
			}
			Cursor hotCityCursor = database.rawQuery(sqlQuery, selectionArgs);
			hotCityCursor.moveToFirst();
			// The grid adapter, the header and the click listener are set up only when at least
			// one hot city row exists.
			if (hotCityCursor.getCount() > 0) {
				hotCities = new ArrayList<AirportCityInfo>();
				while (!hotCityCursor.isAfterLast()) {
					AirportCityInfo hotCity = new AirportCityInfo();
					int cityId = hotCityCursor.getColumnIndex("cityID");
					hotCity.setCityId(hotCityCursor.getString(cityId));
					int cityName = hotCityCursor.getColumnIndex("cityName");
					hotCity.setCityName(hotCityCursor.getString(cityName));
					// This local countryId hides the field for the rest of the loop body.
					int countryId = hotCityCursor.getColumnIndex("countryID");
					hotCity.setCountyId(hotCityCursor.getString(countryId));
					int countryName = hotCityCursor
							.getColumnIndex("countryName");
					hotCity.setCountryName(hotCityCursor
							.getString(countryName));
					hotCities.add(hotCity);
					hotCityCursor.moveToNext();
				}
				hotCityCursor.close();
				HotCityAdapter hotCityAdapter = new HotCityAdapter(this,
						hotCities);
				hotCityGridView.setAdapter(hotCityAdapter);
				// The header is added here, before loadAllCities later calls setAdapter on the
				// list.
				cityListView.addHeaderView(hotCityHeader); // 设置热门城市
				hotCityAdapter.setOnCityClickListener(new HotCityClickListener(this));
			}
		}
	}

	private void loadAllCities(SQLiteDatabase database) {
		if (database != null) {
			// "distinct" folds rows that repeat the same city fields into one entry.
			String sqlQuery = "select distinct cityID,cityName,cityNamePY,cityNameJP,cityNameEN,firstLetterPY from flight_city_global where countryID = ?";
			String[] selectionArgs = new String[] { String.valueOf(countryId) };
			if (isFromDeparture) {
				sqlQuery = "select distinct cityID,cityName,cityNamePY,cityNameJP,cityNameEN,firstLetterPY from flight_city_global where countryID = '86'";
				selectionArgs = null;
			}
			Cursor cityCursor = database.rawQuery(sqlQuery, selectionArgs);
			cityCursor.moveToFirst();
			while (!cityCursor.isAfterLast()) {
				AirportCityInfo city = new AirportCityInfo();
				int cityId = cityCursor.getColumnIndex("cityID");
				city.setCityId(cityCursor.getString(cityId));
				int cityName = cityCursor.getColumnIndex("cityName");
				city.setCityName(cityCursor.getString(cityName));
				int cityNamePY = cityCursor.getColumnIndex("cityNamePY");
				city.setCityNamePY(cityCursor.getString(cityNamePY));
				int cityNameJP = cityCursor.getColumnIndex("cityNameJP");
				city.setCityNameJP(cityCursor.getString(cityNameJP));
				int cityNameEN = cityCursor.getColumnIndex("cityNameEN");
				city.setCityNameEN(cityCursor.getString(cityNameEN));
				// The country id stored on each city follows the same branch as the query, so
				// departure cities always carry "86".
				if(isFromDeparture){
					city.setCountyId("86");
				}else{
					city.setCountyId(this.countryId);
				}
				int firstLetter = cityCursor.getColumnIndex("firstLetterPY");
				city.setFirstLetterPY(cityCursor.getString(firstLetter));
				city.type = 0;
				allCities.add(city);
				cityCursor.moveToNext();
			}
			cityCursor.close();
			// The database is closed here, after both loads have used it.
			database.close();
			CityComparator cityComparator = new CityComparator();
			// Sorting happens before the adapter is attached, so the first list shown already
			// follows CityComparator's order.
			Collections.sort(allCities, cityComparator);
			cityListView.setAdapter(cityAdapter);
			cityAdapter.refresh();
		}
	}

	@Override
	protected void onViewCreated(View view) {
		// The soft keyboard is hidden before the base class handles the new view.
		AppUtils.hideSoftInput(this);
		super.onViewCreated(view);
	}
}
