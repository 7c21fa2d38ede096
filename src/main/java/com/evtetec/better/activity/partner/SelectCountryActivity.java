/*
 * Country picker. onCreate opens the bundled city database, builds the adapter and the hot-country
 * header, and fills the grid from a string array. It then reads the country table into countries,
 * sorts it with CountryComparator and shows it in a pinned-section list. filterCountries narrows
 * the list for a search string and removes the header while a filter is active. An OK result for
 * request 266 is passed back unchanged as this activity's result.
 */
package com.evtetec.better.activity.partner;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.activity.partner.adapter.CountryAdapter;
import com.evtetec.better.activity.partner.adapter.CountrySelectAdapter;
import com.evtetec.better.model.CountryInfo;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.CityDatabase;
import com.evtetec.better.utils.CountryComparator;
import com.evtetec.better.widget.ErasableEditText;
import com.evtetec.better.discover.partner.widget.HotCityGridView;
import com.evtetec.better.widget.PinnedSectionListView;
import com.evtetec.better.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectCountryActivity extends BaseActivity2 {

    private View headerView;
    private TextView headerTitle;
    private HotCityGridView hotCityGrid;

    private CountrySelectAdapter hotCityAdapter;

    private ErasableEditText searchEditText;

    private String selectedCountryId;

    PinnedSectionListView listView;
    String countryTag;

    private SideBar sideBar;

    private List<CountryInfo> countries = new ArrayList<CountryInfo>();

    private CountryComparator pinyinComparator;

    /**
     * Both are set by filterCountries. For an empty filter, filteredCountries is the countries
     * list itself.
     */
    boolean isFiltering;
    List<CountryInfo> filteredCountries;
    
    List<CountryInfo> hotCountries;

    CountryAdapter countryAdapter;
    
    
    /**
     * With a null db nothing is read and the adapter is never set on listView, so the list stays
     * empty. The db is closed once the rows are read.
     */
    private void loadCountries(SQLiteDatabase db)
    {
        String sql = "select * from " + "country ";
        if (db != null) {
            Cursor cursor = db.rawQuery(sql, null);
            // On an empty table moveToFirst leaves the cursor after the last row, so the loop body
            // never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CountryInfo ctinfo = new CountryInfo();
                ctinfo.setCountryId(cursor.getString(cursor.getColumnIndex("countryID")));
                ctinfo.setCountryName(cursor.getString(cursor.getColumnIndex("countryName")));
                ctinfo.setCountryNamePY(cursor.getString(cursor.getColumnIndex("countryNamePY")));
                ctinfo.setFirstLetterPY(cursor.getString(cursor.getColumnIndex("firstLetterPY")));
                ctinfo.type = 0;
                countries.add(ctinfo);
                cursor.moveToNext();
            }
            db.close();
            pinyinComparator = new CountryComparator ();
            // Sorting happens before markSectionHeaders, and countryAdapter must already exist, so
            // setupListViews has to run first.
            Collections.sort(countries,pinyinComparator);
            // The hot-country header is added in loadHotCountries, which onCreate calls before
            // this setAdapter.
            listView.setAdapter(countryAdapter);
            countryAdapter.markSectionHeaders();
        }
    }
    
    /**
     * Needs the views from createContentView. It also creates countryAdapter and headerView, which
     * loadHotCountries and loadCountries both use.
     */
    private void setupListViews()
    {
        countryAdapter = new CountryAdapter(this, countries);
        
        headerView = inflateView(R.layout.airport_select_header, null);
        headerTitle = (TextView) headerView.findViewById(R.id.hot_city_header_tag);
        headerTitle.setText(R.string.hot_countries);

        hotCityGrid = (HotCityGridView) headerView.findViewById(R.id.hotcity_gridview);
        
         searchEditText.addTextChangedListener(new SelectCountryTextWatcher(this));
         searchEditText.setClearTextListener(new  SelectCountryBackListener(this));
        listView.setOnItemClickListener(new SelectCountryItemClickListener(this));
        sideBar.setOnTouchingLetterChangedListener(new SelectCountrySectionListener(this));
        
        listView.setOnScrollListener(new SelectCountryScrollListener(this));
    }
    
    final void filterCountries(String filterStr)
    {
         filteredCountries = new ArrayList<CountryInfo>();
         // An empty filter restores the full list. The header is added back only when hot
         // countries exist and no header is attached, which avoids adding it twice.
         if (TextUtils.isEmpty(filterStr)) {
             filteredCountries = countries;
             isFiltering = false;
             if(hotCountries != null && listView.getHeaderViewsCount() == 0)
                listView.addHeaderView(headerView);
         } else {
             listView.removeHeaderView(headerView);
             filteredCountries.clear();
             for (CountryInfo city : countries) {
                 String name = city.getCountryName();
                 String code = city.getFirstLetterPY();
                 String py = city.getCountryNamePY();
                 // Rows with an empty name never match. The name is matched against the raw input,
                 // while the first-letter and full pinyin fields are matched against the
                 // lowercased input: "ZG" can match a first-letter value "zg", but only a name
                 // containing "ZG" itself.
                 if (!TextUtils.isEmpty(name)) {
                     if (name.contains(filterStr.toString()) || code.contains(filterStr.toString().toLowerCase())
                             || py.contains(filterStr.toString().toLowerCase())) {
                         filteredCountries.add(city);
                     }
                 }
            }
            isFiltering = true;
        }
        countryAdapter.setCountries(filteredCountries);
    }
    
    private void loadHotCountries() {
        // Each entry is split on "_" into an id and a name: "12_Name" gives id 12 and name Name.
        // An entry without "_" throws ArrayIndexOutOfBoundsException, and text after a second "_"
        // is dropped.
        String[] hotCityString = getResources().getStringArray(R.array.hot_country_cn);

        hotCountries = new ArrayList<CountryInfo>();
        for (int i = 0; i < hotCityString.length; i++) {
            String[] city = hotCityString[i].split("_");
            CountryInfo cinfo = new CountryInfo();
            cinfo.setCountryId(city[0]);
            cinfo.setCountryName(city[1]);

            hotCountries.add(cinfo);
        }

        hotCityAdapter = new CountrySelectAdapter(this, hotCountries);
        hotCityGrid.setAdapter(hotCityAdapter);
        // Adds the header before loadCountries calls setAdapter.
        listView.addHeaderView(headerView);
        hotCityAdapter.setOnItemClickListener(new SelectCountryChoiceListener(this));
    }
 
    @Override
    protected View createContentView() {
        // Only finds the views here; setupListViews in onCreate attaches their listeners.
        final View view = inflateView(R.layout.activity_select_city, null);

        searchEditText = (ErasableEditText) view.findViewById(R.id.searchEditText);
        listView = (PinnedSectionListView) view.findViewById(R.id.city_listview);
        sideBar = (SideBar) view.findViewById(R.id.sideBar);

        return view;
    }

    @Override
    protected void onLeftClick(View view) {
        AppUtils.hideKeyboard(this);
        super.onLeftClick(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent presentData) {
        if (resultCode == RESULT_OK) {
            // Only an OK result for request 266 is used. Its extras are copied into a new intent,
            // returned as this activity's result, and the picker closes.
            if (266 == requestCode) {
                
                Intent data = new Intent();
                data.putExtras(presentData.getExtras());
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    CountryInfo selectedCountry;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the lists are built.
        selectedCountryId =  getIntent().getStringExtra("countryid");
        countryTag = getIntent().getStringExtra("countrytag");

        setTitleText(R.string.activity_select_country_title);
        // searchEditText is used right after super.onCreate, so createContentView must have run by then.
        searchEditText.setHint(R.string.select_country_search_hint);
        // The database is opened before the adapters exist but read only in loadCountries, after
        // setupListViews and loadHotCountries.
        SQLiteDatabase db = CityDatabase.openCityDatabase(this, R.raw.target);
        setupListViews();
        loadHotCountries();
        loadCountries(db);
    }
}
