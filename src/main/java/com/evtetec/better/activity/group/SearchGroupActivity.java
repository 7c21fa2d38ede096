/*
 * Lists offer groups fetched through GroupManager, and lets the user open a keyword search or a
 * help page. The request is sent as soon as the view is created. The EventGetOfferGroupList reply
 * becomes maps of has_group_flag, group_name and school_name for OfferGroupListAdapter.
 */
package com.evtetec.better.activity.group;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.evtetec.better.R;
import com.evtetec.better.activity.HelpActivity;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.activity.group.adapter.OfferGroupListAdapter;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.GroupManager;
import com.evtetec.better.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchGroupActivity extends BaseActivity2 implements
		OnClickListener {

	private ListView listView;
	private List<HashMap<String, String>> groups;

	private OfferGroupListAdapter adapter;

	private void initViews(View contentView) {
		getRightButton().setOnClickListener(this);
		listView = (ListView) contentView
				.findViewById(R.id.activity_requestgroup_listview);

		ImageView helpView = (ImageView) contentView
				.findViewById(R.id.help_layer_icon);
		helpView.setOnClickListener(this);
	}

	@Override
	protected View createContentView() {
		setTitleText(R.string.seachgroup);
		getRightButton().setBackgroundResource(R.drawable.ic_search);
		getRightButton().setText("搜索");
		View view = inflateView(R.layout.activity_search_offer_group, null);
		initViews(view);
		requestOfferGroupList();
		return view;
	}

	@Override
	protected void handleResponse(EventCode eventCode, JSONObject param) {
		// Loading is dismissed for every event, before the event code is checked.
		dismissLoading();
		if (eventCode == EventCode.EventGetOfferGroupList) {
			if (param.has("data") && !param.isNull("data")) {
				try {
					// data is read as a string and parsed again, so an array value or JSON text
					// holding an array both work.
					JSONArray array = new JSONArray(param.getString("data"));
					groups = new ArrayList<HashMap<String, String>>();
					int count = array.length();
					// Zero entries leave any earlier adapter on screen.
					if (count > 0) {
						for (int index = 0; index < count; index++) {
							HashMap<String, String> map = new HashMap<String, String>();
							JSONObject dataObject = array.getJSONObject(index);
							map.put("has_group_flag",
									dataObject.getString("has_group_flag"));
							map.put("group_name",dataObject.getString("group_name"));
							map.put("school_name",dataObject.getString("school_name"));
							groups.add(map);
						}
						adapter = new OfferGroupListAdapter(this, groups);
						listView.setAdapter(adapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void requestOfferGroupList() {
		showLoading();
		GroupManager.getInstance(this).fetchOfferGroupList(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.baseTitleRightTextView:
		// Both the title-bar button and a right text view open the search list with request code
		// 13.
		case R.id.rightText:
			onRightClick(v);
			AppUtils.startActivityForResult2(this,
					SearchGroupListActivity.class, 13);
			break;
		case R.id.help_layer_icon:
			Bundle bundle = new Bundle();
			// HelpActivity is told which page to show through the name extra.
			bundle.putString("name", "useragree.html");
			AppUtils.startActivityWithBundle(this, HelpActivity.class, bundle);
			break;
		default:
			break;
		}
	}
}
