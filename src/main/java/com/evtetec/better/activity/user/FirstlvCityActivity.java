/*
 * Lets the user pick a location, either from a list of top-level regions or from the device's
 * current network location. The choice is written into the shared AppConfig2.currentUser. The list
 * comes from RegionLoader. A region with children opens SecondlvCityActivity with request code 8,
 * and an OK result from it closes this screen too. AMap location callbacks fill cityName,
 * countryName and provinceName and enable the current-location row, whose click copies those names
 * into currentUser. onPause removes the location updates and destroys the proxy.
 */
package com.evtetec.better.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.activity.user.adapter.RegionListAdapter;
import com.evtetec.better.model.Region;
import com.evtetec.better.model.Region.RegionLevel;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.RegionLoader;

import java.io.IOException;
import java.util.ArrayList;

public class FirstlvCityActivity extends BaseActivity2 implements
		AMapLocationListener, AdapterView.OnItemClickListener, View.OnClickListener {

	private LocationManagerProxy mLocationManagerProxy;
	private LinearLayout enterNewCityView;
	private ListView firstlvcityListView;
	private TextView firstlvcitytextview;
	private String provinceName;
	private String countryName;
	private String cityName;
	private Region selectedRegion;

	private void startLocation() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		mLocationManagerProxy.setGpsEnable(false);
		// Requests network-based ("lbs") updates only, with GPS off, a minimum interval of 60 000
		// ms and a minimum distance of 15 m.
		mLocationManagerProxy.requestLocationData("lbs", 60*1000, 15, this);
	}
	
	@Override
	protected View createContentView() {
		View contentView = inflateView(R.layout.activity_first_city, null);
		setTitleText(R.string.title_activity_select_city);
		enterNewCityView = (LinearLayout) contentView.findViewById(R.id.fgm_first_city_layout);
		enterNewCityView.setOnClickListener(this);
		firstlvcitytextview = (TextView) contentView.findViewById(R.id.firstlvcitytextview);
		firstlvcityListView = (ListView) contentView.findViewById(R.id.firstlvcity_listview);
		firstlvcityListView.setOnItemClickListener(this);
		// The row stays disabled until onLocationChanged gets a successful fix.
		enterNewCityView.setEnabled(false);
		startLocation();
		// If the region data can't be read, the list stays empty and only the stack trace is
		// printed.
		try {
			ArrayList<Region> provinceRegions = RegionLoader.loadRegions(this,
					RegionLevel.LevelOne, null);
			RegionListAdapter provinceAdapter = new RegionListAdapter(this,
					provinceRegions);
			firstlvcityListView.setAdapter(provinceAdapter);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return contentView;
	}

	@Override
	protected void onPause() {
		super.onPause();
		 mLocationManagerProxy.removeUpdates(this);
         mLocationManagerProxy.destroy();  
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An OK result for request 8 means the location is already stored, so this screen closes
		// as well.
		if (requestCode == 8 && resultCode == Activity.RESULT_OK) {		
			this.finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectedRegion = (Region) parent.getAdapter().getItem(position);
		// A list pick stores only city, plus areakey for regions with children; country and
		// province are not set here.
		AppConfig2.currentUser.clean();
		if(selectedRegion.isHasChild()){
			AppConfig2.currentUser.areakey = selectedRegion.getAreaKey();
			AppConfig2.currentUser.city = selectedRegion.getAreaValue();
			AppUtils.startActivityForResult2(this, SecondlvCityActivity.class, 8);
		}else{
			AppConfig2.currentUser.city = selectedRegion.getAreaValue();
			finish();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// An error code of 0 marks a successful fix. A null location or any other code is only
		// logged.
		if (location != null && location.getAMapException().getErrorCode() == 0) {
			if(location.getCity()!=null){ 
				cityName=location.getCity()+"";
	 		}
	 		if(location.getCountry() != null){
	 			countryName=location.getCountry()+"";
	 		}
	 		if(location.getProvince() != null){
	 			provinceName=location.getProvince()+"";
	 		}
	 		// The raw getters are joined with string concatenation, so a missing part shows as the
	 		// text "null".
	 		firstlvcitytextview.setText(location.getCountry()+" "+location.getCity()+" "+location.getDistrict());
			enterNewCityView.setEnabled(true);
		} else {
			Log.e("AmapErr","Location ERR:" + (location == null ? "null" : location.getAMapException().getErrorCode()));
		}
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fgm_first_city_layout:
			// This can only run after a successful fix, because that is when the row is enabled.
			if(cityName != null){
				// Only non-null parts overwrite what is already there.
				AppConfig2.currentUser.city= cityName;
			}
			if(countryName != null){
				AppConfig2.currentUser.country= countryName;
			}
			if(provinceName != null){
				AppConfig2.currentUser.province= provinceName;
			}
			finish();
			break;
		}
	}
}
