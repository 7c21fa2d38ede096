/*
 * Final step of the region picker. It lists the level-three regions under the area key in the
 * incoming RegionInfo, with the province as the title. A tap on any item stores that region's name
 * as the city and returns the parcel with RESULT_OK. Unlike the second level, it never opens
 * another screen.
 */
package com.evtetec.better.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtetec.better.R;
import com.evtetec.better.account.adapter.RegionAdapter;
import com.evtetec.better.account.model.Region;
import com.evtetec.better.account.model.RegionInfo;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.common.utils.Logger;
import com.evtetec.better.common.utils.RegionLoader;

import java.io.IOException;
import java.util.ArrayList;

public class ThirdlvCityActivity extends BaseActivity2 implements
		AdapterView.OnItemClickListener {

	private ListView listView;
	
	private Region selectedRegion;
	
	private RegionInfo regionInfo;

	@Override
	protected View createContentView() {
		regionInfo = getIntent().getParcelableExtra("extra_region_info");
		View contentView = inflateView(R.layout.screen_select_region, null);
		setTitleText(regionInfo.getProvince());
		initViews(contentView);
		// If the region data can't be read, the error is only printed and the list stays empty.
		try {
			ArrayList<Region> regionThirdLevel = RegionLoader.loadRegions(this,
					Region.RegionLevel.LevelThree, regionInfo.getAreakey() + "_");
			RegionAdapter adapter = new RegionAdapter(this,
					regionThirdLevel);
			listView.setAdapter(adapter);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return contentView;
	}

	private void initViews(View contentView) {
		contentView.findViewById(R.id.view_header).setVisibility(View.GONE);
		listView = (ListView) contentView.findViewById(R.id.lv_region);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every item is treated as a leaf; hasChild is not checked at this level.
		selectedRegion = (Region) parent.getAdapter().getItem(position);
		Logger.log(selectedRegion.getAreaKey());
		regionInfo.setCity(selectedRegion.getAreaValue());
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putParcelable("extra_region_info", regionInfo);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
		regionInfo.setIsLocation(false);
	}
}
