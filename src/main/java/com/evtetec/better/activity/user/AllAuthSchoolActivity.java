/*
 * Shows the schools linked to a member and lets the user pick one, returning the chosen school's
 * name to the caller. onCreate asks MemberRequest for the list, using the "extra_member_id" extra.
 * handleResponse turns the JSON "data" array into maps for SchoolListAdapter and flags the entry
 * whose name matches the "extra_school_name" extra. When the change-school response arrives, the
 * activity finishes with RESULT_OK and the value of selectedSchoolName. The title's right button
 * opens a help page in the built-in browser.
 */
package com.evtetec.better.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evtetec.better.R;
import com.evtetec.better.activity.BuiltinBrowserActivity;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.activity.user.adapter.SchoolListAdapter;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.MemberRequest;
import com.evtetec.better.network.ApiUrls;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllAuthSchoolActivity extends BaseActivity2 implements View.OnClickListener{

	private ListView listView;
	private SchoolListAdapter adapter;
	/**
	 * Holds one map per school, with the keys "school_id", "school_name" and "isclip". The list is
	 * rebuilt on every list response.
	 */
	private ArrayList<HashMap<String, String>> schoolList;
	
	@Override
	protected View createContentView() {
		View contentView = inflateView(R.layout.activity_all_auth_school, null);
		getRightButton().setOnClickListener(this);
		listView=(ListView) contentView.findViewById(R.id.school_listView);
		listView.setOnItemClickListener(new AllAuthSchoolItemClickListener(this));
		return contentView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(R.string.title_activity_select_ches);
		getRightButton().setBackgroundResource(R.drawable.help);
		getRightButton().setText("帮助");
		dismissLoading();
		MemberRequest.getInstance(this).getSchoolList(getIntent().getStringExtra("extra_member_id"), this);
	}
	
	@Override
	protected void handleResponse(EventCode baseCode, JSONObject result) {
		
		switch (baseCode) {
		case EventCodeGetSchoolList:
			dismissLoading();
			try {
				JSONArray arr = result.getJSONArray("data");
				HashMap<String, String> map ;
				schoolList=new ArrayList<HashMap<String, String>>();
				int size=arr.length();
				// For an empty array no adapter is set, so the list keeps whatever it showed
				// before. On the first load that means it stays empty.
				if (size>0) {
					for (int i = 0; i < size; i++) {
						map = new HashMap<String, String>();
						JSONObject json=arr.getJSONObject(i);
						map.put("school_id", json.getString("school_id"));
						map.put("school_name", json.getString("school_name"));
						// "isclip" is "1" only for the school whose name equals the name passed in
						// by the caller. Every other row gets "0".
						if (json.getString("school_name").equals(getIntent().getStringExtra("extra_school_name")))
							map.put("isclip", "1");
						else
							map.put("isclip", "0");
						schoolList.add(map);
					}
					adapter=new SchoolListAdapter(AllAuthSchoolActivity.this,schoolList);
					listView.setAdapter(adapter);
				}
			} catch (JSONException e) {
				// One malformed entry ends the whole loop, so no adapter is set and the error is
				// only logged.
				Logger.logError(e.getMessage());
			}
			break;
		case EventCodeChangeMemberSchool:
			dismissLoading();
			Intent data=new Intent();
			data.putExtra("schoolname",selectedSchoolName);
			setResult(RESULT_OK, data);
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * This field is package-private, and this class only reads it. Its value goes back to the
	 * caller under the "schoolname" extra.
	 */
	String selectedSchoolName;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.baseTitleRightTextView:
		// Both right-button view ids open the same help page, with the title taken from
		// R.string.lbl_help.
		case R.id.head_right://帮助
			AppUtils.hideKeyboard(this);
			Bundle bundle = new Bundle();
			bundle.putString("title", getString(R.string.lbl_help));
			bundle.putString("uri",String.format("%s?help_id=14", ApiUrls.helpInfoList));
			AppUtils.startActivityWithBundle(AllAuthSchoolActivity.this,
					BuiltinBrowserActivity.class, bundle);
			break;
		}
	}
	
}
