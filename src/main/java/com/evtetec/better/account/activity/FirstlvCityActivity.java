/*
 * Lets the user pick a region from a list or take the current location, and hands the choice back
 * to the caller as a RegionInfo under "extra_region_info". createView loads either second-level
 * regions filtered by "CN_" (when started with "isFromAddress") or first-level regions, and starts
 * a location lookup. Tapping a region that has children opens the next picker with request code 8.
 * onActivityResult passes that picker's RegionInfo straight up as this screen's result. A leaf
 * region or a location tap returns at once, and one regionInfo object collects fields across taps.
 */
package com.evtetec.better.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.evtetec.better.R;
import com.evtetec.better.account.adapter.RegionAdapter;
import com.evtetec.better.account.model.Region;
import com.evtetec.better.account.model.Region.RegionLevel;
import com.evtetec.better.account.model.RegionInfo;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.LocationHelper;
import com.evtetec.better.common.utils.RegionLoader;

import java.io.IOException;
import java.util.ArrayList;

public class FirstlvCityActivity extends BaseActivity2 implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * The item tapped last, read back from the adapter at the tapped position.
	 */
	private Region selectedRegion;
	/**
	 * Read once from the intent; it decides both which list is loaded and which picker follows a
	 * region with children.
	 */
	private boolean fromAddress;

	/**
	 * Stays null until a location is stored; while null, a tap on the location row does nothing.
	 */
	AMapLocation location;
	private ListView cityListView;
	LinearLayout locationLayout;
	TextView locationText;
	LocationHelper locationHelper;

	/**
	 * One object reused for every tap, so a field set by an earlier pick stays unless a later
	 * branch overwrites it.
	 */
	private RegionInfo regionInfo = new RegionInfo();

	@Override
	protected View createView() {
		fromAddress = getIntent().getBooleanExtra("isFromAddress", false);
		View view = inflateView(R.layout.activity_city_first, null);
		setHeaderTitle(R.string.location);
		bindViews(view);
		// If loading throws IOException the list gets no adapter and stays empty, but the location
		// row still works.
		try {
			ArrayList<Region> regions;
			if (fromAddress) {
				regions = RegionLoader.load(this, RegionLevel.LevelTwo,
						"CN_");
			} else {
				regions = RegionLoader.load(this, RegionLevel.LevelOne,
						null);
			}
			RegionAdapter adapter = new RegionAdapter(this, regions);
			cityListView.setAdapter(adapter);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The helper is kept in a field so onDestroy can stop it.
		locationHelper = new LocationHelper(this);
		locationHelper.locate(new CityLocationCallback(this));
		return view;
	}

	private void bindViews(View view) {
		locationLayout=(LinearLayout) view.findViewById(R.id.location_layout);
		locationText=(TextView) view.findViewById(R.id.location_textview);
		cityListView = (ListView) view.findViewById(R.id.city_listview);
		cityListView.setOnItemClickListener(this);
		locationLayout.setOnClickListener(this);
		// The location row starts disabled.
		locationLayout.setEnabled(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectedRegion = (Region) parent.getAdapter().getItem(position);
		if (selectedRegion.isHasChild()) {
			regionInfo.setAreakey(selectedRegion.getAreaKey());
			// In address mode the list holds regions under China, so the country is fixed to the
			// china string, the pick becomes the province, and the third-level picker follows.
			if (fromAddress) { 
				regionInfo.setCountry(getString(R.string.china));
				regionInfo.setProvince(selectedRegion.getAreaValue());
				Bundle bundle = new Bundle();
				bundle.putParcelable("extra_region_info",
						regionInfo);
				AppUtils.startActivityForResult(this, ThirdlvCityActivity.class,
						bundle, 8);

			} else {
				// Otherwise the pick is a country and the second-level picker follows.
				regionInfo.setCountry(selectedRegion.getAreaValue());
				Bundle bundle = new Bundle();
				bundle.putParcelable("extra_region_info",
						regionInfo);
				AppUtils.startActivityForResult(this, SecondlvCityActivity.class,
						bundle, 8);
			}
		} else {
			// A leaf returns at once; the area key is not set in this branch, so any key from an
			// earlier pick remains.
			regionInfo.setCountry(selectedRegion.getAreaValue());
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putParcelable("extra_region_info",
					regionInfo);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
		// Runs for every item tap, after any of the branches above.
		regionInfo.setIsLocation(false);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.location_layout:
			if (location != null) {
				regionInfo.setCountry(location.getCountry());
				regionInfo.setProvince(location.getProvince());
				regionInfo.setCity(location.getDistrict());
				regionInfo.setLatitude(String.valueOf(location.getLatitude()));
				regionInfo.setLongitude(String.valueOf(location.getLongitude()));
				regionInfo.setIsLocation(true);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putParcelable("extra_region_info",
						regionInfo);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Code 8 is the child picker; its RegionInfo replaces ours and is returned unchanged, so
		// the caller gets one result. If the child is cancelled, this screen stays open.
		if(requestCode==8&&resultCode==RESULT_OK){
			regionInfo = (RegionInfo) data.getParcelableExtra("extra_region_info");
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putParcelable("extra_region_info",
					regionInfo);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the location lookup started in createView.
		locationHelper.stop();
	}
}
