/*
 * Lets the user pick an airport city for either the departure side (intent tag "from") or the
 * arrival side of one country, with a hot-city grid on top and a searchable, sorted, sectioned
 * list below. onCreate reads the intent extras, wires views and listeners, then fills hot cities
 * and all cities from a bundled SQLite database, closing it after the second query. Typing in the
 * search box goes through filterCities, which narrows allCities into filteredCities and hands that
 * list to cityAdapter. The hot-city header is shown only while the search text is empty. Clicks,
 * the side letter bar and scrolling are handled by separate listener classes that receive this
 * activity.
 */
package com.evtetec.better.activity.partner;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.activity.partner.adapter.AirportCityAdapter;
import com.evtetec.better.activity.partner.adapter.AirportCitySelectAdapter;
import com.evtetec.better.model.AirportCityInfo;
import com.evtetec.better.utils.AirportCityComparator;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.CityDatabase;
import com.evtetec.better.widget.ErasableEditText;
import com.evtetec.better.discover.partner.widget.HotCityGridView;
import com.evtetec.better.widget.PinnedSectionListView;
import com.evtetec.better.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择城市页
 * 
 */
public class AirportCityActivity extends BaseActivity2{

    /**
     * True only when the tag is "from"; both queries then use the fixed country "86" instead of
     * countryId.
     */
    private boolean isFromChina;
    private ErasableEditText searchBox;
    PinnedSectionListView cityListView;
    private SideBar sideBar;
    /**
     * Every city row of the chosen country, sorted in place; cityAdapter is built on this list and
     * every search scans it.
     */
    private List<AirportCityInfo> allCities = new ArrayList<AirportCityInfo>();

    /**
     * The list the adapter currently shows; after an empty search it is the very same object as
     * allCities.
     */
    List<AirportCityInfo> filteredCities;
    List<AirportCityInfo> hotCities;

    private AirportCitySelectAdapter hotCityAdapter;
    private HotCityGridView hotCityGrid;
    private View hotCityHeader;

    AirportCityAdapter cityAdapter;
    /**********************************
     * 国家ID
     **********************************/
    private String countryId;
    private String countryTag;
    /**********************************
     * 结果表示
     **********************************/
    boolean isSearching;
    private AirportCityComparator cityComparator;
    /**********************************
     * 选中的城市
     **********************************/
    AirportCityInfo selectedCity;

    @Override
    protected View createContentView() {
        View view = inflateView(R.layout.airport_city_main, null);
        searchBox = (ErasableEditText) view
                .findViewById(R.id.airport_city_erasable);
        cityListView = (PinnedSectionListView) view
                .findViewById(R.id.airport_city_listview);
        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        return view;
    }

    @Override
    protected void onLeftClick(View view) {
        AppUtils.hideKeyboard(this);
        super.onLeftClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        countryId = getIntent().getStringExtra("countryid");
        countryTag = getIntent().getStringExtra("countrytag");
        // In departure mode a missing countryId falls back to "86", which lets loadHotCities pass
        // its emptiness check; in arrival mode an empty id skips hot cities.
        if (countryTag.equals("from")) {
            if (TextUtils.isEmpty(countryId)) {
                countryId = "86";
            }
            isFromChina = true;
            setTitleText(R.string.airport_from);
            searchBox.setHint(R.string.airport_search_hint);
        } else {
            isFromChina = false;
            setTitleText(R.string.airport_to);
            searchBox.setHint(R.string.airport_search_hint2);
        }

        /** 数据库初始化 */
        SQLiteDatabase db = CityDatabase.openCityDatabase(
                AirportCityActivity.this,
                R.raw.airport_citydatabase);
        // Must run before both loaders: it creates cityAdapter, hotCityHeader and hotCityGrid,
        // which they use. loadHotCities must come before loadCities because loadCities closes the
        // database.
        initListeners();

        loadHotCities(db, countryId);
        loadCities(db);
    }

    /**
     * 载入对应国家的城市
     * 
     * @param db
     *            数据库
     */
    private void loadCities(SQLiteDatabase db) {
        if (db != null) {
            Cursor cursor = null;
            // Departure mode ignores countryId and queries the fixed country; arrival mode binds
            // countryId as a parameter.
            if (isFromChina) {
                cursor = db
                        .rawQuery(
                                "select distinct cityID,cityName,cityNamePY,cityNameJP,cityNameEN,firstLetterPY from flight_city_global where countryID = '86'",
                                null);
            } else {
                cursor = db
                        .rawQuery(
                                "select distinct cityID,cityName,cityNamePY,cityNameJP,cityNameEN,firstLetterPY from flight_city_global where countryID = ?",
                                new String[] { String.valueOf(countryId) });
            }
            cursor.moveToFirst();
            // An empty result adds no cities, but the list adapter is still attached below.
            while (!cursor.isAfterLast()) {
                AirportCityInfo cityInfo = new AirportCityInfo();
                cityInfo.setCityId(cursor.getString(cursor
                        .getColumnIndex("cityID")));
                cityInfo.setCityName(cursor.getString(cursor
                        .getColumnIndex("cityName")));
                cityInfo.setCityNamePY(cursor.getString(cursor
                        .getColumnIndex("cityNamePY")));
                cityInfo.setCityNameJP(cursor.getString(cursor
                        .getColumnIndex("cityNameJP")));
                cityInfo.setCityNameEN(cursor.getString(cursor
                        .getColumnIndex("cityNameEN")));
                // Each city carries the same country id the query used.
                if (isFromChina) {
                    cityInfo.setCountyId("86");
                } else {
                    cityInfo.setCountyId(countryId);
                }
                cityInfo.setFirstLetterPY(cursor.getString(cursor
                        .getColumnIndex("firstLetterPY")));
                cityInfo.type = 0;
                allCities.add(cityInfo);
                cursor.moveToNext();
            }
            // After this close the database cannot be queried again.
            db.close();

            /** 排序城市 */
            cityComparator = new AirportCityComparator();
            // Sorting changes allCities in place, the list the adapter already holds, before it is
            // attached and its section headers are marked.
            Collections.sort(allCities, cityComparator);
            /** 显示城市 */
            cityListView.setAdapter(cityAdapter);
            cityAdapter.markSectionHeaders();
        }
    }

    /**
     * 载入热门城市
     * 
     * @param db
     * @param countryID
     */
    private void loadHotCities(SQLiteDatabase db, String countryID) {
        // Checks the field countryId rather than the parameter; onCreate passes the field, so both
        // hold the same value.
        if (db != null && !TextUtils.isEmpty(countryId)) {
            Cursor cursor = null;
            if (isFromChina) {
                cursor = db.rawQuery("select * from hot_city where countryID = '86' ", null);
            } else {
                cursor = db.rawQuery("select * from hot_city where countryID = ?",
                        new String[] { countryID });
            }
            cursor.moveToFirst();
            // The grid adapter, header and click listener are set up only when rows exist;
            // otherwise hotCities stays null and filterCities never re-adds the header.
            if (cursor.getCount() > 0) {
                hotCities = new ArrayList<AirportCityInfo>();
                while (!cursor.isAfterLast()) {
                    AirportCityInfo cityInfo = new AirportCityInfo();
                    cityInfo.setCityId(cursor.getString(cursor
                            .getColumnIndex("cityID")));
                    cityInfo.setCityName(cursor.getString(cursor
                            .getColumnIndex("cityName")));
                    cityInfo.setCountyId(cursor.getString(cursor
                            .getColumnIndex("countryID")));
                    cityInfo.setCountryName(cursor.getString(cursor
                            .getColumnIndex("countryName")));
                    hotCities.add(cityInfo);
                    cursor.moveToNext();
                }
                hotCityAdapter = new AirportCitySelectAdapter(this, hotCities);
                hotCityGrid.setAdapter(hotCityAdapter);

                // The header is added here, before loadCities sets the list adapter.
                cityListView.addHeaderView(hotCityHeader);
                hotCityAdapter
                        .setOnItemClickListener(new AirportCityChoiceListener(this));
            }
        }
    }

    private void initListeners() {
        /** 初始化城市 */
        cityAdapter = new AirportCityAdapter(this, allCities);

        /** 热门城市头View */
        hotCityHeader = inflateView(R.layout.airport_city_welfare, null);
        hotCityGrid = (HotCityGridView) hotCityHeader
                .findViewById(R.id.airport_city_gridview);

        searchBox.addTextChangedListener(new SearchTextWatcher(this));
        searchBox.setClearTextListener(new AirportCityBackListener(this));
        /** 设置显示结果的联动 */
        cityListView.setOnItemClickListener(new AirportCityItemClickListener(
                this));

        /** 设置sidebar的按钮事件 */
        sideBar.setOnTouchingLetterChangedListener(new AirportCitySectionListener(
                this));
        cityListView.setOnScrollListener(new AirportCityScrollListener(this));
    }

    /**
     * An empty query restores the full list and the hot-city header; any other query keeps a city
     * when its name contains the query as typed, its Japanese name starts with the lower-cased
     * query, its pinyin starts with it, or its English name contains it. For example, "bei"
     * matches pinyin "beijing" by prefix, but "jing" matches it only through the English name
     * check, because pinyin must start with the query.
     */
    final void filterCities(String searchString) {
        filteredCities = new ArrayList<AirportCityInfo>();
        if (TextUtils.isEmpty(searchString)) {
            filteredCities = allCities;
            isSearching = false;
            // The header count check keeps the header from being added twice when several empty
            // queries arrive in a row.
            if (hotCities != null && cityListView.getHeaderViewsCount() == 0) {
                cityListView.addHeaderView(hotCityHeader);
            }
        } else {
            // During a search the header is removed so only matching rows are listed.
            cityListView.removeHeaderView(hotCityHeader);
            filteredCities.clear();
            for (AirportCityInfo city : allCities) {
                String ignoreCase = null;
                String name = city.getCityName();
                String jpName = city.getCityNameJP();
                String enName = city.getCityNameEN();
                /** 简体 */
                if (name != null) {
                    ignoreCase = name;
                }
                /** 汉字 */
                if (name != null && (ignoreCase.indexOf(searchString.toString()) != -1
                    /** 日文 */
                    || (!TextUtils.isEmpty(jpName) && jpName
                            .startsWith(searchString.toString().toLowerCase())
                    /** 拼音 */
                    || city.getCityNamePY().startsWith(
                            searchString.toString().toLowerCase())
                    || (!TextUtils.isEmpty(enName) && enName.contains(searchString
                            .toString().toLowerCase()))))) {
                    filteredCities.add(city);
                }
            }
            isSearching = true;
        }
        // The adapter gets a new list on every call, including the shared allCities on an empty
        // query.
        cityAdapter.setCities(filteredCities);
    }
}
