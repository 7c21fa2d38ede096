/*
 * Lets the user choose a region, either from a first-level list loaded by RegionLoader or from the
 * device's current location found through AMap network positioning. The choice is written into
 * AppConfig.userSession, where EditUserProfileActivity reads it on resume. Regions with children
 * open SecondlvCityActivity with request code 8. An OK result from it closes this screen as well.
 * The located-area row stays disabled until a successful fix arrives.
 */
package com.evtetec.better.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.adapter.CityAdapter;
import com.evtetec.better.model.Region;
import com.evtetec.better.model.Region.RegionLevel;
import com.evtetec.better.utils.AppConfig;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.RegionLoader;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 使用高德地图定位读取当地地址
 */
public class FirstlvCityActivity extends BaseActivity2 implements
        OnClickListener, OnItemClickListener, AMapLocationListener {

    private LinearLayout areaLayout;
    private ListView cityList;

    private TextView myAreaView;

    private Region selectedRegion;

    /**
     * Values from the latest successful fix; each is replaced only by a non-null value and copied
     * to the session when the area row is tapped.
     */
    private String country;
    private String city;
    private String province;

    private LocationManagerProxy locationManager;

    /**
     * Requests "lbs" network location with GPS off, passing 60000 ms and 15 as the time and
     * distance arguments, with this activity as listener.
     */
    private void startLocating() {
        locationManager = LocationManagerProxy.getInstance(this);

        locationManager.setGpsEnable(false);

        locationManager.requestLocationData("lbs",
                60 * 1000, 15, this);
    }

    private void bindViews(View view) {
        areaLayout = (LinearLayout) view.findViewById(R.id.ll_area);
        
        myAreaView = (TextView) view.findViewById(R.id.myarea);

        cityList = (ListView) view.findViewById(R.id.lv_city);
        cityList.setOnItemClickListener(this);

        areaLayout.setOnClickListener(this);
        // Enabled only once onLocationChanged receives a fix with error code 0.
        areaLayout.setEnabled(false);

    }

    @Override
    protected View initContentView() {
        View view = inflate(R.layout.citylist, null);
        setTitle(R.string.region);
        bindViews(view);
        startLocating();

        // If loading fails, the trace is printed and the list gets no adapter.
        try {
            ArrayList<Region> regions = RegionLoader.loadRegions(this,
                    RegionLevel.LevelOne, null);
            CityAdapter adapter = new CityAdapter(this, regions);
            cityList.setAdapter(adapter);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 8 matches the code used in onItemClick; when the second level succeeds, this screen
        // closes too and the user returns to the profile.
        if (requestCode == 8 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_area:
            // Only located values that are non-null overwrite the session; the others keep
            // whatever the session already holds.
            if (city != null) {
                AppConfig.userSession.city = city;
            }

            if (country != null) {
                AppConfig.userSession.country = country;
            }

            if (province != null) {
                AppConfig.userSession.province = province;
            }

            finish();
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        selectedRegion = (Region) ((Adapter) parent.getAdapter())
                .getItem(position);
        // The session is cleaned before the new pick is written. A region with children stores its
        // key and value and opens the second level; a leaf stores only the city value and
        // finishes.
        AppConfig.userSession.clean();

        if (selectedRegion.isHasChild()) {
            AppConfig.userSession.areakey = selectedRegion.getAreaKey();
            AppConfig.userSession.city = selectedRegion.getAreaValue();
            AppUtils.startActivityForResult(this, SecondlvCityActivity.class, 8);
        } else {
            AppConfig.userSession.city = selectedRegion.getAreaValue();
            finish();
        }
    }

    @Override
    public void onLocationChanged(Location arg0) {
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 0 is treated as success; any other code, or a null location, is only logged.
        if (amapLocation != null
                && amapLocation.getAMapException().getErrorCode() == 0) {

            if (amapLocation.getCity() != null) {
                city = amapLocation.getCity();
            }

            if (amapLocation.getCountry() != null) {
                country = amapLocation.getCountry();
            }

            if (amapLocation.getProvince() != null) {
                province = amapLocation.getProvince();
            }

            // Shows country, city and district separated by spaces.
            myAreaView.setText(new StringBuilder()
                    .append(amapLocation.getCountry()).append(" ")
                    .append(amapLocation.getCity()).append(" ")
                    .append(amapLocation.getDistrict()));

            areaLayout.setEnabled(true);
        } else {
            Log.e("AmapErr", "Location ERR:"
                    + (amapLocation == null ? "null"
                            : amapLocation.getAMapException().getErrorCode()));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops updates and destroys the proxy when the screen is paused.
        locationManager.removeUpdates(this);
        locationManager.destroy();
    }

    @Override
    public void onProviderDisabled(String arg0) {
    }

    @Override
    public void onProviderEnabled(String arg0) {
    }

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
    }
}
