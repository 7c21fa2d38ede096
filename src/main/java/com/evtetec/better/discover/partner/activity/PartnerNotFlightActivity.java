/*
 * Shows partners for a non-flight trip described by the PartnerInfo passed in the intent.
 * refreshTitle sets the title and cities, then either shows a contact hint (when the end date has
 * expired) or asks PartnerService for partners. The reply reaches handleResponse, which flattens
 * the sections into the shared partnerItems list that the adapter displays. Menu actions open
 * modify, change-time and settings screens; a change-time result (request 269) clears the list and
 * reloads. Back navigation returns to the main screen when the screen was opened from a push or
 * the splash screen.
 */
package com.evtetec.better.discover.partner.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.animation.view.ViewHelper;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.evtetec.better.MainActivity;
import com.evtetec.better.R;
import com.evtetec.better.event.EventCode;
import com.evtetec.better.base.activity.BaseActivity;
import com.evtetec.better.common.bus.RefreshEvent2;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.MyClickSpan;
import com.evtetec.better.common.utils.OnSpanClickListener;
import com.evtetec.better.common.utils.TimeUtils;
import com.evtetec.better.common.widget.ViewLoading;
import com.evtetec.better.common.widget.ViewTip;
import com.evtetec.better.discover.partner.adapter.PartnerItemAdapter;
import com.evtetec.better.discover.partner.service.PartnerService;
import com.evtetec.better.discover.partner.model.PartnerInfo;
import com.evtetec.better.discover.partner.model.PartnerItem;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartnerNotFlightActivity extends BaseActivity implements View.OnClickListener {
	private Toolbar toolbar;
	private TextView topHintView, startCityView, endCityView, hintView;
	private ViewLoading loadingView;
	private ViewTip tipView;
	private UltimateRecyclerView recyclerView;
	PartnerItemAdapter adapter;
	/**
	 * Given to the adapter at creation and refilled in place by handleResponse; onNewIntent and
	 * onActivityResult clear it before a reload.
	 */
	private List<PartnerItem> partnerItems = new ArrayList<PartnerItem>();
	private LinearLayout listLayout, emptyLayout, errorLayout;
	PartnerInfo partnerInfo;
	private boolean fromMorePartner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_partner_notflight);
		// Must be set before initViews, because refreshTitle dereferences it; a missing extra
		// leaves it null and makes getStartDate throw.
		partnerInfo = getIntent().getParcelableExtra("partnerinfo");
		fromMorePartner = getIntent().getBooleanExtra("isFromMorePartner", false);
		
		// A push launch disables swipe-back, so leaving the screen goes through onBackPressed and
		// exitToMain, which reopens the main screen.
		if(getIntent().getBooleanExtra("extra_from_push", false))
			setSwipeBackEnable(false);
		
		initViews();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Relies on initViews having created the adapter; the old items are cleared so that
		// entries for the previous trip are not shown while refreshTitle reloads.
		partnerInfo = intent.getParcelableExtra("partnerinfo");
		partnerItems.clear();
		adapter.refresh();
		refreshTitle();
	}

	private void initViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_title_back);
		toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
		loadingView = (ViewLoading) findViewById(R.id.viewLoading);
		tipView = (ViewTip) findViewById(R.id.view_tip);
		topHintView = (TextView) findViewById(R.id.ipartner_profile_start);
		topHintView.setOnClickListener(this);
		startCityView = (TextView) findViewById(R.id.ipartner_profile_end);
		endCityView = (TextView) findViewById(R.id.ipartner_profile_time);
		hintView = (TextView) findViewById(R.id.partner_notflight_hint);
		listLayout = (LinearLayout) findViewById(R.id.lay_partner_list);
		emptyLayout = (LinearLayout) findViewById(R.id.lay_empty);
		errorLayout = (LinearLayout) findViewById(R.id.lay_recommend_errors);

		recyclerView = (UltimateRecyclerView) findViewById(R.id.fragment_home_first_recyleview);
		adapter = new PartnerItemAdapter(this, partnerItems);
		adapter.setPartnerInfo(partnerInfo);
		recyclerView.setHasFixedSize(false);
		LinearLayoutManager	 layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		com.marshalchen.ultimaterecyclerview.a.c_2 animationAdapter = new com.marshalchen.ultimaterecyclerview.a.c_2(adapter);
		recyclerView.a(animationAdapter);
		recyclerView.setItemAnimator(null);

		recyclerView.setRefreshing(true);
		recyclerView.g();
		recyclerView.setDefaultOnRefreshListener(new RefreshListener(this));

		adapter.setOnItemClickListener(new PartnerItemClickListener(this));
		// The flag is saved as soon as the hint appears, so the hint is shown at most once per
		// stored config; a runnable posted for 10000 ms (10 s) later hides it.
		if (!config.isPartnerHintShown()) {
			topHintView.setVisibility(View.VISIBLE);
			config.setPartnerHintShown(true);
			topHintView.postDelayed(new HideHintRunnable(this), 10000);
		}
		refreshTitle();
	}

	private void refreshTitle() {
		// Equal start and end dates give a single-date title; otherwise the title shows both
		// formatted dates as a range.
		if (partnerInfo.getStartDate().equals(partnerInfo.getEndDate())) {
			toolbar.setTitle(getString(R.string.ipartner_notflight_title, TimeUtils.formatDate(partnerInfo.getStartDate())));
		} else {
			toolbar.setTitle(getString(R.string.ipartner_notflight_title2, TimeUtils.formatDate(partnerInfo.getStartDate()), TimeUtils.formatDate(partnerInfo.getEndDate())));
		}
		startCityView.setText(partnerInfo.getStartCityName());
		endCityView.setText(partnerInfo.getEndCityName());
		// An expired trip never sends a request, so the spinner is hidden right away and the
		// contact hint replaces the list.
		if (TimeUtils.isExpired(partnerInfo.getEndDate())) {// 设置过期的时候
			loadingView.hide();
			showContactHint();
		} else {// 正常请求数据
			loadPartnerItems();
			// The spinner stays up until handleResponse or onRequestFailed hides it.
			loadingView.show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is inflated only when the screen was not opened from the "more partner" list;
		// in that case onPrepareOptionsMenu finds no item.
		if (!fromMorePartner)
			getMenuInflater().inflate(R.menu.menu_partner_notflight, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.modify_partner:
			Bundle data = new Bundle();
			// The "update" tag and the forwarded splash flag are read by PartnerHomeActivity.
			data.putString("submittag", "update");
			data.putBoolean("extra_from_splash", getIntent().getBooleanExtra("extra_from_splash", false));
			AppUtils.startActivity(this, PartnerHomeActivity.class, data);
			MobclickAgent.onEvent(this, "partner_result_modify");
			break;
		case R.id.other_partner:
			Bundle bundle = new Bundle();
			bundle.putParcelable("partnerinfo", partnerInfo);
			// Request code 269 is matched in onActivityResult, which applies the dates returned by
			// ChangeTimeActivity.
			AppUtils.startActivityForResult(this, ChangeTimeActivity.class, bundle, 269);
			MobclickAgent.onEvent(this, "partner_result_other");
			break;
		case R.id.set_partner:
			AppUtils.startActivity(this, PartnerSettingActivity.class);
			MobclickAgent.onEvent(this, "partner_result_set");
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// findItem returns null when the menu was not inflated, which is why visibility is set
		// only after the null check.
		MenuItem item = menu.findItem(R.id.action_partner_more);
		if (item != null) 
			if (fromMorePartner) 
				item.setVisible(false);
			else 				
				item.setVisible(true);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Moves the hint up by its own height before hiding it, so it sits above its normal
		// position if it is shown again.
		ViewHelper.setTranslationY(topHintView, -topHintView.getHeight());
		topHintView.setVisibility(View.GONE);
	}

	void loadPartnerItems() {
		PartnerService.getInstance(this).getNotFlightPartners(partnerInfo, this);
	}

	void showContactHint() {
		listLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		String des1 = getString(R.string.invite_friends);
		String des2 = getString(R.string.special_forces_guide);
		// The two link phrases are inserted into the format string, and each one is then located
		// in the result to receive a click span and a colour span.
		String hint = getString(R.string.pp_contact_hint2, des1, des2);
		SpannableString sString = new SpannableString(hint);
		// indexOf marks only the first occurrence of each phrase; a phrase missing from a
		// translated string is skipped rather than spanned at -1.
		if (hint.contains(des1)) {
			sString.setSpan(new MyClickSpan(this, R.string.invite_friends, spanClickListener), hint.indexOf(des1), hint.indexOf(des1) + des1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.cf_1));
			sString.setSpan(span, hint.indexOf(des1), hint.indexOf(des1) + des1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (hint.contains(des2)) {
			sString.setSpan(new MyClickSpan(this, R.string.special_forces_guide, spanClickListener), hint.indexOf(des2), hint.indexOf(des2) + des2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.cf_1));
			sString.setSpan(span, hint.indexOf(des2), hint.indexOf(des2) + des2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		hintView.setText(sString);
		// LinkMovementMethod is needed for the click spans to receive taps.
		hintView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Initialised with the field declarations, so the listener already exists when the hint
	 * methods run after onCreate.
	 */
	private OnSpanClickListener spanClickListener = new ActivityLinkListener(this);

	private void showListView() {
		listLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	private void showEmptyHint() {
		listLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		String des = getString(R.string.no_chats_link);
		String hint = getString(R.string.no_chats_hint2, des);
		SpannableString sString = new SpannableString(hint);
		if (hint.contains(des)) {
			sString.setSpan(new MyClickSpan(this, R.string.no_chats_link, spanClickListener), hint.indexOf(des), hint.indexOf(des) + des.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.cf_1));
			sString.setSpan(span, hint.indexOf(des), hint.indexOf(des) + des.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The text is replaced only when the link phrase is found; otherwise hintView keeps
			// whatever it showed before.
			hintView.setText(sString);
			hintView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	private void showListLayout() {
		listLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ipartner_profile_start:
			AppUtils.startActivity(this, PartnerSettingActivity.class);
			MobclickAgent.onEvent(this, "partner_profile_top_hint");
			break;
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Only an OK result for request 269 is handled; the new dates are written into the shared
		// partnerInfo before the title is rebuilt.
		if (arg1 == Activity.RESULT_OK && 269 == arg0) {
			partnerInfo.setStartDate(arg2.getStringExtra("startDate"));
			partnerInfo.setEndDate(arg2.getStringExtra("endDate"));
			if (partnerInfo.getStartDate().equals(partnerInfo.getEndDate())) {
				toolbar.setTitle(getString(R.string.ipartner_notflight_title, TimeUtils.formatDate(partnerInfo.getStartDate())));
			} else {
				toolbar.setTitle(getString(R.string.ipartner_notflight_title2, TimeUtils.formatDate(partnerInfo.getStartDate()), TimeUtils.formatDate(partnerInfo.getEndDate())));
			}
			// Re-applies menu visibility for the current fromMorePartner state.
			onPrepareOptionsMenu(toolbar.getMenu());
			partnerItems.clear();
			adapter.refresh();
			if (TimeUtils.isExpired(partnerInfo.getEndDate())) {
				showContactHint();
			} else {
				loadPartnerItems();
			}
		}
		super.onActivityResult(arg0, arg1, arg2);
	}

	@Override
	protected void handleResponse(EventCode reqTag, JSONObject json) {
		switch (reqTag) {
		case EventPartnerNotFlightNo:
			partnerItems.clear();
			try {
				// Each element of "data" is one section with "title", "type", "count" and a
				// "partners" array.
				JSONArray datas = json.getJSONArray("data");
				// The LOWER_CASE_WITH_UNDERSCORES policy maps JSON keys such as start_city_name
				// onto camel-case fields such as startCityName.
				Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
				if (datas.length() > 0) {
					showListLayout();
					int sectionPostion = 0;
					for (int i = 0; i < datas.length(); i++) {
						JSONObject sectionObject = datas.getJSONObject(i);
						// The type-1 section item is never added to the list; its values are only
						// copied onto each partner item.
						PartnerItem sectionItem = new PartnerItem(1);
						sectionItem.sectionPosition = sectionPostion;
						sectionItem.sectionName = sectionObject.getString("title");
						sectionItem.sectionType = sectionObject.getInt("type");
						sectionItem.count = sectionObject.getInt("count");
						List<PartnerInfo> partnerInfos = gson.fromJson(sectionObject.getJSONArray("partners").toString(), new PartnerListTypeToken(this).getType());
						for (int j = 0; j < partnerInfos.size(); j++) {
							PartnerInfo item = partnerInfos.get(j);
							PartnerItem partnerItem = new PartnerItem(0, item);
							partnerItem.sectionPosition = sectionPostion;
							partnerItem.count = sectionItem.count;
							// Only the fifth partner (index 4) of a section is flagged as last.
							// With sections of 3 and 5 partners, the list gets 8 items: the first
							// three have sectionPosition 0, the next five have 1, and only the
							// eighth is flagged.
							if (j == 4) {
								partnerItem.isSectionLast = true;
							}
							partnerItem.sectionName = sectionItem.sectionName;
							partnerItem.sectionType = sectionItem.sectionType;
							partnerItems.add(partnerItem);
						}
						sectionPostion++;
					}
					adapter.setData(partnerItems);
				} else {
					// An empty reply shows the empty hint when the screen came from the "more
					// partner" list, and shows the list layout otherwise.
					if (fromMorePartner) {
						showEmptyHint();
					} else {						
						showListView();
					}
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			loadingView.hide();
			break;
		}
	}

	@Override
	protected void onRequestFailed() {
		super.onRequestFailed();
		loadingView.hide();
		// A failed request swaps the spinner for the tip view.
		tipView.show();
	}

	void showSelectDialog(final String pPartnerId) {
		String[] phoneNums = this.getResources().getStringArray(R.array.phone_num_string_array);
		// Each entry of the phone-number string array becomes one dialog row; the tapped index
		// goes to SelectDialogListener together with the partner id.
		new AlertDialog.Builder(this).setItems(phoneNums, new SelectDialogListener(this, pPartnerId)).show();
	}

	public void onEventMainThread(RefreshEvent2 event) {
		switch (event.getType()) {
		// An event of type 2 closes this screen; other types are ignored.
		case 2:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		exitToMain();
	}

	void exitToMain() {
		// When both flags are set, the main screen is started twice with the same flags;
		// SINGLE_TOP with CLEAR_TOP brings an existing main activity to the front on tab 0.
		if (getIntent().getBooleanExtra("extra_from_push", false)) {
			Bundle tabData = new Bundle();
			tabData.putInt("extra_tab", 0);
			AppUtils.startActivityWithFlags(this, MainActivity.class, tabData, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		if (getIntent().getBooleanExtra("extra_from_splash", false)) {
			Bundle tabData = new Bundle();
			tabData.putInt("extra_tab", 0);
			AppUtils.startActivityWithFlags(this, MainActivity.class, tabData, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		// Runs in every case, so a normal launch simply closes the screen.
		finish();
	}
}
