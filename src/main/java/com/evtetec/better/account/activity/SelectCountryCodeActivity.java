/*
 * Shows a sectioned, searchable list of calling codes with a letter side bar. The list filters as
 * the user types. All codes are loaded once, when the field initializer runs. setupListeners runs
 * in onCreate after super.onCreate and uses the views found in createContentView; it attaches the
 * adapter and hands this activity to small listener classes. A result for request 267 is forwarded
 * unchanged to this screen's caller.
 */
package com.evtetec.better.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.account.adapter.RegionCodeAdapter;
import com.evtetec.better.account.model.RegionCode;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.RegionCodeLoader;
import com.evtetec.better.common.widget.PinnedSectionListView;
import com.evtetec.better.common.widget.SideBar;
import com.evtetec.better.discover.partner.widget.ErasableEditText;

import java.util.ArrayList;
import java.util.List;

public class SelectCountryCodeActivity extends BaseActivity2 {

	/**
	 * Loaded during construction, before any view exists. filter always searches this full list,
	 * never a previous filtered result.
	 */
	private List<RegionCode> allCodes = RegionCodeLoader.loadRegionCodes();
	List<RegionCode> filteredCodes;
	RegionCode selectedCode;
	ErasableEditText searchEdit;
	PinnedSectionListView listView;
	private SideBar sideBar;
	TextView emptyView;
	boolean searching;
    RegionCodeAdapter adapter;
    
	@Override
	protected View createContentView() {
		View contentView = inflateView(R.layout.screen_search_country, null);
		searchEdit = (ErasableEditText) contentView
				.findViewById(R.id.et_search);
		listView = (PinnedSectionListView) contentView
				.findViewById(R.id.lv_res);
		sideBar = (SideBar) contentView.findViewById(R.id.side_bar);
		emptyView = (TextView) contentView.findViewById(R.id.tv_empty);
		searchEdit
				.setOnEditorActionListener(new SearchEditorActionListener(this));
		return contentView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.string.action_international_calling_code);
		searchEdit.setHint(R.string.selectregion_search_hint);
		setupListeners();
	}

	private void setupListeners() {
		adapter = new RegionCodeAdapter(this,
				allCodes);
		listView.setAdapter(adapter);
		adapter.initData();
		
		searchEdit.setOnClickListener(new SearchClickListener(
				this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(
				this));
		searchEdit.setClearTextListener(new ClearTextListener(this));
		listView.setOnItemClickListener(new ContextConfirmListener(
				this));
		sideBar.setOnTouchingLetterChangedListener(new TouchAlertListener(
				this));
		listView.setOnScrollListener(new ContextCancelListener(
				this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 267 is the only request code handled. Every extra from the child's result is copied into
		// a new Intent for this screen's caller.
		if (resultCode == RESULT_OK && requestCode == 267) {
			Intent intent = new Intent();
			intent.putExtras(data.getExtras());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * An empty key restores the full list and clears searching. Otherwise a code matches when its
	 * name contains the key as typed, or when its FirstLetterPY or CountryNamePY value contains
	 * the lowercased key. For example, "ZG" is compared as "ZG" against the name but as "zg"
	 * against the two PY values.
	 */
	final void filter(String searchKey) {
		filteredCodes = new ArrayList<RegionCode>();
		if (TextUtils.isEmpty(searchKey)) {
			filteredCodes = allCodes;
			searching = false;
		} else {
			filteredCodes.clear();
			for (RegionCode code : allCodes) {
				String contryCode = code.getName();
				String firstLetterPY = code.getFirstLetterPY();
				String codePY = code.getCountryNamePY();
				// Entries with an empty name are skipped before either PY value is read.
				if (!TextUtils.isEmpty(contryCode)) {
					if (contryCode.contains(searchKey.toString())
							|| firstLetterPY.contains(searchKey.toString()
									.toLowerCase())
							|| codePY.contains(searchKey.toString()
									.toLowerCase()))
						filteredCodes.add(code);
				}
			}
			searching = true;
		}
		// The list is shown again when there is at least one match. With zero matches, the
		// visibility of the list and the empty view is left as it was.
		if (filteredCodes.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
		adapter.setData(filteredCodes);
	}

	@Override
	protected void onContentReady(View contentView) {
		// Hides the keyboard before the base class handles content readiness.
		AppUtils.hideKeyboard(this);
		super.onContentReady(contentView);
	}
}
