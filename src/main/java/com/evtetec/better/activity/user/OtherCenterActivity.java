/*
 * Shows another member's profile, chosen by the "other_member_id" extra. The screen has a header,
 * an article tab that loads in pages, a group tab, and follow and chat buttons that appear only
 * when the member differs from the session user. onCreate builds the views, asks for the member
 * info, and also fetches simple info through GroupManager when that id is found in the local
 * database. Every network reply comes back through handleResponse, keyed by EventCode. The
 * member-info reply binds the header and then starts the first article load. Article and group
 * replies append rows during load-more and replace them otherwise, showing an empty header view
 * when nothing arrives. A follow change goes to the server first, and the button updates only when
 * the reply comes back. Leaving the screen returns the member id and follow state when it was
 * opened from the friend list.
 */
package com.evtetec.better.activity.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity;
import com.evtetec.better.activity.UserSession;
import com.evtetec.better.activity.msg.ChatUserActivity;
import com.evtetec.better.activity.user.adapter.ArticleListAdapter;
import com.evtetec.better.channel.ArticleRequest;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.GroupManager;
import com.evtetec.better.channel.MemberRequest;
import com.evtetec.better.model.UserEntity;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.widget.DrawableCenterTextView;
import com.evtetec.better.widget.OnLoadMoreListener;
import com.evtetec.better.widget.OnPullListener;
import com.evtetec.better.widget.PullToRefreshListView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 别人的个人中心 */
public class OtherCenterActivity extends BaseActivity implements View.OnClickListener, OnPullListener, OnLoadMoreListener {
	
	private SimpleDraweeView avatarView;
	private TextView levelView;
	private TextView nicknameView;
	private ImageView sexView; //1男 0 女
	private TextView schoolView;
	private ImageView schoolIconView;
	private ImageView schoolArrowView;
	private TextView locationView;
	private ImageView locationIconView;
	private TextView articleTabView;
	private PullToRefreshListView articleListView;
	private ArticleListAdapter articleAdapter;
	private TextView groupTabView;
	private PullToRefreshListView groupListView;
	private DrawableCenterTextView followButton;
	private DrawableCenterTextView chatButton;
	/**
	 * Marks the selected tab. onPull and onLoadMore compare it by identity. The selected tab is
	 * kept disabled so it cannot be clicked again.
	 */
	private TextView currentTab;
	private View articleEmptyView;
	private View groupEmptyView;
	/** 加载第几页的文分 */
	private int page = 1; 
	/**
	 * Set from "is_friend" and from the add/delete friend replies, and handed back in
	 * finishWithResult.
	 */
	private boolean hasFocused = false;
	private String schoolName; 
	
	/**
	 * 他的详细资料
	 */
	UserEntity user;

	/**
	 * Stays null until the first EventCodeGetJoinedGroups reply creates it.
	 */
	JoinedGroupListAdapter groupAdapter;
	private String memberId;
	
	/** 关注或取消关注,会回调页面 */
	private void toggleFocus(View view) {
		// Sends 2 when already followed and 1 otherwise. The reply arrives as EventCodeAddFriend
		// or EventCodeDelFriend in handleResponse, which sets hasFocused and re-enables the button.
		MemberRequest.getInstance((Context) this).changeFriend(hasFocused ? 2 : 1, memberId, this);
		// The event logged matches the state before the server replies, so "ta_cancel_focus" fires
		// when an unfollow is sent.
		if (hasFocused) {
			MobclickAgent.onEvent(this, "ta_cancel_focus");
		} else {
			MobclickAgent.onEvent(this, "ta_focus");
		}
	}

	/** 把该用户的基本信息显示到页面上,最后根据是否是好友决定关注按钮 */
	private void bindUserInfo(JSONObject json) throws JSONException {
		// getString and getInt throw JSONException when a key is missing. handleResponse catches
		// it, shows server_data_error and skips the article load.
		String avatarId = json.getString("avatar");
		if (!AppUtils.isEmpty(avatarId)) {
			// The dimension is converted to pixels and truncated to int, then used for both sides
			// of a square thumbnail.
			int wh = (int) getResources().getDimension(R.dimen._65dp);
			String avatarUrl = AppUtils.buildThumbnailUrl(false, avatarId, wh, wh);
			avatarView.setImageURI(Uri.parse(avatarUrl));
			avatarView.setOnClickListener(new OtherCenterAvatarClickListener(this, avatarId));
		}
		
		String nickname = json.getString("nickname");
		nicknameView.setText(nickname);
		int level = json.getInt("level");
		levelView.setText(String.format("LV%d", level));
		int sex = json.getInt("sex"); //1是男,0是女
		if (sex == 1) {
			sexView.setImageResource(R.drawable.ic_male_dark_bg);
		} else {
			sexView.setImageResource(R.drawable.ic_female_dark_bg);
		}
		
		// Kept in a field because the school click passes it to AllAuthSchoolActivity.
		schoolName = json.getString("new_school_name");
		if (AppUtils.isEmpty(schoolName)) {
			schoolView.setVisibility(View.GONE);
			schoolIconView.setVisibility(View.GONE);
			schoolArrowView.setVisibility(View.GONE);
		} else {
			schoolView.setVisibility(View.VISIBLE);
			schoolView.setText(schoolName);
			schoolIconView.setVisibility(View.VISIBLE);
			schoolArrowView.setVisibility(View.VISIBLE);
		}
		
		String countryName = json.getString("countryName");
		String areaName = json.getString("areaName");
		// The location row is hidden only when both parts are empty; otherwise joinNonEmpty
		// combines whichever parts are present.
		if (AppUtils.isEmpty(countryName) && AppUtils.isEmpty(areaName)) {
			locationView.setVisibility(View.GONE);
			locationIconView.setVisibility(View.GONE);
		} else {
			locationView.setVisibility(View.VISIBLE);
			String location = AppUtils.joinNonEmpty(countryName, areaName);
			locationView.setText(location);
			locationIconView.setVisibility(View.VISIBLE);
		}
		
		// On the member's own profile followButton is never assigned in initViews, so
		// updateFollowButton must not run.
		if (!UserSession.getCurrentMemberId().equals(memberId)) {
			hasFocused = json.getInt("is_friend") > 0; //0不是好友,1好友
			updateFollowButton();
		}
	}

	private void initViews() {
		findViewById(R.id.other_center_back_button).setOnClickListener(this);
		avatarView = (SimpleDraweeView) findViewById(R.id.other_center_avatar_view);
		levelView = (TextView) findViewById(R.id.other_center_level_view);
		nicknameView = (TextView) findViewById(R.id.other_center_nickname_view);
		sexView = (ImageView) findViewById(R.id.other_center_sex_view);
		schoolView = (TextView) findViewById(R.id.other_center_school_view);
		schoolIconView = (ImageView) findViewById(R.id.other_center_school_leading_icon);
		schoolArrowView = (ImageView) findViewById(R.id.other_center_school_arrow);
		schoolView.setOnClickListener(this);
		locationView = (TextView) findViewById(R.id.other_center_location_view);
		locationIconView = (ImageView) findViewById(R.id.other_center_location_icon);
		articleTabView = (TextView) findViewById(R.id.other_center_article_text);
		articleTabView.setOnClickListener(this);
		currentTab = articleTabView;
		articleListView = (PullToRefreshListView) findViewById(R.id.other_center_article_list_view);
		articleAdapter = new ArticleListAdapter(this, 3);
		articleListView.setAdapter(articleAdapter);
		articleListView.setonRefreshListener(this);
		articleListView.setOnLoadMoreListener(this);
		groupTabView = (TextView) findViewById(R.id.other_center_group_text);
		groupTabView.setOnClickListener(this);
		groupListView = (PullToRefreshListView) findViewById(R.id.other_center_group_list_view);
		groupListView.setonRefreshListener(this);
		groupListView.setOnItemClickListener(new OtherCenterGroupClickListener(this));
		groupListView.setOnLoadMoreListener(null); //群列表不分页
		
		// On one's own profile the dividers are hidden and the follow and chat buttons get no
		// listeners.
		if (UserSession.getCurrentMemberId().equals(memberId)) {
			findViewById(R.id.other_center_divider).setVisibility(View.GONE);
			findViewById(R.id.other_center_divider2).setVisibility(View.GONE);
		} else {
			followButton = (DrawableCenterTextView) findViewById(R.id.other_center_follow_button);
			followButton.setOnClickListener(this);
			chatButton = (DrawableCenterTextView) findViewById(R.id.other_center_chat_button);
			chatButton.setOnClickListener(this);
		}
	}

	private void loadUserInfo() {
		showLoading();
		MemberRequest.getInstance((Context) this).getMemberInfo(memberId, this);
	}
	
	private void loadArticles() {
		// The page size of 15 matches the "fewer than 15" checks in handleResponse.
		ArticleRequest.getInstance(this).getMyArticles(15, memberId, page, this);
	}
	
	private void loadGroups() {
		MemberRequest.getInstance((Context) this).getJoinedGroups(memberId, this);
	}
	
	private void updateFollowButton() {
		Drawable drawable;
		if (hasFocused) {
			drawable = getResources().getDrawable(R.drawable.ic_touxiangxiangqing_yiguanzhu);
			followButton.setText(R.string.message_follow_ing);
		} else {
			drawable = getResources().getDrawable(R.drawable.ic_touxiangxiangqing_guanzhu);
			followButton.setText(R.string.message_follow_others);
		}
		// setCompoundDrawables draws nothing unless the drawable already has bounds, so the bounds
		// are set to its minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		followButton.setCompoundDrawables(drawable, null, null, null);
		// Re-enables the button that onClick disabled before sending the follow request.
		followButton.setEnabled(true);
	}
	
	private void finishWithResult() {
		// A result is set only when the "from_friend_list" extra is true; otherwise the activity
		// finishes with the default result.
		if (getIntent().getBooleanExtra("from_friend_list", false)) {
			Intent data = new Intent();
			data.putExtra("other_member_id", memberId);
			data.putExtra("extra_has_focused", hasFocused);
			setResult(RESULT_OK, data);
		}
		finish();
	}

	@Override
	protected void handleResponse(EventCode eventCode, JSONObject result) {
		if (eventCode == EventCode.EventCodeGetMemberInfo) {
			// Pairs with the showLoading in loadUserInfo.
			dismissLoading();
			try {
				JSONObject data = result.getJSONObject("data");
				bindUserInfo(data);
				// Articles are requested only after the member info parses, so an info error
				// leaves the article list unfilled.
				loadArticles();
			} catch (JSONException e) {
				Logger.logError(e.toString());
				showToast(R.string.server_data_error);
			}
		} else if (eventCode == EventCode.EventCodeGetMyArticles) {
			Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
			try {
				JSONArray articleArray = result.getJSONArray("data");
				List articles = gson.fromJson(articleArray.toString(), 
						new OtherCenterArticleTypeToken(this).getType());
				
				//不足15行表示没有多余的数据可以显示
				if (articles.size() < 15) {
					articleListView.setOnLoadMoreListener(null);
				}
				// During load-more the rows are appended; any other reply replaces the list.
				if (articleListView.isLoadingMore()) {
					articleListView.onLoadMoreComplete();
					if (!articles.isEmpty()) {
						articleAdapter.addArticles(articles);
					}
				} else {
					if (articleAdapter.getCount() > 0) {
						articleAdapter.clearArticles();
					}
					
					if (articles.isEmpty()) { //显示空表图片
						// The null check keeps repeated empty replies from adding the header more
						// than once.
						if (articleEmptyView == null) {
							articleEmptyView = inflateView(R.layout.other_center_empty_article_view, null);
							((ImageView) articleEmptyView.findViewById(R.id.others_article_empty_tip)).setImageResource(R.drawable.ic_other_empty_article);
							((TextView) articleEmptyView.findViewById(R.id.others_article_empty_text)).setText(R.string.others_article_empty);
							articleListView.addHeaderView(articleEmptyView);
						}
					} else {
						if (articleEmptyView != null) {
							articleListView.removeHeaderView(articleEmptyView);
							articleEmptyView = null;
						}
						articleAdapter.addArticles(articles);
					}
				}
				// After a refresh ends, load-more is turned back on when the adapter holds at
				// least 15 articles. For example, a refresh that returns 15 rows restores paging
				// that an earlier short page had turned off.
				if (articleListView.isRefreshing()) {
					articleListView.onRefreshComplete();
					if (articleAdapter.getCount() >= 15) {
						articleListView.setOnLoadMoreListener(this);
					}
				}
			} catch (Exception e) {
				Logger.logError(e.toString());
				showToast(R.string.server_data_error);
			}
		} else if (eventCode == EventCode.EventCodeAddFriend) {
			// The follow state is taken from the event code alone; the reply body is not read.
			hasFocused = true;
			updateFollowButton();
		} else if (eventCode == EventCode.EventCodeDelFriend) {
			hasFocused = false;
			updateFollowButton();
		} else if (eventCode == EventCode.EventCodeGetJoinedGroups) {
			// A null adapter marks the first group load. This dismissLoading pairs with the
			// showLoading in onClick, and onClick also uses the null adapter to decide whether to
			// fetch.
			if (groupAdapter == null) {
				dismissLoading();
				groupAdapter = new JoinedGroupListAdapter(this);
				groupListView.setAdapter(groupAdapter);
			}
			try {
				JSONArray dataArray = result.getJSONArray("data");
				Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
				ArrayList groups = gson.fromJson(dataArray.toString(),
						new OtherCenterGroupTypeToken(this).getType());
				if (groupListView.isLoadingMore()) {
					groupListView.onLoadMoreComplete();
					if (!groups.isEmpty()) {
						groupAdapter.addGroups(groups);
					}
				} else {
					if (groupAdapter.getCount() > 0) {
						groupAdapter.clearGroups();
					}
					if (groups.isEmpty()) { //显示空表图片
						if (groupEmptyView == null) {
							groupEmptyView = inflateView(R.layout.other_center_empty_article_view, null);
							((ImageView) groupEmptyView.findViewById(R.id.others_article_empty_tip)).setImageResource(R.drawable.ic_other_empty_article);
							((TextView) groupEmptyView.findViewById(R.id.others_article_empty_text)).setText(R.string.others_group_empty);
							groupListView.addHeaderView(groupEmptyView);
						}
					} else {
						if (groupEmptyView != null) {
							groupListView.removeHeaderView(groupEmptyView);
							groupEmptyView = null;
						}
						groupAdapter.addGroups(groups);
					}
				}
				if (groupListView.isRefreshing()) {
					groupListView.onRefreshComplete();
				}
			} catch (Exception e) {
				Logger.logError(e.getMessage());
				showToast(R.string.server_data_error);
			}
		}
	}
	
	@Override
	public void onPull() {
		// Each pull on the article tab raises page by one before fetching again, so page 1 becomes
		// 2. A pull on the group tab sends no request here.
		if (currentTab == articleTabView) {
			page++;
			loadArticles();
		}
	}

	@Override
	public void onLoadMore() {
		// Load-more resets articles to page 1, and on the group tab it fetches the groups again.
		if (currentTab == articleTabView) {
			page = 1;
			loadArticles();
		} else if (currentTab == groupTabView) {
			loadGroups();
		}
	}

	@Override
	public void dismissLoading() {
		super.dismissLoading();
		// Any loading dismissal also ends a pull refresh still running on either list.
		if (articleListView.isRefreshing()) {
			articleListView.onRefreshComplete();
		}
		if (groupListView.isRefreshing()) {
			groupListView.onRefreshComplete();
		}
	}
	
	/**
	 * 网络访问获取他的详细资料(可能已经存在本地)
	 * @param memberId  他的id
	 */
	public void fetchUserDetail(String memberId){
		// The member id parameter shadows the field, and the reply goes to
		// OtherCenterMemberInfoCallback rather than to handleResponse.
		GroupManager.getInstance((Context) this).fetchMemberSimpleInfo(new OtherCenterMemberInfoCallback(this),memberId);
	}
	
	@Override
	public void onBackPressed() {
		// Routing back through finishWithResult sets the result before finish is called.
		finishWithResult();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.other_center_back_button:
			finishWithResult();
			break;
		case R.id.other_center_school_view:
			Bundle args = new Bundle();
			args.putString("extra_member_id", memberId);
			args.putString("extra_school_name", schoolName);
			AppUtils.startActivityWithBundle(this, AllAuthSchoolActivity.class, args);
			MobclickAgent.onEvent(this, "ta_view_school");
			break;
		case R.id.other_center_article_text:
			// The previous tab is re-enabled and the new one disabled, so the disabled tab marks
			// the selection.
			currentTab.setEnabled(true);
			currentTab = articleTabView;
			articleListView.setVisibility(View.VISIBLE);
			groupListView.setVisibility(View.GONE);
			currentTab.setEnabled(false);
			MobclickAgent.onEvent(this, "ta_tab_article");
			break;
		case R.id.other_center_group_text:
			currentTab.setEnabled(true);
			currentTab = groupTabView;
			// Groups are fetched only the first time the tab opens; after that the list gestures
			// reload them.
			if (groupAdapter == null) {
				showLoading();
				loadGroups();
			}
			articleListView.setVisibility(View.GONE);
			groupListView.setVisibility(View.VISIBLE);
			currentTab.setEnabled(false);
			MobclickAgent.onEvent(this, "ta_tab_grp");
			break;
		case R.id.other_center_follow_button:
			// The button stays disabled until a friend reply calls updateFollowButton.
			v.setEnabled(false);
			toggleFocus(v);
			break;
		case R.id.other_center_chat_button:{
			// When AppConfig2.sessionId equals 400, a dialog appears instead of opening the chat
			// screen.
			if (AppConfig2.sessionId == 400) {
				new AlertDialog.Builder(this)
				.setTitle(R.string.dialog_title)
				.setMessage("聊天功能暂不可用,请稍后再试")
				.setNegativeButton(R.string.ok, null)
				.show();
			} else {
				Bundle data = new Bundle();
				data.putString("uid", memberId);
				// The name is read from the shown text, so before the member info arrives it is
				// whatever the layout holds.
				data.putString("name", nicknameView.getText().toString());
				AppUtils.startActivityWithBundle(this, ChatUserActivity.class, data);
				MobclickAgent.onEvent(this, "ta_send_msg");
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_center);
		memberId = getIntent().getStringExtra("other_member_id");
		// Views must exist before any reply reaches handleResponse.
		initViews();
		loadUserInfo();
		try {
			// Looks up the member by userId in the local database and fetches details only when a
			// row is found. A DbException is only printed.
			user = AppConfig2.dbUtils.findFirst(Selector.from(UserEntity.class).where("userId", "=", memberId));
			if (user != null) {
				fetchUserDetail(memberId);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
