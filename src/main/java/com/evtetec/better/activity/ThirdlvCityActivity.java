/*
 * Lists third-level regions whose keys start with the current session area key followed by an
 * underscore. Tapping a row stores that region's value in AppConfig.UserSession.country, then
 * returns RESULT_OK and closes the screen.
 */
package com.evtetec.better.activity;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.adapter.CityAdapter;
import com.evtetec.better.model.Region;
import com.evtetec.better.model.Region.RegionLevel;
import com.evtetec.better.utils.AppConfig;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.utils.RegionLoader;

import java.io.IOException;
import java.util.ArrayList;

public class ThirdlvCityActivity extends BaseActivity2 implements
		AdapterView.OnItemClickListener {

	private ListView cityList;
	private Region selectedRegion;

	@Override
	protected View createView() {
		View view = inflateView(R.layout.citylist, null);
		setHeaderTitle(R.string.region);
		initViews(view);
		try {
			
			// The prefix is built as areakey plus "_". For example, areakey "12" selects entries
			// under "12_".
			ArrayList<Region> regions = RegionLoader.loadRegions(this,
                    RegionLevel.LevelThree,AppConfig.UserSession.areakey+"_");
			CityAdapter adapter = new CityAdapter(this, regions);
			cityList.setAdapter(adapter);
		} catch (IOException e) {
			// On IOException no adapter is set, so the list shows nothing.
			e.printStackTrace();
		}
		return view;
	}

	private void initViews(View parent) {
		LinearLayout myareaLayout = (LinearLayout)parent.findViewById(R.id.ll_myarea);
		// The "my area" section of the shared layout is hidden on this screen.
		myareaLayout.setVisibility(View.GONE);
		cityList = (ListView) parent.findViewById(R.id.lv_city);
		cityList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedRegion = (Region) ((Adapter) parent.getAdapter())
				.getItem(position);
		Logger.log(selectedRegion.getAreaKey());
		// Only the region's value is kept in the session; its key is merely logged.
		AppConfig.UserSession.country = selectedRegion.getAreaValue();
		setResult(RESULT_OK);
		finish();
	}

}
