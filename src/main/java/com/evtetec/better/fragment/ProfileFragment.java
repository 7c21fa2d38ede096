/*
 * Shows the signed-in member's profile header and three paged tabs: own articles, collected
 * articles and own comments. onCreate shows a loading state and requests member info; the first
 * member-info reply binds the header and starts the article load. The collect and comment lists
 * are fetched only when their tab is first opened, and their first reply creates their adapter.
 * Replies come back to handleResponse keyed by event code and are parsed with Gson in pages of 15.
 * The per-tab page counters, emptyTabs and scrollToTop are shared by the pull, load-more, refresh
 * and tab-click paths.
 */
package com.evtetec.better.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.activity.SettingActivity;
import com.evtetec.better.activity.user.AllAuthSchoolActivity;
import com.evtetec.better.activity.user.EditUserProfileActivity;
import com.evtetec.better.activity.user.adapter.ArticleListAdapter;
import com.evtetec.better.activity.user.adapter.CommentListAdapter;
import com.evtetec.better.channel.ArticleRequest;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.MemberRequest;
import com.evtetec.better.model.Article;
import com.evtetec.better.model.ReplyBean;
import com.evtetec.better.model.UserBean;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.widget.OnLoadMoreListener;
import com.evtetec.better.widget.OnPullListener;
import com.evtetec.better.widget.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人主页
 */
public class ProfileFragment extends BaseFragment implements View.OnClickListener,
		OnPullListener, OnLoadMoreListener {

	private TextView levelView;

	private TextView nicknameView;

	private ImageView genderView;

	private TextView schoolView;

	private ImageView schoolIcon;

	private ImageView schoolArrow;

	private TextView regionView;

	private ImageView regionIcon;

	private SimpleDraweeView avatarView;

	private TextView articleTab;
	private PullToRefreshListView articleList;
	private ArticleListAdapter articleAdapter;
	/**
	 * Page number sent with the next article request; it starts at 1, onLoadMore resets it to 1
	 * and onPull advances it by one.
	 */
	private int articlePage = 1;

	private TextView collectTab;
	private PullToRefreshListView collectList;
	private ArticleListAdapter collectAdapter;
	/**
	 * Page number for the collect request, handled the same way as articlePage.
	 */
	private int collectPage = 1;

	private TextView commentTab;
	private PullToRefreshListView commentList;
	private CommentListAdapter commentAdapter;
	/**
	 * Page number for the comment request, handled the same way as articlePage.
	 */
	private int commentPage = 1;

	/**
	 * 当前所在的tab
	 */
	private TextView currentTab;

	/**
	 * One placeholder shared by all three tabs; showEmptyState swaps its text to match the tab.
	 */
	private View emptyView;
	private TextView emptyText;

	/**
	 * 哪些tab内容为空
	 */
	private Set<Integer> emptyTabs = new HashSet<>();

	/**
	 * Built from the member-info reply and replaced by the user that the settings or profile
	 * screens return. onClick passes it to those screens, so it is null until the first
	 * member-info reply is bound.
	 */
	private UserBean user;

	/**
	 * Passed to the school picker as its current value; it is updated when the picker returns a
	 * new name.
	 */
	private String schoolName;

	/**
	 * 是否已首次加载文章列表
	 */
	private boolean memberInfoLoaded = false;

	/**
	 * 是否滚到顶部
	 */
	private boolean scrollToTop = false;

	/**
	 * Shows the shared placeholder with the tab's message and hides that tab's list. Any id other
	 * than the three tabs only makes the placeholder visible.
	 */
	private void showEmptyState(Integer tabId) {
		emptyView.setVisibility(View.VISIBLE);
		switch (tabId) {
		case R.id.tab_article:
			emptyText.setText(R.string.empty_profile_article_tab);
			articleList.setVisibility(View.GONE);
			break;

		case R.id.tab_collect:
			emptyText.setText(R.string.empty_profile_collect_tab);
			collectList.setVisibility(View.GONE);
			break;

		case R.id.tab_comment:
			emptyText.setText(R.string.empty_profile_comment_tab);
			commentList.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * A missing key makes getString or getInt throw JSONException at that point. Views set before
	 * the failure stay set, and the caller turns the exception into a data-error toast.
	 */
	private void bindUserInfo(JSONObject data) throws JSONException {
		user = new UserBean(data.getString("id"), data
				.getString("nickname"), data
				.getString("avatar"), data.getInt("sex"),
                data.getString("countryName"),
				data.getString("areaName"));
		// The avatar is loaded and made clickable only when the URL is non-empty. The thumbnail is
		// requested square, sized from the avatarSize dimension in pixels and truncated to an int.
		if (!AppUtils.isEmpty(user.getAvatar())) {
			int width = (int) getResources().getDimension(R.dimen.avatarSize);
			String img = AppUtils.buildThumbnailUrl(false, user.getAvatar(),
					width, width);
			avatarView.setImageURI(Uri.parse(img));
			avatarView.setOnClickListener(this);
		}
		nicknameView.setText(data.getString("nickname"));
		// For example, a level of 3 shows as LV3.
		levelView.setText(String.format("LV%d", data.getInt("level")));

		// Any sex value other than 1 shows the female icon.
		if (data.getInt("sex") == 1) {
			genderView.setImageResource(R.drawable.ic_gender_male);
		} else {
			genderView.setImageResource(R.drawable.ic_gender_female);
		}

		// An empty school name hides the text, the arrow and the icon together, so the whole row
		// disappears.
		schoolName = data.getString("new_school_name");
		if (AppUtils.isEmpty(schoolName)) {
			schoolView.setVisibility(View.GONE);
			schoolArrow.setVisibility(View.GONE);
			schoolIcon.setVisibility(View.GONE);
		} else {
			schoolView.setVisibility(View.VISIBLE);
			schoolView.setText(schoolName);
			schoolArrow.setVisibility(View.VISIBLE);
			schoolIcon.setVisibility(View.VISIBLE);
		}

		String countryName = data.getString("countryName");
		String areaName = data.getString("areaName");
		// The region row is hidden only when both parts are empty; otherwise it shows
		// AppUtils.joinNonEmpty applied to the two parts.
		if (AppUtils.isEmpty(countryName) && AppUtils.isEmpty(areaName)) {
			regionView.setVisibility(View.GONE);
			regionIcon.setVisibility(View.GONE);
		} else {
			regionView.setVisibility(View.VISIBLE);
			regionView.setText(AppUtils.joinNonEmpty(countryName, areaName));
			regionIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Looks up views in rootView, so it must run after inflation. The article tab starts out
	 * current with its adapter set. The collect and comment lists get their listeners here but get
	 * their adapters only on their first reply.
	 */
	private void initViews() {

		rootView.findViewById(R.id.profile_setting_icon).setOnClickListener(
				this);

		avatarView = (SimpleDraweeView) rootView
				.findViewById(R.id.profile_avatar);

		levelView = (TextView) rootView.findViewById(R.id.profile_level);
		nicknameView = (TextView) rootView.findViewById(R.id.profile_nickname);
		genderView = (ImageView) rootView.findViewById(R.id.profile_gender);
		schoolView = (TextView) rootView.findViewById(R.id.profile_school);
		schoolArrow = (ImageView) rootView
				.findViewById(R.id.profile_arrow_icon);
		schoolIcon = (ImageView) rootView.findViewById(R.id.profile_school_icon);
		schoolView.setOnClickListener(this);

		regionView = (TextView) rootView.findViewById(R.id.profile_region);
		regionIcon = (ImageView) rootView.findViewById(R.id.profile_region_icon);

		articleTab = (TextView) rootView.findViewById(R.id.tab_article);
		articleTab.setOnClickListener(this);
		currentTab = articleTab;
		articleList = (PullToRefreshListView) rootView
				.findViewById(R.id.list_profile_article);
		articleAdapter = new ArticleListAdapter(getActivity(), 1);
		articleList.setAdapter(articleAdapter);
		articleList.setonRefreshListener(this);
		articleList.setOnLoadMoreListener(this);

		collectTab = (TextView) rootView.findViewById(R.id.tab_collect);
		collectTab.setOnClickListener(this);
		collectList = (PullToRefreshListView) rootView
				.findViewById(R.id.list_profile_collect);
		collectList.setonRefreshListener(this);
		collectList.setOnLoadMoreListener(this);

		commentTab = (TextView) rootView.findViewById(R.id.tab_comment);
		commentTab.setOnClickListener(this);
		commentList = (PullToRefreshListView) rootView
				.findViewById(R.id.list_profile_comment);
		commentList.setonRefreshListener(this);
		commentList.setOnLoadMoreListener(this);

		emptyView = rootView.findViewById(R.id.empty);
		emptyText = (TextView) emptyView.findViewById(R.id.text);
	}

	private void loadMemberInfo() {
		MemberRequest.getInstance(getActivity()).getMemberInfo(prefs.getMemberId(), this);
	}

	/**
	 * Each list request asks for 15 items for the tab's current page counter. handleResponse
	 * treats a shorter page as the last one.
	 */
	private void loadArticles() {
		ArticleRequest.getInstance(getActivity()).getMyArticles(
				15, prefs.getMemberId(), articlePage, this);
	}

	private void loadCollects() {
		ArticleRequest.getInstance(getActivity()).getMyCollectArticles(
				15, collectPage, this);
	}

	private void loadComments() {
		ArticleRequest.getInstance(getActivity()).getMyComments(
				15, commentPage, this);
	}

	/**
	 * Each list branch follows the same steps. It parses the data array and turns off load-more on
	 * a short page. It appends rows when a load-more is in progress and otherwise replaces the
	 * list contents. It then finishes a pending refresh and applies scrollToTop.
	 */
	@Override
	protected void handleResponse(EventCode result, JSONObject root) {
		// 获取用户信息
		if (result == EventCode.EventCodeGetMemberInfo) {
			// The overlay is dismissed before parsing, so a bad reply still clears it.
			dismissLoading();
			try {
				JSONObject data = root.getJSONObject("data");
				bindUserInfo(data);

				// Only the first successful member-info reply starts the article load. After that,
				// refresh() loads the list itself, so later replies only rebind the header.
				if (!memberInfoLoaded) {
					loadArticles();
					memberInfoLoaded = true;
				}
			} catch (JSONException e) {
				Logger.logError(e.toString());
				showToast(R.string.data_error);
			}
		}
		// 获取文章
		else if (result == EventCode.EventCodeGetMyArticles) {
			// LOWER_CASE_WITH_UNDERSCORES maps a JSON key such as user_name onto a field named
			// userName.
			Gson gson = new GsonBuilder().setFieldNamingPolicy(
					FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
			try {
				JSONArray jsonArray = root.getJSONArray("data");
				// The type token supplies the List<Article> generic type, which a plain class
				// literal cannot carry.
				List<Article> articles = gson.fromJson(jsonArray.toString(),
						new ArticleTypeToken(this).getType());

				// Fewer than 15 items means there are no more pages, so load-more is switched off.
				// For example, a page of 9 removes the listener, while a page of exactly 15 keeps
				// it.
				if (articles.size() < 15) {
					articleList.setOnLoadMoreListener(null);
				}

				// While loading more, rows are appended and an empty page adds nothing. Any other
				// reply is a first load or a refresh, so the old rows are cleared first.
				if (articleList.isLoadingMore()) {
					articleList.onLoadMoreComplete();
					if (!articles.isEmpty()) {
						articleAdapter.addArticles(articles);
					}
				} else {
					if (articleAdapter.getCount() > 0) {
						articleAdapter.clearArticles();
					}
					// An empty first page marks the tab in emptyTabs so that returning to the tab
					// shows the placeholder. A non-empty page clears that mark and shows the list
					// again.
					if (articles.isEmpty()) {
						// 内容为空
						if (!emptyTabs.contains(R.id.tab_article)) {
							emptyTabs.add(R.id.tab_article);
						}
						showEmptyState(R.id.tab_article);
					} else {
						if (emptyTabs.contains(R.id.tab_article)) {
							emptyTabs.remove(R.id.tab_article);
							emptyView.setVisibility(View.GONE);
							articleList.setVisibility(View.VISIBLE);
						}
						articleAdapter.addArticles(articles);
					}
				}

				// After a refresh, load-more is turned back on when at least 15 rows are shown,
				// which undoes an earlier short-page switch-off.
				if (articleList.isRefreshing()) {
					articleList.onRefreshComplete();
					if (articleAdapter.getCount() >= 15) {
						articleList.setOnLoadMoreListener(this);
					}
				}

				// The flag is shared by all tabs, so whichever list reply arrives first after
				// refresh() jumps to row 0 and clears it.
				if (scrollToTop) {
					if (articleAdapter.getCount() >= 15) {
						articleList.setOnLoadMoreListener(this);
					}
					scrollToTop = false;
					articleList.setSelection(0);
				}
			} catch (Exception e) {
				// Catching Exception also covers Gson's runtime parse errors, not only missing
				// keys.
				Logger.logError(e.toString());
				showToast(R.string.data_error);
			}
		}
		// 获取收藏的文章
		else if (result == EventCode.EventCodeGetMyCollectArticles) {
			// The first collect reply creates the adapter and dismisses the loading overlay that
			// the tab click showed; later replies skip both steps.
			if (collectAdapter == null) {
				dismissLoading();
				collectAdapter = new ArticleListAdapter(getActivity(), 2);
				collectList.setAdapter(collectAdapter);
			}
			Gson gson = new GsonBuilder().setFieldNamingPolicy(
					FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
			try {
				JSONArray jsonArray = root.getJSONArray("data");
				List<Article> articles = gson.fromJson(jsonArray.toString(),
						new CollectTypeToken(this).getType());

				if (articles.size() < 15) {
					collectList.setOnLoadMoreListener(null);
				}

				if (collectList.isLoadingMore()) {
					collectList.onLoadMoreComplete();
					if (!articles.isEmpty()) {
						collectAdapter.addArticles(articles);
					}
				} else {
					if (collectAdapter.getCount() > 0) {
						collectAdapter.clearArticles();
					}
					if (articles.isEmpty()) {
						// 内容为空
						if (!emptyTabs.contains(R.id.tab_collect)) {
							emptyTabs.add(R.id.tab_collect);
						}
						showEmptyState(R.id.tab_collect);
					} else {
						if (emptyTabs.contains(R.id.tab_collect)) {
							emptyTabs.remove(R.id.tab_collect);
							emptyView.setVisibility(View.GONE);
							collectList.setVisibility(View.VISIBLE);
						}
						collectAdapter.addArticles(articles);
					}
				}

				if (collectList.isRefreshing()) {
					collectList.onRefreshComplete();
					if (collectAdapter.getCount() >= 15) {
						collectList.setOnLoadMoreListener(this);
					}
				}

				if (scrollToTop) {
					if (collectAdapter.getCount() >= 15) {
						collectList.setOnLoadMoreListener(this);
					}
					scrollToTop = false;
					collectList.setSelection(0);
				}
			} catch (Exception e) {
				Logger.logError(e.toString());
				showToast(R.string.data_error);
			}
		} else if (result == EventCode.EventCodeGetMyComments) {
			if (commentAdapter == null) {
				dismissLoading();
				commentAdapter = new CommentListAdapter(getActivity());
				commentList.setAdapter(commentAdapter);
			}
			Gson gson = new GsonBuilder().setFieldNamingPolicy(
					FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
			try {
				JSONArray jsonArray = root.getJSONArray("data");
				List<ReplyBean> replies = gson.fromJson(jsonArray.toString(),
						new ReplyTypeToken(this).getType());

				if (replies.size() < 15) {
					commentList.setOnLoadMoreListener(null);
				}

				if (commentList.isLoadingMore()) {
					commentList.onLoadMoreComplete();
					if (!replies.isEmpty()) {
						commentAdapter.addReplies(replies);
					}
				} else {
					if (commentAdapter.getCount() > 0) {
						commentAdapter.clear();
					}
					if (replies.isEmpty()) {
						// 内容为空
						if (!emptyTabs.contains(R.id.tab_comment)) {
							emptyTabs.add(R.id.tab_comment);
						}
						showEmptyState(R.id.tab_comment);
					} else {
						if (emptyTabs.contains(R.id.tab_comment)) {
							emptyTabs.remove(R.id.tab_comment);
							emptyView.setVisibility(View.GONE);
							commentList.setVisibility(View.VISIBLE);
						}
						commentAdapter.addReplies(replies);
					}
				}

				if (commentList.isRefreshing()) {
					commentList.onRefreshComplete();
					if (commentAdapter.getCount() >= 15) {
						commentList.setOnLoadMoreListener(this);
					}
				}

				if (scrollToTop) {
					if (commentAdapter.getCount() >= 15) {
						commentList.setOnLoadMoreListener(this);
					}
					scrollToTop = false;
					commentList.setSelection(0);
				}
			} catch (Exception e) {
				Logger.logError(e.toString());
				showToast(R.string.data_error);
			}
		}
		
	}

	/**
	 * Advances the current tab's page by one and requests it; for example, article page 1 becomes
	 * 2. handleResponse then appends or replaces rows depending on the list's loading state.
	 */
	@Override
	public void onPull() {
		if (currentTab == articleTab) {
			articlePage++;
			loadArticles();
		} else if (currentTab == collectTab) {
			collectPage++;
			loadCollects();
		} else if (currentTab == commentTab) {
			commentPage++;
			loadComments();
		}
	}

	/**
	 * Resets the current tab's page to 1 and requests it. refresh() and clicks on an empty tab
	 * also reload that first page through this method.
	 */
	@Override
	public void onLoadMore() {
		if (currentTab == articleTab) {
			articlePage = 1;
			loadArticles();
		} else if (currentTab == collectTab) {
			collectPage = 1;
			loadCollects();
		} else if (currentTab == commentTab) {
			commentPage = 1;
			loadComments();
		}
	}

	/**
	 * Re-requests member info and only the current tab's first page; the other tabs keep their
	 * loaded rows.
	 */
	public void refresh() {
		loadMemberInfo();
		// Set before onLoadMore so the response to this pull sees it. Member info and the list load
		// are separate requests.
		scrollToTop = true;
		onLoadMore();
	}

	/**
	 * After the base class reports the error, the pull-to-refresh indicator is stopped on the
	 * current tab only.
	 */
	@Override
	protected void showNetworkError() {
		super.showNetworkError();
		if (currentTab == articleTab) {
			if (articleList.isRefreshing()) {
				articleList.onRefreshComplete();
			}
		} else if (currentTab == collectTab) {
			if (collectList.isRefreshing()) {
				collectList.onRefreshComplete();
			}
		} else if (currentTab == commentTab) {
			if (commentList.isRefreshing()) {
				commentList.onRefreshComplete();
			}
		}
	}

	/**
	 * Request code 263 comes from the settings and edit-profile screens, which return an updated
	 * user; 265 comes from the school picker, which returns a school name. Other codes and non-OK
	 * results go straight to the base class.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 263) {
				user = data.getParcelableExtra("user");
				avatarView.setImageURI(Uri.parse(user.getAvatar()
						.startsWith("http") ? user.getAvatar() : "file://"
						+ user.getAvatar()));
				if (user.getSex() == 1) {
					genderView.setImageResource(R.drawable.ic_gender_male);
				} else {
					genderView.setImageResource(R.drawable.ic_gender_female);
				}
				
				String countryName = user.getCountryName();
				String areaName = user.getAreaName();
				if (AppUtils.isEmpty(countryName) && AppUtils.isEmpty(areaName)) {
					regionView.setVisibility(View.GONE);
					regionIcon.setVisibility(View.GONE);
				} else {
					regionView.setVisibility(View.VISIBLE);
					regionView.setText(AppUtils.joinNonEmpty(countryName, areaName));
					regionIcon.setVisibility(View.VISIBLE);
				}

			} else if (requestCode == 265) {
				// Keeps schoolName in step with the shown text, so the next picker launch receives
				// the new name.
				schoolName = data.getStringExtra("schoolname");
				schoolView
						.setText(data.getStringExtra("schoolname"));
				schoolView.setVisibility(View.VISIBLE);
				schoolArrow.setVisibility(View.VISIBLE);
				schoolIcon.setVisibility(View.VISIBLE);
				showToast("修改成功");
			}
		}
		// The base class receives every result after the local handling above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Settings, the settings icon and the avatar all pass the current user and share request code
	 * 263, so onActivityResult handles their results alike. The school row passes the member id
	 * and current name with code 265.
	 */
	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.profile_setting:
			bundle = new Bundle();
			bundle.putParcelable("user", user);
			AppUtils.startActivityForResultWithBundle(getActivity(), SettingActivity.class, bundle,
                    263);
			MobclickAgent.onEvent(getActivity(), "my_setting");
			break;

		case R.id.profile_setting_icon:
			bundle = new Bundle();
			bundle.putParcelable("user", user);
			AppUtils.startActivityForResultWithBundle(getActivity(), SettingActivity.class, bundle,
                    263);
			MobclickAgent.onEvent(getActivity(), "my_setting");
			break;

		case R.id.profile_avatar:
			bundle = new Bundle();
			bundle.putParcelable("user", user);
			AppUtils.startActivityForResultWithBundle(getActivity(), EditUserProfileActivity.class,
					bundle, 263);
			MobclickAgent.onEvent(getActivity(), "my_view_avatar");
			break;

		case R.id.profile_school:
			bundle = new Bundle();

			bundle.putString("extra_member_id", prefs.getMemberId());
			bundle.putString("extra_school_name", schoolName);
			AppUtils.startActivityForResultWithBundle(getActivity(), AllAuthSchoolActivity.class,
					bundle, 265);

			MobclickAgent.onEvent(getActivity(), "my_school");
			break;
		// Each tab case re-enables the previous tab, makes this tab current and disables it so it
		// cannot be clicked again. It then shows either its list or its placeholder and hides the
		// other two lists.
		case R.id.tab_article:
			currentTab.setEnabled(true);

			currentTab = articleTab;
			// onLoadMore chooses what to load by currentTab, so currentTab must be assigned before
			// this call.
			if (emptyTabs.contains(v.getId())) {
				showEmptyState(v.getId());

				onLoadMore();
			} else {
				emptyView.setVisibility(View.GONE);
				articleList.setVisibility(View.VISIBLE);
			}
			collectList.setVisibility(View.GONE);
			commentList.setVisibility(View.GONE);

			currentTab.setEnabled(false);

			MobclickAgent.onEvent(getActivity(), "my_tab_article");
			break;

		case R.id.tab_collect:
			currentTab.setEnabled(true);

			currentTab = collectTab;
			// On the first visit it shows the overlay and fetches the current page; the reply
			// builds the adapter and dismisses the overlay.
			if (collectAdapter == null) {
				showLoading();
				loadCollects();
			}
			if (emptyTabs.contains(v.getId())) {
				showEmptyState(v.getId());
				onLoadMore();
			} else {
				emptyView.setVisibility(View.GONE);
				collectList.setVisibility(View.VISIBLE);
			}
			articleList.setVisibility(View.GONE);
			commentList.setVisibility(View.GONE);

			currentTab.setEnabled(false);

			MobclickAgent.onEvent(getActivity(), "my_tab_collect");
			break;

		case R.id.tab_comment:
			currentTab.setEnabled(true);

			currentTab = commentTab;
			if (commentAdapter == null) {
				showLoading();
				loadComments();
			}
			if (emptyTabs.contains(v.getId())) {
				showEmptyState(v.getId());
				onLoadMore();
			} else {
				emptyView.setVisibility(View.GONE);
				commentList.setVisibility(View.VISIBLE);
			}
			articleList.setVisibility(View.GONE);
			collectList.setVisibility(View.GONE);

			currentTab.setEnabled(false);

			MobclickAgent.onEvent(getActivity(), "my_tab_reply");
			break;
		}
	}

	/**
	 * Member info is requested here, before onCreateView builds the views that bindUserInfo fills.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showLoading();
		loadMemberInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initViews reads from rootView, so it must run after inflation.
		rootView = inflate(R.layout.fragment_profile, null);
		initViews();
		return rootView;
	}
}
