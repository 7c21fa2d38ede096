/*
 * Shows the discover tab as a list with its own toolbar and sends the user into the partner flow.
 * onCreateView builds the views, then creates the cache store and an empty PartnerInfo that later
 * responses refill. loadPartner shows a loading indicator and passes this fragment to
 * PartnerService for the check. onJsonResponse handles the EventcheckIfPartnerContent reply: it
 * dismisses the loader, caches the parsed result under "partner", fills partnerInfo and opens one
 * of three partner activities. onHiddenChanged reinstalls the toolbar each time the fragment is
 * shown again.
 */
package com.evtetec.better.discover;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evtetec.better.R;
import com.evtetec.better.api.EventCode;
import com.evtetec.better.base.fragment.BaseFragment;
import com.evtetec.better.common.account.AccountManager;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.discover.adapter.DiscoverAdapter;
import com.evtetec.better.discover.partner.activity.PartnerHasFlightActivity;
import com.evtetec.better.discover.partner.activity.PartnerHomeActivity;
import com.evtetec.better.discover.partner.activity.PartnerNotFlightActivity;
import com.evtetec.better.discover.partner.service.PartnerService;
import com.evtetec.better.discover.partner.model.PartnerIfHasInfo;
import com.evtetec.better.discover.partner.model.PartnerInfo;

import lib.cache.store.ObjectStore;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverFragment extends BaseFragment {
	private Toolbar toolbar;
	private ListView listView;
	DiscoverAdapter adapter;
	ObjectStore cacheManager;
	PartnerInfo partnerInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflate(R.layout.fragment_discover, null);
		// initViews must follow the inflate, since it looks up the toolbar and the list inside
		// rootView.
		initViews();
		cacheManager = ObjectStore.getInstance(getActivity());
		partnerInfo = new PartnerInfo();

		return rootView;
	}

	/**
	 * Acts only when the fragment becomes visible and the toolbar exists; hiding changes nothing.
	 * Each of the three items is looked up and hidden if it is present, and then the toolbar is
	 * set as the activity's support action bar again.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		if (toolbar != null) {
			if (!hidden) {
				MenuItem item = toolbar.getMenu().findItem(R.id.item_safe_settings);
				if (item != null) {
					item.setVisible(false);
				}
				item = toolbar.getMenu().findItem(R.id.action_correction_report);
				if (item != null) {
					item.setVisible(false);
				}
				item = toolbar.getMenu().findItem(R.id.item_show_menu);
				if (item != null) {
					item.setVisible(false);
				}
				// The activity is null-checked here because getActivity returns null once the
				// fragment is detached.
				AppCompatActivity activity = (AppCompatActivity) getActivity();
				if (activity != null)
					activity.setSupportActionBar(this.toolbar);
			}
		}
	}

	/**
	 * Requires the host activity to be a non-null AppCompatActivity, since it is cast and used
	 * without a check. It installs and titles the toolbar, then attaches the adapter and a
	 * PartnerItemClickListener that holds this fragment.
	 */
	private void initViews() {
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
		activity.setSupportActionBar(this.toolbar);
		toolbar.setTitle(R.string.main_discover_title);
		listView = (ListView) rootView.findViewById(R.id.listview);
		adapter = new DiscoverAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PartnerItemClickListener(this));
	}

	/**
	 * 用返回的陪伴内容填充 partnerInfo
	 */
	private void fillPartnerInfo(PartnerIfHasInfo partnerIfHasInfo) {
		this.partnerInfo.setSchoolId(String.valueOf(partnerIfHasInfo.getContent().getSchool_id()));
		this.partnerInfo.setSchoolName(partnerIfHasInfo.getContent().getSchool_name());
		this.partnerInfo.setFlightNo(partnerIfHasInfo.getContent().getFlight_no());
		this.partnerInfo.setStartDate(partnerIfHasInfo.getContent().getStart_date());

		this.partnerInfo.setEndDate(partnerIfHasInfo.getContent().getEnd_date());
		this.partnerInfo.setStartCityId(String.valueOf(partnerIfHasInfo.getContent().getStart_city_id()));
		this.partnerInfo.setEndCityId(String.valueOf(partnerIfHasInfo.getContent().getEnd_city_id()));
		this.partnerInfo.setStartCityName(partnerIfHasInfo.getContent().getStart_city_name());
		this.partnerInfo.setEndCityName(partnerIfHasInfo.getContent().getEnd_city_name());
		this.partnerInfo.setMydescribe(partnerIfHasInfo.getContent().getMydescribe());
	}

	/**
	 * 检查陪伴是否填写信息
	 */
	public void loadPartner() {
		showLoading();
		//加载陪伴校验接口
		PartnerService.getInstance(getActivity()).checkIfPartnerContent(this);
	}

	/**
	 * Redraws the list only when the account manager reports a discover or partner update; with
	 * neither flag set the adapter is left untouched.
	 */
	public void refreshAdapter() {
		if (AccountManager.getInstance(getActivity()).hasDiscoverUpdate()
				|| AccountManager.getInstance(getActivity()).hasPartnerUpdate()) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onJsonResponse(EventCode code, JSONObject json) {
		switch (code) {
			case EventcheckIfPartnerContent:
				//验证陪伴后根据返回信息进行相关跳转
				dismissLoading();
				// A missing or JSON-null data field only dismisses the loader and opens no screen.
				if (json.has("data") && !json.isNull("data")) {
					try {
						// The underscore naming policy maps a JSON key such as start_date onto a
						// Java field named startDate.
						Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
						PartnerIfHasInfo p = gson.fromJson(json.getJSONObject("data").toString(),
								new TypeToken<PartnerIfHasInfo>() {
								}.getType());
						cacheManager.put("partner", p);
						// When chk_flag is 1, the filled partnerInfo is passed under "partnerinfo"
						// to the flight or no-flight screen, chosen by whether flight_no is empty.
						// Any other value opens PartnerHomeActivity with only a "submittag" extra.
						if (p.getChk_flag() == 1) {
							if (!TextUtils.isEmpty(p.getContent().getFlight_no())) {
								fillPartnerInfo(p);
								Bundle bundle = new Bundle();
								bundle.putParcelable("partnerinfo", partnerInfo);
								AppUtils.startActivity(getActivity(), PartnerHasFlightActivity.class, bundle);
							} else {
								fillPartnerInfo(p);
								Bundle bundle = new Bundle();
								bundle.putParcelable("partnerinfo", partnerInfo);
								AppUtils.startActivity(getActivity(), PartnerNotFlightActivity.class, bundle);
							}
						} else {
							Bundle bundle = new Bundle();
							bundle.putString("submittag", "submittag");
							AppUtils.startActivity(getActivity(), PartnerHomeActivity.class, bundle);
						}
					} catch (JSONException e) {
						// A failed getJSONObject ends up here after the loader is already
						// dismissed, so the user stays on this screen.
						e.printStackTrace();
					}
				}
				break;
		}
	}
}
