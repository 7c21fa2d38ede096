/*
 * Shows a list of offered groups and links to a group search screen and a help page.
 * createContentView binds the views and then calls loadOfferGroups. That shows a progress dialog
 * and asks ApiClient for the list. The reply arrives in onEventResult as EventGetOfferGroupList,
 * and each entry of its data array becomes a map with three keys for GroupListAdapter2. The
 * title's search icon opens SearchGroupListActivity with request code 13. The help icon opens
 * HelpActivity with the page name useragree.html.
 */
package com.evtetec.better.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.adapter.GroupListAdapter2;
import com.evtetec.better.api.ApiClient;
import com.evtetec.better.api.EventType;
import com.evtetec.better.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索班级
 */
public class SearchGroupActivity extends BaseActivity2 implements OnClickListener {

	/**
	 * Rebuilt from scratch on each reply that carries data.
	 */
	private List<HashMap<String, String>> groupList;
	private GroupListAdapter2 groupAdapter;
	private ListView listView;

	private void bindViews(View contentView) {
		// onClick reacts to this view only if its id is R.id.tv_right.
		this.getTitleRightView().setOnClickListener(this);
		listView = (ListView) contentView.findViewById(R.id.lv_group);
		ImageView ivHelp = (ImageView) contentView.findViewById(R.id.iv_help);
		ivHelp.setOnClickListener(this);
	}

	@Override
	protected View createContentView() {
		setTitleText(R.string.seachgroup);
		this.getTitleRightView().setBackgroundResource(R.drawable.ic_search);
		View contentView = inflateView(R.layout.activity_hbverificationgroup, null);
		bindViews(contentView);
		// Runs after bindViews, so listView is set before any reply can reach onEventResult.
		loadOfferGroups();
		return contentView;
	}

	@Override
	protected void onEventResult(EventType eventType, JSONObject jsonObj) {
		// Dismissed for every event, since loadOfferGroups showed it before the request.
		dismissProgressDialog();
		if (eventType == EventType.EventGetOfferGroupList) {
			// When data is missing or JSON null, nothing changes and the list keeps what it
			// showed.
			if (jsonObj.has("data") && !jsonObj.isNull("data")) {
				try {
					// data is read as a string and then parsed, so it must be JSON array text or
					// an array.
					JSONArray array = new JSONArray(jsonObj.getString("data"));
					groupList = new ArrayList<HashMap<String, String>>();
					int length = array.length();
					// An empty array leaves the old adapter in place, so the list keeps its
					// earlier rows.
					if (length > 0) {
						for (int i = 0; i < length; i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							JSONObject objGroup = array.getJSONObject(i);
							// getString throws if any of the three keys is missing, which jumps to
							// the catch before the adapter is set.
							map.put("has_group_flag", objGroup.getString("has_group_flag"));
							map.put("group_name", objGroup.getString("group_name"));
							map.put("school_name", objGroup.getString("school_name"));
							groupList.add(map);
						}
						groupAdapter = new GroupListAdapter2(this, groupList);
						listView.setAdapter(groupAdapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 加载数据
	 */
	public void loadOfferGroups() {
		showProgressDialog();
		ApiClient.getInstance((Context) this).getOfferGroupList(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_help:
				Bundle bundle = new Bundle();
				bundle.putString("name", "useragree.html");
				AppUtils.startActivity(this, HelpActivity.class, bundle);
				break;
			case R.id.tv_right:
				// Hides the keyboard before moving to the search screen.
				hideSoftInput(v);
				AppUtils.startActivityForResult(this, SearchGroupListActivity.class, 13);
				break;
			default:
				break;
		}
	}

}
