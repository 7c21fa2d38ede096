/*
 * Shows the schools fetched for the member id passed in the intent, and marks the school whose
 * name matches the intent's school name. onCreate sends the list request, and its response comes
 * back through handleEvent, which turns it into maps and binds them to the list. A school-change
 * event sends schoolName back to the caller with RESULT_OK and closes the screen. The header's
 * right button opens a help page in the built-in browser.
 */
package com.evtetec.better.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.api.ApiClient2;
import com.evtetec.better.api.EventType;
import com.evtetec.better.adapter.SchoolAdapter;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllAuthSchoolActivity extends BaseActivity2 implements
		View.OnClickListener {
	private ListView schoolListView;
	/**
	 * Each entry holds school_id, school_name and isclip; the list is rebuilt from scratch on
	 * every list event.
	 */
	private ArrayList<HashMap<String, String>> schools;
	private SchoolAdapter schoolAdapter;
	/**
	 * Sent back to the caller under "schoolname" when EventCodeChangeMemberSchool arrives.
	 */
	String schoolName;

	@Override
	protected View createView() {
		View view = inflateView(R.layout.activity_all_auth_school, null);
		getRightView().setOnClickListener(this);
		schoolListView = (ListView) view.findViewById(R.id.lv);
		schoolListView.setOnItemClickListener(new SchoolItemClickListener(this));
		return view;
	}

	@Override
	protected void handleEvent(EventType eventType, JSONObject paramJSONObject) {
		switch (eventType) {
		case EventCodeGetSchoolList:
			hideLoading();
			JSONArray jsonArray = null;
			try {
				jsonArray = paramJSONObject.getJSONArray("data");
				schools = new ArrayList<HashMap<String, String>>();
				int count = jsonArray.length();
				// An empty "data" array returns before any adapter is set, so the list view keeps
				// whatever adapter it already had.
				if (count <= 0) {
					return;
				}
				for (int i = 0; i < count; i++) {
					HashMap<String, String> item = new HashMap<String, String>();
					JSONObject json = jsonArray.getJSONObject(i);
					item.put("school_id", json.getString("school_id"));
					item.put("school_name", json.getString("school_name"));
					String mySchoolName = getIntent().getStringExtra(
							"extra_school_name");
					// 标记当前所在学校
					if (json.getString("school_name").equals(mySchoolName)) {
						// Only an exact, case-sensitive match with "extra_school_name" gets "1".
						// For example, an extra of "North" marks only the entry named "North". A
						// missing extra marks none, since equals(null) is false.
						item.put("isclip", "1");
					} else {
						item.put("isclip", "0");
					}
					schools.add(item);
				}
				schoolAdapter = new SchoolAdapter(this, schools);
				schoolListView.setAdapter(schoolAdapter);
			} catch (JSONException e) {
				// One bad entry or missing key stops the whole loop before the adapter is set, and
				// the error is only logged.
				Logger.error(e.getMessage());
			}
			break;
		case EventCodeChangeMemberSchool:
			hideLoading();
			Intent intent = new Intent();
			intent.putExtra("schoolname", schoolName);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			hideSoftInput(v);
			new Bundle();
			Bundle bundle = new Bundle();
			bundle.putString("title", getString(R.string.help));
			bundle.putString("uri",
					String.format("%s?help_id=14", "http://www.help-site.example/help/getHelpById.do"));
			AppUtils.startActivity(this, BuiltinBrowserActivity.class, bundle);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeaderTitle(R.string.auth_school);
		getRightView().setBackgroundResource(R.drawable.ic_school_help);
		hideLoading();
		// This activity is the callback, so the response arrives in handleEvent as
		// EventCodeGetSchoolList.
		ApiClient2.getInstance(this).getSchoolList(getIntent().getStringExtra("extra_member_id"),
				this);
	}

}
