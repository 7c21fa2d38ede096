/*
 * Lets the user pick a country from the country table of a bundled SQLite database. Rows are read
 * once, sorted with CountryComparator and shown in a pinned-section list under a header grid of
 * hot countries taken from a string array. Typing filters the list by name or pinyin, and the
 * hot-country header is shown only while the search box is empty. When a child screen opened with
 * request 267 returns OK, its extras are passed back unchanged as this screen's result.
 */
package com.evtetec.better.discover.partner.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.CountryComparator;
import com.evtetec.better.common.utils.DatabaseHelper;
import com.evtetec.better.common.widget.PinnedSectionListView;
import com.evtetec.better.common.widget.SideBar;
import com.evtetec.better.discover.partner.adapter.CountryAdapter;
import com.evtetec.better.discover.partner.adapter.HotCityAdapter2;
import com.evtetec.better.discover.partner.model.CountryInfo;
import com.evtetec.better.discover.partner.widget.ErasableEditText;
import com.evtetec.better.discover.partner.widget.HotCityGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectCountryActivity extends BaseActivity2 {
	private ErasableEditText searchEdit;
	PinnedSectionListView countryList;
	private SideBar sideBar;
	CountryAdapter countryAdapter;
	List<CountryInfo> filteredCountries;
	List<CountryInfo> hotCountries;
	private CountryComparator pinyinComparator;
	/**
	 * Set by filterCountries: true while a non-empty keyword is applied.
	 */
	boolean isSearching;
	private View hotHeaderView;
	private TextView hotTitle;
	private HotCityGridView hotCityGrid;
	private HotCityAdapter2 hotCityAdapter;
	private String selectedCountryId;
	String selectedTag;
	CountryInfo selectedCountry;
	private List<CountryInfo> allCountries = new ArrayList<CountryInfo>();

	@Override
	protected View createContentView() {
		View contentView = inflateView(R.layout.a_inew_country, null);
		searchEdit = (ErasableEditText) contentView.findViewById(R.id.new_country_search_et);
		countryList = (PinnedSectionListView) contentView.findViewById(R.id.partner_country_list);
		countryList.setShadowVisible(false);
		sideBar = (SideBar) contentView.findViewById(R.id.new_country_sidrbar);
		return contentView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectedCountryId = getIntent().getStringExtra("countryid");
		selectedTag = getIntent().getStringExtra("countrytag");
		setTitleText(R.string.forg_country);
		searchEdit.setHint(R.string.new_country_search_hint);

		// A null database leaves allCountries empty, and loadCountries then never attaches the
		// adapter.
		SQLiteDatabase database = DatabaseHelper.openDatabase(this, R.raw.com_better_china);

		initAdapters();
		// Hot countries load first, so their header is added to the list before loadCountries
		// calls setAdapter.
		loadHotCities();
		loadCountries(database);
	}

	private void initAdapters() {
		countryAdapter = new CountryAdapter(this, allCountries);
		hotHeaderView = inflateView(R.layout.a_hot_city, null);
		hotTitle = (TextView) hotHeaderView.findViewById(R.id.hot_city_title);
		hotTitle.setText(R.string.common_hot_country_title);
		hotCityGrid = (HotCityGridView) hotHeaderView.findViewById(R.id.grid_hot_city);

		searchEdit.addTextChangedListener(new SearchTextWatcher2(this));
		searchEdit.setClearTextListener(new ClearTextListener2(this));
		countryList.setOnItemClickListener(new CountryItemClickListener(this));
		sideBar.setOnTouchingLetterChangedListener(new LetterChangeListener(this));
		countryList.setOnScrollListener(new CountryScrollListener(this));
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		if (arg1 == RESULT_OK && arg0 == 267) {
			Intent intentback = new Intent();
			intentback.putExtras(arg2.getExtras());
			setResult(RESULT_OK, intentback);
			finish();
		}
	}

	void filterCountries(String keyWord) {
		filteredCountries = new ArrayList<CountryInfo>();
		if (TextUtils.isEmpty(keyWord)) {
			// An empty keyword shares allCountries itself rather than a copy and puts the
			// hot-country header back.
			filteredCountries = allCountries;
			isSearching = false;
			if (hotCountries != null) {
				countryList.addHeaderView(hotHeaderView);
			}
		} else {
			countryList.removeHeaderView(hotHeaderView);
			filteredCountries.clear();
			for (CountryInfo countryInfo : allCountries) {
				String name = countryInfo.getCountryName();
				String py1 = countryInfo.getFirstLetterPY();
				String py2 = countryInfo.getCountryNamePY();
				if (TextUtils.isEmpty(name)) {
					continue;
				}
				// The name is matched against the keyword as typed, while both pinyin fields are
				// matched against the lower-cased keyword; for example, "ZG" matches a
				// firstLetterPY of "zg". Entries with an empty name are skipped.
				if (name.contains(keyWord) || py1.contains(keyWord.toLowerCase()) || py2.contains(keyWord.toLowerCase())) {
					filteredCountries.add(countryInfo);
				}
			}
			isSearching = true;
		}
		countryAdapter.setData(filteredCountries);
	}

	private void loadHotCities() {
		String[] hotCountriesArray = getResources().getStringArray(R.array.country_hot_array);
		hotCountries = new ArrayList<CountryInfo>();
		for (String countryItem : hotCountriesArray) {
			// Each array entry must hold the id and the name separated by an underscore, id first.
			String[] keyValue = countryItem.split("_");
			CountryInfo countryInfo = new CountryInfo();
			countryInfo.setCountryId(keyValue[0]);
			countryInfo.setCountryName(keyValue[1]);
			hotCountries.add(countryInfo);
		}
		hotCityAdapter = new HotCityAdapter2(this, hotCountries);
		hotCityGrid.setAdapter(hotCityAdapter);
		countryList.addHeaderView(hotHeaderView);
		hotCityAdapter.setOnItemClickListener(new HotCityClickListener2(this));
	}

	private void loadCountries(SQLiteDatabase database) {
		if (database != null) {
			// Columns are looked up by name, so the query depends only on those four columns
			// existing.
			Cursor finalCursor = database.rawQuery("select * from country ", null);
			finalCursor.moveToFirst();
			while (!finalCursor.isAfterLast()) {
				CountryInfo countryInfo = new CountryInfo();
				countryInfo.setCountryId(finalCursor.getString(finalCursor.getColumnIndex("countryID")));
				countryInfo.setCountryName(finalCursor.getString(finalCursor.getColumnIndex("countryName")));
				countryInfo.setCountryNamePY(finalCursor.getString(finalCursor.getColumnIndex("countryNamePY")));
				countryInfo.setFirstLetterPY(finalCursor.getString(finalCursor.getColumnIndex("firstLetterPY")));
				// Every country row gets type 0.
				countryInfo.type = 0;
				allCountries.add(countryInfo);
				finalCursor.moveToNext();
			}
			finalCursor.close();
			// The cursor and the database are both closed once all rows are copied, so the
			// database is read only once per creation.
			database.close();
			pinyinComparator = new CountryComparator();
			// Sorting happens before the adapter is attached, so the first display is already
			// ordered.
			Collections.sort(allCountries, pinyinComparator);
			countryList.setAdapter(countryAdapter);
			countryAdapter.refresh();
		}
	}

	@Override
	protected void onExit(View view) {
		// Hides the soft keyboard before the base class handles the exit.
		AppUtils.hideSoftInput(this);
		super.onExit(view);
	}
}
