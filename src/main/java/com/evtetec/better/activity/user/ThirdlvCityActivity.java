/*
 * Last level of the region picker. It lists LevelThree regions for currentUser.areakey plus "_",
 * where SecondlvCityActivity set areakey before opening this screen. A tap stores the region's
 * value in currentUser.country and returns RESULT_OK, which also closes the second level.
 */
package com.evtetec.better.activity.user;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.activity.user.adapter.RegionListAdapter;
import com.evtetec.better.model.Region;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.utils.RegionLoader;

import java.io.IOException;
import java.util.ArrayList;

public class ThirdlvCityActivity extends BaseActivity2 implements AdapterView.OnItemClickListener{
 

	private ListView cityList;
	private Region selectedRegion;

	private void bindViews(View contentView) {
		((LinearLayout) contentView.findViewById(R.id.tipsLayout)).setVisibility(View.GONE);
		cityList = (ListView) contentView.findViewById(R.id.cityList);
		cityList.setOnItemClickListener(this);
	}

	@Override
	protected View createContentView() {
		View content = inflateView(R.layout.city_list_activity, null);
		setTitleText(R.string.title_activity_choose_city);
		bindViews(content);
		try {
			// On IOException the trace is printed and no adapter is set, so the list stays empty.
			ArrayList<Region>  thirdRegions=RegionLoader.loadRegions(this,Region.RegionLevel.LevelThree, AppConfig2.currentUser.areakey+"_");
			RegionListAdapter regionAdapter = new RegionListAdapter(this,
					thirdRegions);
			cityList.setAdapter(regionAdapter);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return content;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedRegion = (Region)parent.getAdapter().getItem(position);
		// Only the area value is kept; the key is logged and not stored.
		Logger.logInfo(selectedRegion.getAreaKey());
		AppConfig2.currentUser.country=selectedRegion.getAreaValue();
		setResult(RESULT_OK);
		finish();		
	}

}
