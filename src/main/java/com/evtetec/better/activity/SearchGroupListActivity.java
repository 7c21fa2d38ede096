/*
 * Searches groups by keyword, one page at a time. A search starts from the "keywords" extra, the
 * keyboard's search key, the tv button, or a pull-up load-more. Every search goes through
 * searchGroups with the current pageIndex. Replies arrive in onEventResult. In load-more mode the
 * rows are appended to groupList and pushed to the existing adapter. Otherwise a fresh list and
 * adapter are built, or the empty layout is shown. Tapping a row opens SearchGroupInfoActivity
 * with request code 15.
 */
package com.evtetec.better.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.adapter.SchoolGroupAdapter;
import com.evtetec.better.api.ApiClient;
import com.evtetec.better.api.EventType;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.widget.OnLoadMoreListener2;
import com.evtetec.better.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchGroupListActivity extends BaseActivity2 implements OnLoadMoreListener2 {

	/**
	 * 1-based page sent with every search. Only the keyboard search action resets it to 1, and
	 * onLoadMore raises it.
	 */
	private int pageIndex = 1;
	/**
	 * Rows in list order; a tapped position maps to index position - 1 because of the header.
	 */
	private List<HashMap<String, String>> groupList;
	private SchoolGroupAdapter groupAdapter;
	private PullToRefreshListView listView;
	EditText searchEdit;
	private LinearLayout emptyLayout;

	private void bindViews(View contentView) {
		Bundle bundle = new Bundle();
		// Replaces the empty Bundle with the intent extras, which are null when the screen starts
		// without extras.
		bundle = getIntent().getExtras();
		searchEdit = (EditText) contentView.findViewById(R.id.edittext);
		searchEdit.requestFocus();
		searchEdit.setFocusable(true);
		if (bundle != null) {
			searchEdit.setText(bundle.getString("keywords"));

			searchEdit.setSelection(searchEdit.getText().length());

			// The field shows the raw text, but the search uses the trimmed keywords.
			String strKeywords = bundle.getString("keywords").trim();
			searchGroups(strKeywords);
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInputFromInputMethod(searchEdit.getWindowToken(), 0);
		
		// Gives the keyboard a search key, whose action id the listener below checks.
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning true consumes the search action; any other action returns false and
				// gets default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (groupList != null) {
						groupList.clear();
					}
					String strKeywords = v.getText().toString().trim();
					pageIndex = 1;
					searchGroups(strKeywords);
					return true;
				}
				return false;
			}
		});

		emptyLayout = (LinearLayout) contentView.findViewById(R.id.ll_empty);
		listView = (PullToRefreshListView) contentView.findViewById(R.id.lv);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the list header
				if (position - 1 >= 0) {
					// A flag of "1" sends the full group details. Any other number sends only the
					// names, matching the keys the reply parser stores for each case.
					if (Integer.parseInt(groupList.get(position - 1).get("has_group_flag")) == 1) {
						Logger.log(1 + "");
						Intent itent = new Intent(SearchGroupListActivity.this, SearchGroupInfoActivity.class);
						itent.putExtra("group_id", groupList.get(position - 1).get("group_id"));
						itent.putExtra("group_name", groupList.get(position - 1).get("group_name"));
						itent.putExtra("p_num", groupList.get(position - 1).get("p_num"));
						itent.putExtra("p_max", groupList.get(position - 1).get("p_max"));
						itent.putExtra("group_pic", groupList.get(position - 1).get("group_pic"));
						itent.putExtra("school_name", groupList.get(position - 1).get("school_name"));
						// The flag extra tells SearchGroupInfoActivity which set of extras came
						// with it.
						itent.putExtra("flag", "pties");
						AppUtils.startIntentForResult(SearchGroupListActivity.this, itent, 15);
					}else{
						Logger.log(0 + "");
						Intent itent = new Intent(SearchGroupListActivity.this, SearchGroupInfoActivity.class);
						itent.putExtra("group_name", groupList.get(position - 1).get("group_name"));
						itent.putExtra("school_name", groupList.get(position - 1).get("school_name"));
						itent.putExtra("flag", "nopties");
						AppUtils.startIntentForResult(SearchGroupListActivity.this, itent, 15);
					}
					
				}
			}

		});
		// Can be removed by onEventResult when a load-more page comes back empty, which stops
		// further paging.
		listView.setOnLoadMoreListener(this);
		TextView tv = (TextView) contentView.findViewById(R.id.tv);
		tv.setOnClickListener(new OnClickListener() {
			 
			@Override
			public void onClick(View view) {
				// Searches the current text with whatever pageIndex currently holds.
				searchGroups(searchEdit.getText().toString().trim());
			}
		});
	}

	@Override
	protected View createContentView() {
		getTitleBar().setVisibility(View.GONE);// 隐藏掉默认的title
		View contentView = inflateView(R.layout.activity_seachgroup, null);

		bindViews(contentView);
		return contentView;
	}

	@Override
	protected void onEventResult(EventType eventType, JSONObject jsonObj) {
		dismissProgressDialog();
		EventType type = EventType.EventSearchSchoolGrpList;
		try {
			if (eventType == type) {
				JSONArray array = new JSONArray(jsonObj.getString("data"));
				// Starts a new list unless this reply is appending a load-more page to an existing
				// one.
				if (groupList == null || !listView.isLoadingMore()) {
					groupList = new ArrayList<HashMap<String, String>>();
				}
				int length = array.length();
				// Appending: for example, a 10-row page 2 adds rows after page 1's rows, and
				// setData refreshes the existing adapter.
				if (listView.isLoadingMore()) {
					listView.finishLoadMore();
					if (length > 0) {
						for (int i = 0; i < length; i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							JSONObject objGroup = array.getJSONObject(i);
							map.put("has_group_flag", objGroup.getString("has_group_flag"));
							// Picture, counts and group_id are stored only for flag 1, so rows
							// with other flags lack those keys.
							if (objGroup.getInt("has_group_flag") == 1) {
								map.put("group_pic", objGroup.getString("group_pic"));
								map.put("p_num", objGroup.getString("p_num"));
								map.put("p_max", objGroup.getString("p_max"));
								map.put("group_id", objGroup.getString("group_id"));
							}
							map.put("school_id", objGroup.getString("school_id"));
							map.put("group_name", objGroup.getString("group_name"));
							map.put("school_name", objGroup.getString("school_name"));
							groupList.add(map);
						}
						groupAdapter.setData(groupList);
					} else {
						// An empty page means no more results, so load-more is switched off.
						listView.setOnLoadMoreListener(null);
					}
				} else {
					if (length > 0) {
						for (int i = 0; i < length; i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							JSONObject objGroup = array.getJSONObject(i);
							map.put("has_group_flag", objGroup.getString("has_group_flag"));
							if (objGroup.getInt("has_group_flag") == 1) {
								map.put("group_pic", objGroup.getString("group_pic"));
								map.put("p_num", objGroup.getString("p_num"));
								map.put("p_max", objGroup.getString("p_max"));
								map.put("group_id", objGroup.getString("group_id"));
							}
							map.put("group_name", objGroup.getString("group_name"));
							map.put("school_id", objGroup.getString("school_id"));
							map.put("school_name", objGroup.getString("school_name"));
							groupList.add(map);
						}
						groupAdapter = new SchoolGroupAdapter(this, groupList);
						listView.setAdapter(groupAdapter);
						emptyLayout.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					} else {
						// No results: show the empty layout in place of the list.
						emptyLayout.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		// Raised before the request, so the reply is for the next page.
		pageIndex++;
		String strKeywords = searchEdit.getText().toString().trim();
		searchGroups(strKeywords);
	}

	/**
	 * 搜索班级
	 */
	public void searchGroups(String strKeywords) {
		showProgressDialog();
		ApiClient.getInstance((Context) this).searchSchoolGroups(this, strKeywords, pageIndex);
	}
}
