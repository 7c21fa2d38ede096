/*
 * Lists the schools returned for a member, marks the one the member already has, and returns the
 * chosen name once a change is confirmed. onCreate requests the list with the member id from the
 * intent. handleResponse turns the reply into one map per school for SchoolListAdapter. When the
 * change-school reply arrives, selectedSchoolName goes back as the schoolname extra with RESULT_OK
 * and the screen closes. The toolbar's save action is reused as a help button.
 */
package com.evtetec.better.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.evtetec.better.R;
import com.evtetec.better.api.ApiConfig;
import com.evtetec.better.api.EventCode;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.common.hybrid.BuiltinBrowserActivity;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.Logger;
import com.evtetec.better.my.adapter.SchoolListAdapter;
import com.evtetec.better.my.api.FriendApi;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllAuthSchoolActivity extends BaseActivity2 {
	SchoolListAdapter schoolAdapter;
	String selectedSchoolName;

	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.get_schoolname_loading);
		// Both the list and the later change-school reply come back through handleResponse and are
		// told apart by event code.
		FriendApi.getInstance(this).getSchoolList(getIntent().getStringExtra("extra_member_id"), this);
	}

	@Override
	protected View createContentView() {
		View view = inflateView(R.layout.activity_allauthschool, null);
		listView = (ListView) view.findViewById(R.id.list);
		listView.setOnItemClickListener(new SchoolItemClickListener(this));
		return view;
	}

	@Override
	protected void handleResponse(EventCode code, JSONObject json) {
		switch (code) {
		case EventCodeChangeMemberSchool:
			dismissLoading();
			Intent intent = new Intent();
			// MyFragment reads this extra for request 266 and shows it as the new school.
			intent.putExtra("schoolname", selectedSchoolName);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case EventCodeGetSchoolList:
			dismissLoading();
			try {
				JSONArray schoolList = json.getJSONArray("data");
				ArrayList<HashMap<String, String>> listSchool = new ArrayList<HashMap<String, String>>();
				int num = schoolList.length();
				// An empty array leaves the list without an adapter, so nothing is shown.
				if (num > 0) {
					for (int i = 0; i < num; i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject obj = schoolList.getJSONObject(i);
						map.put("school_id", obj.getString("school_id"));
						map.put("school_name", obj.getString("school_name"));
						// mark the school the member currently has
						if (obj.getString("school_name").equals(getIntent().getStringExtra("extra_school_name"))) {
							map.put("isclip", "1");
						} else {
							map.put("isclip", "0");
						}
						listSchool.add(map);
					}
					schoolAdapter = new SchoolListAdapter(this, listSchool);
					listView.setAdapter(schoolAdapter);
				}
			} catch (JSONException e) {
				Logger.e(e.getMessage());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		// Supplies the save menu, whose action_save item is restyled as help in
		// onPrepareOptionsMenu.
		return R.menu.menu_save;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.action_save);
		item.setIcon(R.drawable.m_help);
		item.setTitle(R.string.title_help);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_save) {
			Bundle bundle = new Bundle();
			bundle.putString("title", getString(R.string.title_help));
			// Opens the help page in the built-in browser, adding help_id as a query parameter on
			// the configured help URL.
			bundle.putString("uri", String.format("%s?help_id=14", ApiConfig.HELP_URL));
			AppUtils.startActivityWithBundle(this, BuiltinBrowserActivity.class, bundle);
		}
		return super.onOptionsItemSelected(item);
	}
}
