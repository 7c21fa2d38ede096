/*
 * Shows a paged list of PartnerInfo entries in an UltimateRecyclerView, asking PartnerService for
 * 15 per page using a type and a reference PartnerInfo from the intent. Each response arrives in
 * onEventResult, where Gson parses data.partners and the adapter's contents are replaced while
 * refreshing and appended otherwise. The refresh, load-more, item-click and item-dialog listener
 * classes are constructed with this activity; loadPartners and showItemsDialog are package-visible
 * entry points for such callers.
 */
package com.evtetec.better.discover.partner.activity;

import android.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.discover.partner.adapter.PartnerAdapter;
import com.evtetec.better.discover.partner.service.PartnerService;
import com.evtetec.better.discover.partner.model.PartnerInfo;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.evtetec.better.api.EventCode;

public class MorePartnerActivity extends BaseActivity2 {
	private UltimateRecyclerView recyclerView;
	PartnerAdapter adapter;
	private List<PartnerInfo> partnerList = new ArrayList<PartnerInfo>();
	private String title;
	/**
	 * Starts at 1 and is passed as-is to each query; nothing in this class changes it.
	 */
	int page = 1;
	private int type = 1;
	private PartnerInfo partnerInfo;

	@Override
	protected View createContentView() {
		title = getIntent().getStringExtra("title");
		setTitleText(title);
		// A missing extra gives -1, replacing the field's initial 1.
		type = getIntent().getIntExtra("type", -1);
		partnerInfo = getIntent().getParcelableExtra("partnerInfo");
		initPartners();
		initData();
		View view = inflateView(R.layout.activity_more_partner, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		recyclerView = (UltimateRecyclerView) view.findViewById(R.id.recycler_view);
		adapter = new PartnerAdapter(this, partnerList);
		adapter.setPartnerInfo(partnerInfo);
		recyclerView.setHasFixedSize(false);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setAdapter(adapter);
		recyclerView.setItemAnimator(null);
		// 启用recyclerview默认下拉刷新上提加载
		recyclerView.d();
		adapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.item_view_load_more, null));
		recyclerView.setRefreshing(true);

		recyclerView.setDefaultOnRefreshListener(new RefreshListener(this));
		recyclerView.setOnLoadMoreListener(new LoadMoreListener(this));

		adapter.setOnItemClickListener(new ItemClickListener(this));
		loadPartners();
	}

	final void loadPartners() {
		// The page size of 15 matches the full-page threshold checked in onEventResult.
		PartnerService.getInstance(this).queryPartners(15, page, type, partnerInfo, this);
	}

	@Override
	protected void onEventResult(EventCode eventCode, JSONObject data) {
		super.onEventResult(eventCode, data);
		try {
			// LOWER_CASE_WITH_UNDERSCORES maps a JSON key such as flight_no onto a Java field
			// named flightNo.
			Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
			Type listType = new PartnerListTypeToken(this).getType();
			// Expects an object "data" holding an array "partners"; a missing key throws
			// JSONException, which is caught below and leaves the adapter unchanged.
			List<PartnerInfo> list = gson.fromJson(data.getJSONObject("data").getJSONArray("partners").toString(), listType);
			if (recyclerView.s.isRefreshing()) {
				adapter.setData(list);
			} else {
				adapter.addData(list);
			}
			// A page with fewer than 15 entries, such as 9, takes the first branch; a full page of
			// 15 takes the second.
			if (list.size() < 15) {
				recyclerView.g();
			} else {
				recyclerView.d();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Item labels come from the partner_more_items array; the listener receives flightSchoolId to
	 * act on the chosen item.
	 */
	final void showItemsDialog(String flightSchoolId) {
		String[] items = getResources().getStringArray(R.array.partner_more_items);
		new AlertDialog.Builder(this).setItems(items, new ItemsDialogListener(this, flightSchoolId)).show();
	}
}
