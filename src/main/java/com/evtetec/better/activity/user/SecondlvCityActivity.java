/*
 * Second level of a region picker. It loads LevelTwo regions for the prefix currentUser.areakey
 * plus "_" into a list. Picking a region that has children stores its value and key and opens
 * ThirdlvCityActivity. Picking one without children ends the choice at once. RESULT_OK from the
 * third level is passed back up, so the whole picker chain closes.
 */
package com.evtetec.better.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.activity.user.adapter.RegionListAdapter;
import com.evtetec.better.model.Region;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.utils.RegionLoader;

import java.io.IOException;
import java.util.ArrayList;

public class SecondlvCityActivity extends BaseActivity2 implements
		AdapterView.OnItemClickListener {

	/**
	 * Request code for ThirdlvCityActivity, checked in onActivityResult.
	 */
	private static final int ACTION_REQUEST_T_CITY = 9;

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
			// On IOException the trace is printed and no adapter is set, so the list shows
			// nothing.
			ArrayList<Region> firstRegions = RegionLoader.loadRegions(this,
					Region.RegionLevel.LevelTwo,
					AppConfig2.currentUser.areakey + "_");

			RegionListAdapter regionAdapter = new RegionListAdapter(this,
					firstRegions);

			cityList.setAdapter(regionAdapter);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return content;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent returnedIntent) {

		// A cancelled third level leaves this list open, so another region can be picked.
		if (requestCode == ACTION_REQUEST_T_CITY && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		selectedRegion = (Region) parent.getAdapter().getItem(position);

		// The chosen value goes into currentUser.province in both branches. areakey is overwritten
		// only when there are children, so the third level loads under the new key.
		if (selectedRegion.isHasChild()) {// 有下级地区，继续选择三级城市
			AppConfig2.currentUser.province = selectedRegion.getAreaValue();
			AppConfig2.currentUser.areakey = selectedRegion.getAreaKey();
			AppUtils.startActivityForResult2(SecondlvCityActivity.this,
					ThirdlvCityActivity.class, ACTION_REQUEST_T_CITY);

		} else {// 没有下级地区，直接完成城市的选择
			AppConfig2.currentUser.province = selectedRegion.getAreaValue();
			Logger.logInfo(selectedRegion.getAreaValue());
			setResult(RESULT_OK);
			finish();

		}

	}

}
