/*
 * Lets the user pick a second-level region and records the choice in UserSession. The list is
 * loaded by RegionLoader at LevelTwo, using the previous level's areakey followed by "_". Every
 * pick writes the region's value to UserSession.province. A region with children also stores its
 * key in areakey and opens ThirdlvCityActivity with request code 9. When that screen returns
 * RESULT_OK, this one passes RESULT_OK up and finishes. A region without children finishes right
 * away with RESULT_OK.
 */
package com.evtetec.better.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.adapter.CityAdapter;
import com.evtetec.better.model.Region;
import com.evtetec.better.utils.AppConfig.UserSession;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.utils.RegionLoader;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 二级城市选择页面
 */
public class SecondlvCityActivity extends BaseActivity2 implements OnItemClickListener {
	private ListView cityListView;
	/**
	 * The region picked by the latest tap.
	 */
	private Region selectedRegion;

	private void bindViews(View contentView) {
		LinearLayout ll_myArea = (LinearLayout) contentView.findViewById(R.id.ll_myarea);
		// Hides the my-area row of the shared citylist layout, which this level does not use.
		ll_myArea.setVisibility(View.GONE);
		cityListView = (ListView) contentView.findViewById(R.id.lv_city);
		cityListView.setOnItemClickListener(this);
	}

	@Override
	protected View createContentView() {
		View contentView = inflateView(R.layout.citylist, null);
		setTitleText(R.string.region);
		bindViews(contentView);
		try {
			// If loading throws IOException, the list gets no adapter and stays empty.
			ArrayList<Region> regionList = RegionLoader.loadRegions(this, Region.RegionLevel.LevelTwo, UserSession.areakey+"_");
			CityAdapter cityAdapter = new CityAdapter(this, regionList);
			cityListView.setAdapter(cityAdapter);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return contentView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful third-level pick closes this screen; a cancel leaves it open for
		// another choice.
		if (requestCode == 9&&resultCode==RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parents, View view, int position, long id) {
		Adapter cityAdapter = (Adapter) parents.getAdapter();
		selectedRegion = (Region) cityAdapter.getItem(position);
		if (selectedRegion.isHasChild()) {
			UserSession.province = selectedRegion.getAreaValue();
			// Replaced before the next level starts, so the session holds this region's key when
			// ThirdlvCityActivity opens.
			UserSession.areakey = selectedRegion.getAreaKey();
			AppUtils.startActivityForResult(this, ThirdlvCityActivity.class, 9);
		} else {
			UserSession.province = selectedRegion.getAreaValue();
			Logger.log(selectedRegion.getAreaValue());
			setResult(RESULT_OK);
			finish();
		}
	}

}
