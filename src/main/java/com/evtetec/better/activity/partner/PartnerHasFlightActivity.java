/*
 * Shows the partners booked on the same flight as the PartnerInfo passed in the "partnerinfo"
 * extra, with pull-to-refresh and paged load-more. onCreate binds the views and reads the flight,
 * then initList wires the listeners and adapter and calls refreshFlightInfo. refreshFlightInfo
 * either shows an overdue notice for a past departure date or requests a page of partners through
 * loadPartners. Replies arrive in onRequestSuccess, which replaces or appends adapter items,
 * switches layouts and turns load-more off once a page returns fewer than 15 entries. The helper
 * listener classes are each given this activity, and onNewIntent swaps in a new flight and reloads
 * everything.
 */
package com.evtetec.better.activity.partner;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.UserSession;
import com.evtetec.better.activity.partner.adapter.PartnerListAdapter;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.PartnerRequest;
import com.evtetec.better.model.PartnerInfo;
import com.evtetec.better.receiver.IntentListener;
import com.evtetec.better.receiver.PartnerReceiver;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.MyClickSpan;
import com.evtetec.better.utils.ProgressListener;
import com.evtetec.better.widget.ActionSheetDialog;
import com.evtetec.better.widget.DisplayMode;
import com.evtetec.better.widget.OnLoadMoreListener;
import com.evtetec.better.widget.OnPullListener;
import com.evtetec.better.widget.PullToRefreshListView;
import com.evtetec.better.widget.SelectionPopupWindow;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我有航班
 */
public class PartnerHasFlightActivity extends com.evtetec.better.activity.base.BaseActivity {
	/** 头部 标题 */
	@ViewInject(R.id.top_bar_title_text)
	private TextView titleText;
	/** 头部 右侧 操作按钮 */
	private SelectionPopupWindow actionMenu;
	/** 顶部提示 */
	@ViewInject(R.id.partner_top_bar_help)
	TextView profileHint;
	/** 航班信息 */
	@ViewInject(R.id.partner_flight_title_date)
	private TextView dateText;
	@ViewInject(R.id.partner_flight_title_start_city)
	private TextView startCityText;
	@ViewInject(R.id.partner_flight_title_end_city)
	private TextView endCityText;
	/** 相同航班人数 */
	@ViewInject(R.id.partner_flight_title_flight_count)
	private TextView countText;
	/** 对象列表 */
	@ViewInject(R.id.partner_has_flight_list)
	PullToRefreshListView flightList;
	/**
	 * Wraps the partners list; onNewIntent clears both so the adapter and its backing list stay in
	 * step.
	 */
	private PartnerListAdapter partnerAdapter;
	private List<PartnerInfo> partners = new ArrayList<PartnerInfo>();
	/** 列表底部 */
	private View footerView;
	@ViewInject(R.id.partner_has_flight_loading_layout)
	private LinearLayout loadingLayout;
	@ViewInject(R.id.partner_has_flight_content_layout)
	private LinearLayout contentLayout;
	@ViewInject(R.id.partner_has_flight_empty_layout)
	private LinearLayout emptyLayout;
	@ViewInject(R.id.partner_has_flight_flightperson_policy)
	private TextView policyText;
	/** 广播接收器 */
	private PartnerReceiver receiverHelper;
	/** 航班信息 */
	PartnerInfo partnerInfo;
	ActionSheetDialog flightDialog;
	/** 列表加载 */
	int page = 1;
	/**
	 * Built with this activity, so its messages are processed with access to the activity's
	 * fields.
	 */
	Handler handler = new PartnerHasFlightHandler(this);
	/** 长按列表项 */
	private AdapterView.OnItemLongClickListener itemLongClickListener = new PartnerHasFlightLongClickListener(this);
	/** 下拉刷新 监听 */
	private OnLoadMoreListener refreshListener = new PartnerHasFlightRefreshListener(this);
	/** 上拉加载更多 监听 */
	private OnPullListener loadMoreListener = new PartnerHasFlightLoadMoreListener(this);

	/** 点击文字回调 */
	private ProgressListener spanClickListener = new PartnerHasFlightOverdueListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ViewUtils.inject must run after setContentView so the @ViewInject fields find their
		// views, and partnerInfo must be read before initList, which hands it to the adapter and
		// dereferences it in refreshFlightInfo.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.partner_has_flight_activity);
		ViewUtils.inject(this);
		partnerInfo = getIntent().getParcelableExtra("partnerinfo");
		initList();
		// Registered with this activity here and unregistered in onDestroy; broadcasts reach
		// receiverListener.
		receiverHelper = new PartnerReceiver(this);
		receiverHelper.setListener(receiverListener);
	}

	/** 列表初始化 */
	private void initList() {
		flightList.setonRefreshListener(refreshListener);
		flightList.setOnLoadMoreListener(loadMoreListener);
		flightList.setOnItemLongClickListener(itemLongClickListener);

		actionMenu = new SelectionPopupWindow(this);
		actionMenu.setOptionListener(new PartnerHasFlightMenuListener(this));
		// 首次进入显示顶部提示
		if (!UserSession.isPartnerHintShown()) {
			profileHint.setVisibility(View.VISIBLE);
			UserSession.setPartnerHintShown(true);
			profileHint.postDelayed(new PartnerHasFlightDelayTask(this), 10 * 1000);
		}
		// The footer starts hidden; showEmpty removes it and showList re-adds it and makes it
		// visible.
		footerView = inflateView(R.layout.base_loading_layout, null);
		footerView.setVisibility(View.INVISIBLE);
		flightList.addFooterView(footerView);
		partnerAdapter = new PartnerListAdapter(this, partners);
		partnerAdapter.setCurrentInfo(partnerInfo);
		flightList.setAdapter(partnerAdapter);
		refreshFlightInfo();
	}

	private void refreshFlightInfo() {
		// The flight number is upper-cased for the title, so partnerInfo and its flight number
		// must be non-null here.
		titleText.setText(getString(R.string.settings_flight_info, partnerInfo.getFlightNo().toUpperCase()));
		startCityText.setText(partnerInfo.getStartCityName());
		endCityText.setText(partnerInfo.getEndCityName());
		dateText.setText(AppUtils.formatMonthDay(partnerInfo.getStartDate()));
		/** 过期航班显示提示, 否则加载搭子列表 */
		if (AppUtils.isPastDate(partnerInfo.getStartDate())) {
			showOverdueTip();
		} else {
			showLoading();
			loadPartners();
		}
	}

	/** 列表项操作菜单 */
	final void showItemMenu(final String partnerId) {
		// Each delete choice is handled by a listener that carries the id of the long-pressed
		// partner.
		String[] listNames = getResources().getStringArray(R.array.partner_delete);
		new AlertDialog.Builder(this).setItems(listNames, new PartnerHasFlightDeleteListener(this, partnerId))
				.show();
	}

	/** 加载搭子列表 */
	final void loadPartners() {
		// Requests 15 partners for the current page with this activity as callback; the same 15 is
		// the last-page threshold in onRequestSuccess.
		PartnerRequest.getInstance(this).listPartnersWithFlight(15, page, partnerInfo, this);
	}

	/** 选择头像操作 */
	final void showPortraitDialog(final String skipTag) {
		String[] listNames = getResources().getStringArray(R.array.partner_portrait);
		// A list-style action sheet titled with the portrait label; the chosen row is handled
		// together with skipTag.
		flightDialog = new ActionSheetDialog(this, null, getString(R.string.partner_portrait_label), null, listNames,
				DisplayMode.LIST);
		flightDialog.setItemClickListener(new PartnerHasFlightPickListener(this, skipTag));
		flightDialog.show();
	}

	/** 过期显示提示 */
	private void showOverdueTip() {
		loadingLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		String regex = getString(R.string.start_flight_policy);
		String regex1 = getString(R.string.start_flight_overdue);
		// Both link phrases are inserted into the policy sentence, then each is located with
		// indexOf and, when found, gets a click span and an orange span over its own length; for
		// example, a phrase found at index 10 with length 4 is spanned over 10 to 14.
		String text = getString(R.string.partner_having_flight_policy2, regex, regex1);
		SpannableString spanString = new SpannableString(text);
		if (text.indexOf(regex) != -1) {
			// Both click spans share spanClickListener and differ only in the string resource
			// passed, which is how the callback can tell the two links apart.
			MyClickSpan contentSpan = new MyClickSpan(this, R.string.modify_data, spanClickListener);
			spanString.setSpan(contentSpan, text.indexOf(regex), text.indexOf(regex) + regex.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.orange));
			spanString.setSpan(colorSpan, text.indexOf(regex), text.indexOf(regex) + regex.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (text.indexOf(regex1) != -1) {
			MyClickSpan contentSpan = new MyClickSpan(this, R.string.see_more_fellow_traveler, spanClickListener);
			spanString.setSpan(contentSpan, text.indexOf(regex1), text.indexOf(regex1) + regex1.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.orange));
			spanString.setSpan(colorSpan, text.indexOf(regex1), text.indexOf(regex1) + regex1.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		policyText.setText(spanString);
		// Without LinkMovementMethod the click spans would render but never receive taps.
		policyText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/** 无搭子显示 */
	private void showEmpty() {
		/** 空显示 */
		if (flightList.getFooterViewsCount() > 0) {
			flightList.removeFooterView(footerView);
		}
		loadingLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	/** 列表显示 */
	private void showList() {
		// Re-adds the footer that showEmpty may have removed, so a later non-empty reply still
		// shows it.
		if (flightList.getFooterViewsCount() == 0) {
			flightList.addFooterView(footerView);
		}
		footerView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
	}

	/** 关闭 寻找搭子 */
	private void closePage() {
		// When opened from the splash screen, MainActivity is started on tab 0 with CLEAR_TOP and
		// SINGLE_TOP so an existing instance is reused and the screens above it are cleared; this
		// page finishes either way.
		if (getIntent().getBooleanExtra("extra_from_splash", false)) {
			final Bundle bundle = new Bundle();
			bundle.putInt("extra_tab", 0);
			AppUtils.startActivityWithBundleFlags(this, MainActivity.class, bundle,
					Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		finish();
	}

	/** 点击事件 */
	@OnClick({ R.id.top_bar_back_button, R.id.partner_top_bar_help, R.id.top_bar_action_button })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back_button:
			closePage();
			break;
		case R.id.partner_top_bar_help:/* 帮助 */
			AppUtils.startActivity(this, PartnerSettingActivity.class);
			// Records an analytics event each time the top hint is tapped.
			MobclickAgent.onEvent(this, "partner_profile_top_hint");
			break;
		case R.id.top_bar_action_button:
			actionMenu.toggle(v);
			break;
		default:
			break;
		}
	}

	/** 手机返回建 */
	@Override
	public void onBackPressed() {
		// super is not called; closePage alone decides where back leads and finishes the page.
		closePage();
	}

	@Override
	public void onFailure(EventCode responseCode, HttpException error, String msg) {
		// Stops whichever list indicator is running so a failed refresh or load-more does not spin
		// forever.
		super.onFailure(responseCode, error, msg);
		if (flightList.isRefreshing()) {
			flightList.onRefreshComplete();
		}
		if (flightList.isLoadingMore()) {
			flightList.onLoadMoreComplete();
		}
	}

	/** 处理 航班搭子 返回数据 */
	@Override
	protected void onRequestSuccess(EventCode responseCode, JSONObject json) {
		switch (responseCode) {
		case EventPartnerHasFlightNo:
			dismissLoading();
			try {
				// LOWER_CASE_WITH_UNDERSCORES maps a JSON key such as start_date to a field named
				// startDate.
				Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
						.create();
				JSONObject resultJson = json.getJSONObject("data");
				List<PartnerInfo> result = gson.fromJson(resultJson.getJSONArray("partners").toString(),
						new PartnerHasFlightTypeToken(this).getType());
				int _size = result.size();
				/** 返回结果小于请求个数,停止加载更多 */
				if (_size < 15) {
					flightList.setOnLoadMoreListener(null);
				}
				// A load-more reply appends to the list; any other reply replaces the items, or
				// shows the empty layout when none came back.
				if (flightList.isLoadingMore()) {
					flightList.onLoadMoreComplete();
					// 追加获取的搭子
					if (!result.isEmpty()) {
						partnerAdapter.addItems(result);
					}
				} else {
					if (result.size() > 0) {
						partnerAdapter.setItems(result);
						// 搭子列表显示
						showList();
					} else {
						// 无结果
						showEmpty();
					}
				}
				if (flightList.isRefreshing()) {
					flightList.onRefreshComplete();
					/** 重置listview页面加载监听 */
					if (partnerAdapter.getCount() >= 15) {
						flightList.setOnLoadMoreListener(loadMoreListener);
					}
				}
				int flightcount = resultJson.getInt("count");// 相同航班人数
				// A count of 0 hides the text with INVISIBLE, which keeps its space in the layout.
				if (flightcount == 0) {
					countText.setVisibility(View.INVISIBLE);
				} else {
					countText.setText(getString(R.string.flight_person_count, flightcount));
					countText.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		/** 举报航班搭子 */
		case EventReportPartner:
			dismissLoading();
			// 举报成功
			showToast(R.string.prompt_partner_reportsuccess);
			break;
		default:
			break;
		}
	}

	/** 广播监听 */
	private IntentListener receiverListener = new PartnerHasFlightFinishReceiver(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate.
		receiverHelper.unregister(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new flight replaces the old one, and both the list and the adapter are emptied
		// before refreshFlightInfo reloads the header and the partners.
		partnerInfo = intent.getParcelableExtra("partnerinfo");
		// 清除列表 和 适配器
		partners.clear();
		partnerAdapter.clear();
		refreshFlightInfo();
	}
}
