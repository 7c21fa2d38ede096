/*
 * Keyword search over school groups with paged results. A search starts from an incoming keywords
 * extra or from SearchEditorActionListener on the input field. requestSearch resets pageNumber to
 * 1 and calls GroupManager.searchSchoolGroups. onPull, fired when the list is pulled at the
 * bottom, requests the next page using the current input text. The EventSearchSchoolGrpList reply
 * is routed by listView.isLoadingMore(): a page reply is appended to the existing adapter, and any
 * other reply replaces the adapter or shows the empty layout. An empty page detaches the load-more
 * listener, and the next fresh search attaches it again.
 */
package com.evtetec.better.activity.group;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.activity.group.adapter.SearchGroupAdapter;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.GroupManager;
import com.evtetec.better.widget.OnPullListener;
import com.evtetec.better.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchGroupListActivity extends BaseActivity2 implements
		OnPullListener{

	private PullToRefreshListView listView;
	private List<HashMap<String, String>> items;
	private SearchGroupAdapter adapter;
	private LinearLayout emptyLayout;
	EditText keywordInput;
	/**
	 * One-based page number of the latest request. onPull increments it before sending.
	 */
	private int pageNumber = 1;

	private void initViews(View view) {
		Bundle bundle = new Bundle();
		// The new Bundle is replaced at once by the intent extras, which are null when the
		// activity starts without extras.
		bundle = getIntent().getExtras();

		keywordInput = (EditText) view
				.findViewById(R.id.item_searchgroup_keyword_edittext);
		keywordInput.requestFocus();
		keywordInput.setFocusable(true);
		if (bundle != null) {
			keywordInput.setText(bundle.getString("keywords"));
			keywordInput.setSelection(keywordInput.getText().length());
			// When extras exist they must include keywords, because trim() is called on the value.
			requestSearch(bundle.getString("keywords").trim());
		}
		InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		manager.showSoftInputFromInputMethod(keywordInput.getWindowToken(), 0);
		keywordInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		keywordInput.setOnEditorActionListener(new SearchEditorActionListener(
				this));
		emptyLayout = (LinearLayout) view
				.findViewById(R.id.search_empty_layout);

		listView = (PullToRefreshListView) view
				.findViewById(R.id.user_group_list);
		listView.setOnItemClickListener(new SearchGroupItemClickListener(this));
		// Load-more is attached from the start. handleResponse later removes it and restores it as
		// pages run out.
		listView.setOnLoadMoreListener(this);

		TextView cancelTextView = (TextView) view
				.findViewById(R.id.item_searchgroup_cancel_textview);
		cancelTextView.setOnClickListener(new CloseClickListener(this));
	}

	@Override
	protected View createContentView() {
		getTitleBar().setVisibility(View.GONE);
		View view = inflateView(R.layout.activity_search_group_list_a, null);
		initViews(view);
		return view;
	}

	@Override
	protected void handleResponse(EventCode eventCode, JSONObject param) {
		dismissLoading();
		if (eventCode == EventCode.EventSearchSchoolGrpList) {
			try {
				JSONArray array = new JSONArray(param.getString("data"));
				items = new ArrayList<HashMap<String, String>>();
				int count = array.length();
				// isLoadingMore tells a next-page reply apart from a fresh search, so the check
				// must come before onLoadMoreComplete resets it.
				if (listView.isLoadingMore()) {
					listView.onLoadMoreComplete();
					if (count > 0) {
						for (int index = 0; index < count; index++) {
							HashMap<String, String> map = new HashMap<String, String>();
							JSONObject dataObject = array.getJSONObject(index);
							map.put("has_group_flag", dataObject.getString("has_group_flag"));
							// Picture, member counts and group_id are copied only for entries
							// whose flag is 1. Other maps lack those keys.
							if (dataObject.getInt("has_group_flag") == 1) {
								map.put("group_pic", dataObject.getString("group_pic"));
								map.put("p_num", dataObject.getString("p_num"));
								map.put("p_max", dataObject.getString("p_max"));
								map.put("group_id",dataObject.getString("group_id"));
							}
							map.put("school_id",dataObject.getString("school_id"));
							map.put("group_name",dataObject.getString("group_name"));
							map.put("school_name",dataObject.getString("school_name"));
							items.add(map);
						}
						// Appends to the adapter created by the first-page reply.
						adapter.addGroups(items);
					} else {
						// An empty page ends paging by detaching the load-more listener.
						listView.setOnLoadMoreListener(null);
					}
				} else {
					// A fresh search reattaches load-more in case an earlier search ran out of
					// pages.
					listView.setOnLoadMoreListener(this);
					if (count > 0) {
						for (int index = 0; index < count; index++) {
							HashMap<String, String> map = new HashMap<String, String>();
							JSONObject dataObject = array.getJSONObject(index);
							map.put("has_group_flag", dataObject.getString("has_group_flag"));
							if (dataObject.getInt("has_group_flag") == 1) {
								map.put("group_pic", dataObject.getString("group_pic"));
								map.put("p_num", dataObject.getString("p_num"));
								map.put("p_max", dataObject.getString("p_max"));
								map.put("group_id",dataObject.getString("group_id"));
							}
							map.put("group_name",dataObject.getString("group_name"));
							map.put("school_id",dataObject.getString("school_id"));
							map.put("school_name",dataObject.getString("school_name"));
							items.add(map);
						}
						// A new adapter replaces the old one instead of clearing it.
						adapter = new SearchGroupAdapter(this, items);
						listView.setAdapter(adapter);
						emptyLayout.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					} else {
						emptyLayout.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				// A malformed element aborts the whole page. Items are added only after the loop,
				// so no partial results appear.
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onPull() {
		// Example: after requestSearch sets page 1, the first pull sends page 2 with whatever
		// keyword the input holds now, which may differ from the one first searched.
		pageNumber++;
		showLoading();
		GroupManager.getInstance(this).searchSchoolGroups(this,
				keywordInput.getText().toString().trim(), pageNumber);
	}

	/**
	 * Starts a new search for the keyword from the first page.
	 */
	public void requestSearch(String string) {
		pageNumber = 1;
		showLoading();
		// The keyword is sent as given. The caller in this class trims it first.
		GroupManager.getInstance(this).searchSchoolGroups(this, string, pageNumber);
	}
}
