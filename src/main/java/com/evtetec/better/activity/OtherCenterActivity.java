/*
 * Shows another member's profile, with an articles tab, a joined-groups tab and, for anyone other
 * than the current member, follow and message buttons. onCreate reads "other_member_id" from the
 * intent, binds the views and requests the member info. Every server reply comes back through
 * onEventResponse, keyed by EventType; the member-info reply fills the profile and then asks for
 * the first page of articles. Article and group replies are handled the same way: a load-more
 * reply is appended, any other reply replaces the list, and an empty result shows a placeholder
 * header. Groups are requested only when their tab is first opened. Leaving the screen returns the
 * follow state when it was opened from the friend list.
 */
package com.evtetec.better.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.api.ApiClient;
import com.evtetec.better.api.ApiClient2;
import com.evtetec.better.api.ArticleRequest;
import com.evtetec.better.api.EventType;
import com.evtetec.better.activity.base.BaseActivity;
import com.evtetec.better.adapter.ArticleAdapter;
import com.evtetec.better.model.UsersEntity;
import com.evtetec.better.utils.AppConfig;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.widget.ChatRefreshListener;
import com.evtetec.better.widget.CircleImageView;
import com.evtetec.better.widget.DrawableCenterTextView;
import com.evtetec.better.widget.OnLoadMoreListener2;
import com.evtetec.better.widget.PullToRefreshListView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherCenterActivity extends BaseActivity implements
		View.OnClickListener, OnLoadMoreListener2, ChatRefreshListener {

	private CircleImageView avatarView;

	private TextView levelView;

	private TextView nickView;

	private ImageView genderView;

	private TextView schoolView;

	private ImageView schoolIcon;
	
	private ImageView goView;

	private TextView regionView;

	private ImageView locationView;

	private TextView articleTab;

	private PullToRefreshListView articleList;
	private ArticleAdapter articleAdapter;

	private TextView groupTab;

	private PullToRefreshListView groupList;
	/**
	 * Stays null until the first joined-groups reply, so onClick and onEventResponse use null to
	 * mean that groups were never loaded.
	 */
	GroupAdapter groupAdapter;

	private DrawableCenterTextView focusButton;

	private DrawableCenterTextView messageButton;

	/**
	 * Holds the selected tab, compared by identity in onRefresh and onLoadMore to decide which
	 * list to reload; bindViews starts it on articleTab.
	 */
	private TextView currentTab;

	private String memberId, schoolName;

	/**
	 * Non-null only while the empty-articles placeholder is attached as a list header, so it is
	 * added at most once and removed when articles arrive.
	 */
	private View articleEmptyView;

	/**
	 * One-based article page number: onRefresh resets it to 1 and onLoadMore increments it, at 15
	 * articles a page.
	 */
	private int page = 1;

	/**
	 * Set from the member info and from the add-friend and delete-friend replies; finishWithResult
	 * passes it back to the caller.
	 */
	private boolean isFriend = false;

	private View groupEmptyView;

	UsersEntity user;

	/**
	 * Sends operation type 2 when already a friend and 1 otherwise; the add-friend or
	 * delete-friend reply then sets isFriend and re-enables the button through updateFocusButton.
	 */
	private void toggleFocus(View button) {
		int type;
		if (isFriend) {
			type = 2;
		} else {
			type = 1;
		}
		ApiClient2.getInstance(this).operateFriend(type, memberId, this);
	}

	/**
	 * 绑定会员的信息
	 * 
	 * @param data
	 * @throws JSONException
	 */
	private void bindMemberInfo(JSONObject data) throws JSONException {
		// Each getString or getInt throws JSONException when its key is missing, which
		// onEventResponse catches and reports with a toast. The avatar is clickable only when a
		// URL is present.
		String avatarUrl = data.getString("avatar");
		if (!AppUtils.isEmpty((CharSequence) avatarUrl)) {
			// Requests a square thumbnail whose side equals the dimension resource, so the image
			// loader gets a scaled copy and not the full avatar.
			int size = (int) getResources().getDimension(
					R.dimen.thumb_avatar_user_center_width);
			String thumbUrl = AppUtils.getThumbnailUrl(false,avatarUrl, size, size);
			ImageLoader.getInstance().displayImage(thumbUrl, avatarView);
			avatarView.setOnClickListener(new AvatarClickListener(this,
					avatarUrl));
		}

		nickView.setText(data.getString("nickname"));
		// Level 3, for example, is shown as "LV3".
		levelView.setText(String.format("LV%d",
				data.getInt("level")));
		// Only a sex value of 1 gets the male icon; every other value gets the female icon.
		if (data.getInt("sex") == 1) {
			genderView.setImageResource(R.drawable.ic_male);
		} else {
			genderView.setImageResource(R.drawable.ic_female);
		}

		// Kept in a field because the tv_school click handler passes it on; an empty name hides
		// the text, the school icon and the arrow together.
		schoolName = data.getString("new_school_name");
		if (AppUtils.isEmpty((CharSequence) schoolName)) {
			schoolView.setVisibility(View.GONE);
			schoolIcon.setVisibility(View.GONE);
			goView.setVisibility(View.GONE);
		} else {
			schoolView.setVisibility(View.VISIBLE);
			schoolView.setText(schoolName);
			schoolIcon.setVisibility(View.VISIBLE);
			goView.setVisibility(View.VISIBLE);
		}

		String countryName = data.getString("countryName");
		String areaName = data.getString("areaName");
		// The region row is hidden only when both country and area are empty; otherwise joinRegion
		// combines whichever are present.
		if (AppUtils.isEmpty((CharSequence) countryName) && AppUtils.isEmpty((CharSequence) areaName)) {
			regionView.setVisibility(View.GONE);
			locationView.setVisibility(View.GONE);
		} else {
			regionView.setVisibility(View.VISIBLE);
			regionView.setText(AppUtils.joinRegion(countryName,areaName));
			locationView.setVisibility(View.VISIBLE);
		}

		// 不是自己
		if (!AccountManager.getCurrentMemberId().equals(memberId)) {
			// focusButton is bound only when viewing another member, so the follow state is read
			// and shown only in that case; any is_friend value above 0 counts as a friend.
			isFriend = data.getInt("is_friend") > 0;
			updateFocusButton();
		}
	}

	/**
	 * Must run after setContentView and after memberId is set, because the own-profile check at
	 * the end compares against memberId.
	 */
	private void bindViews() {
		// back button
		findViewById(R.id.iv_back).setOnClickListener(this);

		// member info views
		avatarView = (CircleImageView) findViewById(R.id.iv_avatar);
		levelView = (TextView) findViewById(R.id.tv_level);
		nickView = (TextView) findViewById(R.id.tv_nick);
		genderView = (ImageView) findViewById(R.id.iv_gender);
		schoolView = (TextView) findViewById(R.id.tv_school);
		schoolIcon = (ImageView) findViewById(R.id.iv_school);
		goView = (ImageView) findViewById(R.id.iv_go);
		schoolView.setOnClickListener(this);
		regionView = (TextView) findViewById(R.id.tv_region);
		locationView = (ImageView) findViewById(R.id.iv_location);

		// tab article
		articleTab = (TextView) findViewById(R.id.tv_his_article);
		articleTab.setOnClickListener(this);
		currentTab = articleTab;

		// list article
		articleList = (PullToRefreshListView) findViewById(R.id.lv_his_article);
		articleAdapter = new ArticleAdapter(this,1);
		articleList.setAdapter(articleAdapter);
		articleList.setonRefreshListener(this);
		articleList.setOnLoadMoreListener(this);

		// tab group
		groupTab = (TextView) findViewById(R.id.tv_his_group);
		groupTab.setOnClickListener(this);

		// list group
		groupList = (PullToRefreshListView) findViewById(R.id.lv_his_group);
		groupList.setonRefreshListener(this);
		groupList.setOnItemClickListener(new GroupItemClickListener2(this));
		// The group list gets no load-more listener, so only the articles tab pages.
		groupList.setOnLoadMoreListener(null);

		// On the member's own profile the bottom bar is hidden and focusButton and messageButton
		// stay null.
		if (AccountManager.getCurrentMemberId().equals(memberId)) {
			findViewById(R.id.view_bottom_divider).setVisibility(View.GONE);
			findViewById(R.id.ll_bottom).setVisibility(View.GONE);
		} else {
			// focus button
			focusButton = (DrawableCenterTextView) findViewById(R.id.tv_focus);
			focusButton.setOnClickListener(this);

			// message button
			messageButton = (DrawableCenterTextView) findViewById(R.id.tv_send_message);
			messageButton.setOnClickListener(this);
		}
	}

	private void loadData() {
		// The spinner is hidden when the member-info reply is handled.
		showLoading();

		ApiClient2.getInstance(this).getMemberInfo(memberId, this);
	}

	private void loadArticles() {
		ArticleRequest request = ArticleRequest.getInstance(this);
		// The page size of 15 must match the size checks in onEventResponse that decide whether
		// more pages exist.
		request.getArticles(15, memberId, page, this);
	}

	private void loadGroups() {
		ApiClient2.getInstance(this).getJoinedGroups(memberId, this);
	}

	/**
	 * 打开好友/取消好友, 更新界面
	 */
	private void updateFocusButton() {
		Drawable drawable;
		if (isFriend) {
			drawable = getResources().getDrawable(
					R.drawable.ic_focus_friend_pressed);
			focusButton.setText(R.string.cancel_focus);
		} else {
			drawable = getResources().getDrawable(
					R.drawable.ic_focus_friend_normal);
			focusButton.setText(R.string.focus);
		}

		// setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
		// size first; without bounds the icon would have zero size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		focusButton.setCompoundDrawables(drawable, null, null, null);
		// Re-enables the button that onClick disabled before the follow request.
		focusButton.setEnabled(true);
	}

	private void finishWithResult() {
		// 从好友列表进入, 要返回好友关注结果
		if (getIntent().getBooleanExtra("from_friend_list", false)) {
			Intent data = new Intent();
			data.putExtra("other_member_id", memberId);
			data.putExtra("extra_has_focused", isFriend);
			setResult(RESULT_OK, data);
		}

		finish();
	}

	@Override
	public void onRefresh() {
		// Reloads only the visible tab; articles restart from page 1 so the reply replaces the
		// list.
		if (currentTab == articleTab) {
			page = 1;
			loadArticles();
		} else if (currentTab == groupTab) {
			loadGroups();
		}
	}

	@Override
	protected void onEventResponse(EventType eventCode, JSONObject response) {
		// Articles are requested only after the profile binds successfully, so a parse error
		// leaves the article list empty.
		if (eventCode == EventType.EventCodeGetMemberInfo) {
			hideLoading();
			try {
				bindMemberInfo(response.getJSONObject("data"));
				loadArticles();
			} catch (JSONException e) {
				Logger.error(e.toString());
				showToast(R.string.parse_data_info_error);
			}
		} else if (eventCode == EventType.EventCodeGetMyArticles) {
			Gson gson = new GsonBuilder().setFieldNamingPolicy(
					FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
			try {
				String articlesJson = response.getJSONArray("data").toString();
				List articles = gson.fromJson(articlesJson,
						new ArticleListType(this).getType());

				// A page with fewer than 15 items is treated as the last one: if page 2 returns 7
				// articles, load-more is switched off.
				if (articles.size() < 15) {
					articleList.setOnLoadMoreListener(null);
				}

				// A load-more reply is appended; any other reply comes from the first load or a
				// refresh and replaces the current items.
				if (articleList.isLoadingMore()) {
					articleList.finishLoadMore();
					if (!articles.isEmpty()) {
						articleAdapter.addItems(articles);
					}
				} else {
					if (articleAdapter.getCount() > 0) {
						articleAdapter.clearItems();
					}

					// An empty first page attaches the placeholder header once, and a later
					// non-empty reply removes it before adding items.
					if (articles.isEmpty()) {
						if (articleEmptyView == null) {
							articleEmptyView = inflateView(R.layout.include_no_data,
									null);
							((ImageView) articleEmptyView
									.findViewById(R.id.iv_tip_img))
									.setImageResource(R.drawable.img_empty_lengluo);
							((TextView) articleEmptyView
									.findViewById(R.id.tv_tip_text))
									.setText(R.string.tip_empty_his_article);
							articleList.addHeaderView(articleEmptyView);
						}
					} else {
						if (articleEmptyView != null) {
							articleList.removeHeaderView(articleEmptyView);
							articleEmptyView = null;
						}
						articleAdapter.addItems(articles);
					}
				}

				// After a refresh, load-more is switched back on once at least 15 articles are
				// shown, undoing an earlier switch-off by a short page.
				if (articleList.isRefreshing()) {
					articleList.finishRefresh();
					if (articleAdapter.getCount() >= 15) {
						articleList.setOnLoadMoreListener(this);
					}
				}
			} catch (Exception e) {
				Logger.error(e.toString());
				showToast(R.string.parse_data_info_error);
			}
		} else if (eventCode == EventType.EventCodeAddFriend) {
			isFriend = true;
			updateFocusButton();
		} else if (eventCode == EventType.EventCodeDelFriend) {
			isFriend = false;
			updateFocusButton();
		} else if (eventCode == EventType.EventCodeGetJoinedGroups) {
			// The first groups reply creates the adapter and hides the spinner that onClick showed
			// before the first group request.
			if (groupAdapter == null) {
				hideLoading();
				groupAdapter = new GroupAdapter(this);
				groupList.setAdapter(groupAdapter);
			}

			try {
				String groupsJson = response.getJSONArray("data").toString();
				Gson gson = new GsonBuilder()
						.setFieldNamingPolicy(
								FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
						.create();
				ArrayList groups = gson.fromJson(groupsJson,
						new GroupListType(this).getType());

				// Uses the same append, replace or placeholder steps as the article reply, without
				// any paging checks.
				if (groupList.isLoadingMore()) {
					groupList.finishLoadMore();
					if (!groups.isEmpty()) {
						groupAdapter.addItems(groups);
					}
				}else{
					if (groupAdapter.getCount() > 0) {
						groupAdapter.clearItems();
					}
					
					if (groups.isEmpty()) {
						if (groupEmptyView == null) {
							groupEmptyView = inflateView(R.layout
									.include_no_data, null);
							((ImageView) groupEmptyView
									.findViewById(R.id.iv_tip_img))
									.setImageResource(R.drawable.img_empty_lengluo);
							((TextView) groupEmptyView
									.findViewById(R.id.tv_tip_text))
									.setText(R.string.tip_empty_his_group);
							groupList.addHeaderView(groupEmptyView);
						} 
					} else {
						if (groupEmptyView != null) {
							groupList.removeHeaderView(groupEmptyView);
							groupEmptyView = null;
						}
						groupAdapter.addItems(groups);
					}
				}

				if (groupList.isRefreshing()) {
					groupList.finishRefresh();
				}
			} catch (Exception e) {
				Logger.error(e.getMessage());
				showToast(R.string.parse_data_info_error);
			}
		}
	}

	@Override
	public void onLoadMore() {
		// Only the articles tab pages; a load-more on the groups tab does nothing.
		if (currentTab == articleTab) {
			page++;
			loadArticles();
		}
	}

	/**
	 * Requests this user's info with a MessageCallback; onCreate calls it only when a matching
	 * UsersEntity exists in the local database.
	 */
	public void showMessage(String uid) {
		ApiClient.getInstance(this).getUserInfo(new MessageCallback(this), uid);
	}

	@Override
	protected void stopRefreshing() {
		super.stopRefreshing();
		if (articleList.isRefreshing()) {
			articleList.finishRefresh();
		}
		if (groupList.isRefreshing()) {
			groupList.finishRefresh();
		}
	}

	@Override
	public void onBackPressed() {
		// The system back key goes through finishWithResult so the caller gets the follow state,
		// the same as the on-screen back button.
		finishWithResult();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finishWithResult();
			break;
		case R.id.tv_school:
			Bundle bundle = new Bundle();
			bundle.putString("extra_member_id", memberId);
			bundle.putString("extra_school_name", schoolName);
			AppUtils.startActivity(this, AllAuthSchoolActivity.class, bundle);
			break;
		case R.id.tv_his_article:
			// The previous tab is re-enabled and the new one disabled, so the selected tab cannot
			// be tapped again.
			currentTab.setEnabled(true);
			currentTab = articleTab;
			articleList.setVisibility(View.VISIBLE);
			groupList.setVisibility(View.GONE);
			currentTab.setEnabled(false);
			break;
		case R.id.tv_his_group:
			currentTab.setEnabled(true);
			currentTab = groupTab;
			// The groups list is requested only on the first switch, when no adapter exists yet;
			// later switches just show the list again.
			if (groupAdapter == null) {
				showLoading();
				loadGroups();
			}
			articleList.setVisibility(View.GONE);
			groupList.setVisibility(View.VISIBLE);
			currentTab.setEnabled(false);
			break;
		case R.id.tv_focus:
			// Disabled until the follow reply arrives, so repeated taps do not send several
			// requests.
			v.setEnabled(false);
			toggleFocus(v);
			break;
		case R.id.tv_send_message:
			Bundle b = new Bundle();
			b.putInt("chatType", 1);
			b.putString("uid", memberId);
			b.putString("name", nickView.getText().toString());
			AppUtils.startActivity(this, ChatUserActivity.class, b);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_center);

		// Must be read before bindViews, which compares it with the current member id.
		memberId = getIntent().getStringExtra("other_member_id");

		bindViews();
		loadData();

		try {
			// Looks up a cached UsersEntity whose userId matches memberId; a database error is
			// only printed, and the page still loads.
			user = AppConfig.db.findFirst(Selector.from(UsersEntity.class)
					.where("userId", "=", memberId));
			if (user != null) {
				showMessage(memberId);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
