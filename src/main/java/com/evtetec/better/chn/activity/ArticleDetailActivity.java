/*
 * Shows one article with its images, links, likers and a paged comment list, and lets the user
 * like it, collect it, share it, report it, delete it or reply to it. createContentView reads the
 * article id and requests the article detail. handleResponse then parses the detail, builds the
 * list header and fetches comments 15 at a time. Network results come back through handleResponse
 * and handleFailure, keyed by EventCode, and update the shared article and likeMembers state.
 * Unsent text in the article reply box and the comment reply box is kept as drafts, restored in
 * onCreate and saved or deleted in onDestroy.
 */
package com.evtetec.better.chn.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.MainActivity;
import com.evtetec.better.R;
import com.evtetec.better.config.ApiConfig;
import com.evtetec.better.config.EventCode;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.chn.adapter.ArticleCommentAdapter;
import com.evtetec.better.chn.adapter.ArticleImagesAdapter;
import com.evtetec.better.chn.adapter.LikeMembersAdapter;
import com.evtetec.better.chn.adapter.LinksAdapter;
import com.evtetec.better.chn.api.ArticleApi;
import com.evtetec.better.chn.api.ArticleCommentApi;
import com.evtetec.better.chn.api.ChannelApi;
import com.evtetec.better.chn.model.Article;
import com.evtetec.better.chn.model.ArticleComment;
import com.evtetec.better.chn.model.ArticleCommentDraft;
import com.evtetec.better.chn.model.ArticleLikeMembers;
import com.evtetec.better.chn.model.ImageBean;
import com.evtetec.better.chn.model.Links;
import com.evtetec.better.chn.widget.DrawableCenterTextView;
import com.evtetec.better.chn.widget.MyListView;
import com.evtetec.better.common.manager.ChatDraftService;
import com.evtetec.better.common.manager.PointsManager;
import com.evtetec.better.common.utils.AppPaths;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.ReportDialog;
import com.evtetec.better.common.utils.ShareHelper;
import com.evtetec.better.common.utils.TextFormatter;
import com.evtetec.better.common.utils.TimeUtils;
import com.evtetec.better.common.utils.Logger;
import com.evtetec.better.common.widget.ViewTip;
import com.evtetec.better.common.widget.chat.ReplyArticleCommentInputToolBox;
import com.evtetec.better.common.widget.chat.ReplyInputToolBox;
import com.evtetec.better.msg.model.UserEntity;
import com.evtetec.better.my.activity.OtherCenterActivity;
import com.evtetec.better.my.api.FriendApi;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美文详情
 *
 */
public class ArticleDetailActivity extends BaseActivity2 implements View.OnClickListener {

	/**
	 * Null until the detail response is parsed, so handlers that use it either check for null or
	 * run only after the detail has loaded.
	 */
	Article article;
	/**
	 * Comment that handleResponse submits once its images are uploaded; it must be set before the
	 * upload response arrives.
	 */
	ArticleComment uploadingComment;
	private ViewTip articleTip;
	private View headerView;
	private SimpleDraweeView avatarView;
	private TextView nicknameView;
	private TextView schoolNameView;
	private TextView createTimeView;
	private TextView titleView;
	private TextView contentView;
	private GridView picGridView;
	private View picEmptyView;
	// 点赞
	private DrawableCenterTextView likeButton;
	// 回复按钮
	private DrawableCenterTextView replyButton;
	// 评论数
	private TextView commentCountView;
	private LinearLayout commentLayout;
	// 链接列表
	private MyListView linksListView;
	// 赞过的用户
	private GridView likeMembersGrid;
	// 赞的总数
	private TextView likeCountView;

	private UltimateRecyclerView recyclerView;
	private ArticleCommentAdapter commentAdapter;
	/**
	 * Set when the detail load fails; a later like or unlike success then requests the detail
	 * again.
	 */
	private boolean loadFailed;
	/**
	 * Taken from the detail response's is_moderator flag; it shows the delete menu item and is
	 * passed to the comment adapter.
	 */
	private boolean isModerator;
	/**
	 * Returned to the caller as the "focused" result extra when the user goes back.
	 */
	boolean focused = false;

	private ViewTip commentTip;

	private String articleId;

	private LinksAdapter linksAdapter;
	/**
	 * Entry for the current user, inserted at the head of likeMembers when a like succeeds so the
	 * liker grid updates without a reload.
	 */
	ArticleLikeMembers selfLikeMember;
	/**
	 * Replaced by the parsed liker list when the detail response includes likes; changed in place
	 * on like and unlike.
	 */
	List<ArticleLikeMembers> likeMembers = new ArrayList<>();
	private LikeMembersAdapter likeMembersAdapter;
	private ImageView adminIcon;
	/**
	 * When true, the next refreshing comment response awards points once and then clears the flag.
	 */
	boolean pendingDraftClear;
	ReplyInputToolBox replyInputToolBox;
	ReplyArticleCommentInputToolBox replyCommentToolBox;
	/**
	 * Makes onResume post the show-input task only once, not each time the screen returns.
	 */
	private boolean firstResume = true;

	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	@Override
	protected View createContentView() {
		// articleId must be read before initViews, because initViews starts the detail request
		// with it.
		setToolbarTitle(R.string.article_detail);
		initToolbar();
		initActionBar();
		View view = inflateContent(R.layout.activity_article_detail_layout,
				null);
		articleId = getIntent().getStringExtra("article_id");
		initViews(view);
		initSelfLikeMember();
		// When opened from a push notification, navigation is hidden and onBackPressed goes to the
		// main screen instead.
		if (getIntent().getBooleanExtra("extra_from_push", false)) {
			setNavigationVisible(false);
		}
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Draft type 1 is the article reply draft keyed by articleId; it needs replyInputToolBox
		// to be already assigned by initViews.
		ArticleCommentDraft draft = ChatDraftService.get(this).getDraft(
				1, articleId);
		if (draft != null) {
			replyInputToolBox.restoreDraft(false, draft.getContent(),
					draft.getPics());
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posted 200 ms after the first resume, through the reply box's view.
		if (firstResume) {
			firstResume = false;
			replyInputToolBox.postDelayed(new ShowInputRunnable(this), 200);
		}

	}

	@Override
	protected void onDestroy() {
		// Type 1 drafts belong to the article reply box and type 2 drafts belong to the comment
		// reply box, keyed by its reply target. For each box, content is saved when there is no
		// draft yet, or when the box's isDraftChanged reports a change. The stored draft is
		// deleted when the box is empty.
		ArticleCommentDraft draft;
		boolean needToast = false;
		draft = ChatDraftService.get(this).getDraft(1,
				articleId);
		if (draft == null) {
			if (replyInputToolBox.hasContent()) {
				replyInputToolBox.saveDraft(articleId);
				needToast = true;
			}
		} else {
			if (replyInputToolBox.hasContent()) {
				if (replyInputToolBox.isDraftChanged(draft)) {
					replyInputToolBox.saveDraft(articleId);
					needToast = true;
				}
			} else {
				// 删除草稿纸
				ChatDraftService.get(this).deleteDraft(1,
						articleId);
			}
		}

		ArticleCommentDraft cdraft = ChatDraftService.get(this).getDraft(
				2, replyCommentToolBox.getReplyTarget());
		if (cdraft == null) {
			if (replyCommentToolBox.hasContent()) {
				replyCommentToolBox.saveDraft();
				needToast = true;
			}
		} else {
			if (replyCommentToolBox.hasContent()) {
				if (replyCommentToolBox.isDraftChanged(cdraft)) {
					replyCommentToolBox.saveDraft();
					needToast = true;
				}
			} else {
				// 删除草稿纸
				ChatDraftService.get(this).deleteDraft(2,
						replyCommentToolBox.getReplyTarget());
			}
		}

		// One toast covers both boxes, shown if either of them saved a draft.
		if (needToast) {
			showToast(R.string.blog_saved_in_draft);
		}

		super.onDestroy();
	}

	private void initHeader() {
		// Builds the list header from the parsed article, so it may run only after article is set.
		headerView = getLayoutInflater().inflate(
				R.layout.article_detail_header_item, recyclerView.a, false);

		avatarView = (SimpleDraweeView) headerView.findViewById(R.id.article_item_avatar);
		nicknameView = (TextView) headerView.findViewById(R.id.article_item_nickname);
		schoolNameView = (TextView) headerView.findViewById(R.id.school_name);
		createTimeView = (TextView) headerView.findViewById(R.id.article_item_time);
		titleView = (TextView) headerView.findViewById(R.id.article_item_title);
		contentView = (TextView) headerView.findViewById(R.id.article_item_content);
		picGridView = (GridView) headerView.findViewById(R.id.article_item_pics);
		picEmptyView = headerView
				.findViewById(R.id.article_detail_pic_empty_view);
		likeButton = (DrawableCenterTextView) headerView
				.findViewById(R.id.btn_like);
		replyButton = (DrawableCenterTextView) headerView
				.findViewById(R.id.btn_reply);
		commentCountView = (TextView) headerView
				.findViewById(R.id.article_item_comment_count2);
		commentLayout = (LinearLayout) headerView
				.findViewById(R.id.article_item_comment_layout);
		likeMembersGrid = (GridView) headerView
				.findViewById(R.id.article_detail_like_members);
		likeCountView = (TextView) headerView
				.findViewById(R.id.article_detail_like_members_info);
		likeCountView.setOnClickListener(this);
		adminIcon = (ImageView) headerView.findViewById(R.id.ic_channel_manager);
		// Channel admin badge shown only for authors flagged as channel admins.
		if (article.isChannelAdmin()) {
			adminIcon.setVisibility(View.VISIBLE);
		} else {
			adminIcon.setVisibility(View.GONE);
		}
		linksListView = (MyListView) headerView.findViewById(R.id.links_list);
		commentTip = (ViewTip) headerView.findViewById(R.id.view_tip);
		// Fills the newly found header views straight away.
		bindArticle();
	}

	private void initViews(View view) {

		articleTip = (ViewTip) view.findViewById(R.id.view_tip);

		recyclerView = (UltimateRecyclerView) view
				.findViewById(R.id.comment_listview);
		// The list starts in the refreshing state; the first comment response treats it as a
		// refresh and replaces the list.
		recyclerView.setHasFixedSize(false);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);

		commentAdapter = new ArticleCommentAdapter(this);
		recyclerView.setAdapter(commentAdapter);
		recyclerView.setItemAnimator(null);
		recyclerView.setRefreshing(true);
		recyclerView.setDefaultOnRefreshListener(new RefreshListener(this));
		recyclerView.setOnLoadMoreListener(new LoadMoreListener(this));
		recyclerView.setScrollViewCallbacks(new ScrollCallbacks(this));

		replyInputToolBox = (ReplyInputToolBox) view
				.findViewById(R.id.reply_toolbox);
		replyInputToolBox.setInputHint(getString(R.string.reply));
		replyInputToolBox
				.setReplyInputToolBoxListener(new ReplyToolBoxListener(this));

		replyCommentToolBox = (ReplyArticleCommentInputToolBox) view
				.findViewById(R.id.comment_input_toolbox);
		// Detail request with type 2; the result arrives in handleResponse under
		// EventCodeGetArticleDetail.
		ArticleApi.get(this).loadDetail(articleId, 2, this);// 加载文章详情
	}

	
	private void uploadPics(List<String> paths) {
		// Runs the picture upload on a background thread so the UI thread does not block.
		new Thread(new UploadPicsRunnable(this, paths)).start();
	}

	public void loadMoreComments() {
		if (commentAdapter != null) {
			// With fewer than 15 comments loaded, the whole list is fetched again as a refresh
			// instead of paging on. For example, after a new comment on an article that had 3
			// comments, all of them are reloaded.
			if (commentAdapter.getCount() < 15) {
				recyclerView.setRefreshing(true);
				loadComments();
			} else {
				if (!recyclerView.f()) {
					recyclerView.e();
				}
			}
		}
	}

	/**
	 * 显示文章
	 */
	private void bindArticle() {
		// Does nothing while the article is null.
		if (article != null) {
			// 文章作者头像
			avatarView.setImageURI(AppUtils.avatarUrl(this, article.getAvatar()));
			avatarView.setOnClickListener(this);
			// 文章作者昵称
			nicknameView.setText(article.getNickname());
			if(TextUtils.isEmpty(article.getNewSchoolName())){
				schoolNameView.setVisibility(View.GONE);
			}else{
				schoolNameView.setVisibility(View.VISIBLE);
				schoolNameView.setText(article.getNewSchoolName());
			}
			
			// 标题
			if (TextUtils.isEmpty(article.getTitle())) {
				titleView.setVisibility(View.GONE);
			} else {				
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(TextFormatter.get().format(article.getTitle()));
			}

			// 内容
			bindContentAndTime();
			// 图片
			List<ImageBean> picBeans = article.getPicBeans();
			// The image grid is one column, and its height is set to fit all images at screen
			// width. Each image adds screenWidth*height/width with integer division, and each gap
			// between images adds one spacing. For example, with a screen width of 1080, two
			// 800x600 images and a spacing of 10, the height is 810+810+10 = 1630.
			if (picBeans != null && !picBeans.isEmpty()) {
				picGridView.setVisibility(View.VISIBLE);
				picEmptyView.setVisibility(View.GONE);
				ArticleImagesAdapter picAdapter = new ArticleImagesAdapter(
						this, picBeans, AppUtils.screenWidth(this));
				picGridView.setNumColumns(1);

				int spaceWidth = (int) getResources().getDimension(
						R.dimen.image_space);
				int screenWidth = AppUtils.screenWidth(this);
				int gridWidth = 0;
				for (ImageBean bean : picBeans) {
					gridWidth += screenWidth * bean.getHeight() / bean.getWidth();
				}
				gridWidth += (picBeans.size() - 1) * spaceWidth;

				picGridView.setVerticalSpacing(spaceWidth);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, gridWidth);
				layoutParams.topMargin = spaceWidth;
				picGridView.setLayoutParams(layoutParams);
				picGridView.setAdapter(picAdapter);

				picGridView.setOnItemClickListener(new PicItemClickListener(this));

			} else {
				picGridView.setVisibility(View.GONE);
				picEmptyView.setVisibility(View.VISIBLE);
			}
			// 点赞按钮
			bindLikeButton(likeButton, article);
			likeButton.setOnClickListener(this);

			// 评论数
			if (article.getCommentNum() == 0) {
				commentLayout.setVisibility(View.GONE);
			} else {
				commentLayout.setVisibility(View.VISIBLE);
				commentCountView.setText(String
						.format(getResources().getString(
								R.string.article_detail_comment_count),
								article.getCommentNum()));
			}
			replyButton.setOnClickListener(this);

		}
	}

	private void bindLikeMembers() {

		// With more than 2 likers, the grid is 120dp wide with 3 columns. Otherwise it is 38dp per
		// liker with one column each; for example, 2 likers give a 76dp grid with 2 columns.
		if (likeMembers.size() > 0) {
			likeMembersGrid.setVisibility(View.VISIBLE);
			likeCountView.setVisibility(View.VISIBLE);
			int gridWidth = likeMembers.size() > 2 ? AppUtils.dpToPx(this, 120.0F) : likeMembers.size()
					* AppUtils.dpToPx(this, 38.0F);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					gridWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			likeMembersGrid.setLayoutParams(layoutParams);
			likeMembersGrid.setNumColumns(likeMembers.size() > 2 ? 3
					: likeMembers.size());
			likeMembersGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			likeMembersGrid.setHorizontalSpacing(10);
			likeMembersGrid.setVerticalScrollBarEnabled(false);

			// Adapter and click listener are created only the first time; later calls just swap
			// the data.
			if (likeMembersAdapter == null) {
				likeMembersAdapter = new LikeMembersAdapter(this);
				likeMembersGrid.setAdapter(likeMembersAdapter);

				likeMembersGrid
						.setOnItemClickListener(new LikeMemberClickListener(this));
			}
			likeMembersAdapter.setData(likeMembers);

		} else {
			likeMembersGrid.setVisibility(View.GONE);
			likeCountView.setVisibility(View.GONE);
		}

	}

	private void bindLinks() {
		List<Links> linkList = article.getLinks();
		// Empty or missing links hide the list. The adapter is built once on the first non-empty
		// list; later calls only notify it of changes.
		if (linkList == null || linkList.isEmpty()) {
			linksListView.setVisibility(View.GONE);
		} else if (linksAdapter == null) {
			linksListView.setVisibility(View.VISIBLE);
			linksAdapter = new LinksAdapter(this, linkList);
			linksListView.setAdapter(linksAdapter);

			linksListView.setOnItemClickListener(new LinkClickListener(this,linkList));
		}else{
			linksAdapter.notifyDataSetChanged();
		}

	}

	private void bindContentAndTime() {
		if (TextUtils.isEmpty(article.getContent())) {
			contentView.setVisibility(View.GONE);
		} else {
			contentView.setVisibility(View.VISIBLE);
			contentView.setText(TextFormatter.get().format(article.getContent()));
		}
		createTimeView.setText(TimeUtils.formatTime(this,
				article.getCreateTime()));
	}

	private void bindLikeButton(TextView textView, Article article) {
		Drawable drawable;
		// A liked article shows the unlike_it icon and an unliked one shows like_it. The like
		// count is refreshed and the button enabled again, which ends the disabled state set in
		// onClick.
		if (article.hasLiked()) {
			drawable = getResources().getDrawable(R.drawable.unlike_it);
		} else {
			drawable = getResources().getDrawable(R.drawable.like_it);
		}
		// Compound drawables are not drawn without bounds, so they are set to the drawable's
		// minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		textView.setCompoundDrawables(drawable, null, null, null);
		likeCountView.setText(String.valueOf(article.getLikeNum()));
		textView.setEnabled(true);
	}

	final void loadComments() {
		// With no article yet, the comment request is replaced by a new detail request.
		if (article == null) {
			// 加载文章详情失败，重新加载
			showLoading();
			ArticleApi.get(this).loadDetail(articleId, 2, this);
			return;
		}
		// A refresh asks for the first page with an empty cursor. Paging passes the id of the
		// adapter item at getCount() as the cursor, with a page size of 15.
		if (recyclerView.s.isRefreshing()) {
			ArticleCommentApi.get(this).fetch(15,
					article.getId(), "", this);
		} else {
			ArticleCommentApi.get(this).fetch(15,
					article.getId(),
					commentAdapter.getItem(commentAdapter.getCount()).getId(),
					this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 9?宫格图片相关
			case 260:
				
				// Request 260 returns picked images. They go to the article reply box when it is
				// visible, otherwise to the comment reply box.
				if (replyInputToolBox.getVisibility() == View.VISIBLE) {
					replyInputToolBox.setHasSelected(data
							.getStringArrayListExtra("hasSelected"));
				} else {
					replyCommentToolBox.setHasSelected(data
							.getStringArrayListExtra("hasSelected"));
				}
				
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void showEmpty(String emptyText) {
		View loadTip = findViewById(R.id.loading);
		if (loadTip != null) {
			loadTip.setVisibility(View.GONE);
		}
		articleTip.show();

		// Hides the menu group so that actions on an article that could not be shown are not
		// offered.
		toolbar.getMenu().setGroupVisible(R.id.menu_group, false);
	}

	private void initSelfLikeMember() {
		selfLikeMember = new ArticleLikeMembers();
		selfLikeMember.setNickname(account.getNickname());
		// The account member id must be numeric text, because parseInt throws otherwise.
		selfLikeMember.setMember_id(Integer.parseInt(account.getMemberId()));
		// Avatar lookup order: the account itself, then the local UserEntity table by userId, then
		// a server fetch whose result goes to UserLookupCallback. A database error is only
		// printed, which leaves the avatar unset.
		if (account.getAvatar() != null) {
			selfLikeMember.setAvatar(account.getAvatar());
		} else {
			try {
				UserEntity entity = AppPaths.db.findFirst(Selector
						.from(UserEntity.class).where("userId", "=",
								account.getMemberId()));
				if (entity != null) {
					selfLikeMember.setAvatar(entity.getUserPic());
				} else {
					// 请求服务器获取头像，暂时用默认头像
					FriendApi.get((Context) this).fetchUser(account.getMemberId(),
							new UserLookupCallback(this));
				}

			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void handleResponse(EventCode eventCode, JSONObject response) {
		switch (eventCode) {
		case EventCodeGetArticleDetail:
			try {
				// Any parse error in this branch is caught below, which marks loadFailed and shows
				// a loading failure toast.
				isModerator = response.getJSONObject("data").getInt(
						"is_moderator") == 1; // 是否是版主
				Gson gson = new GsonBuilder().setFieldNamingPolicy(
						FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
				article = gson.fromJson(
						response.getJSONObject("data").getJSONObject("article")
								.toString(), Article.class);
				// The collect and like flags are read straight from the raw JSON after Gson
				// parsing; isLiked is optional and left unchanged when absent.
				article.setIsCollect(response.getJSONObject("data")
						.getJSONObject("article").getInt("isCollect"));
				if (response.getJSONObject("data").getJSONObject("article")
						.has("isLiked")) {
					article.setLiked(response.getJSONObject("data")
							.getJSONObject("article").getInt("isLiked"));
				}
				initHeader();
				recyclerView.setNormalHeader(headerView);
				// Links and likes may be JSON null and are bound only when present.
				if (!response.getJSONObject("data").isNull("links")) {
					List<Links> links = new Gson().fromJson(response
							.getJSONObject("data").getJSONArray("links")
							.toString(), new LinksTypeToken(this).getType());
					article.setLinks(links);
					bindLinks();
				}
				if (!response.getJSONObject("data").isNull("likes")) {
					List<ArticleLikeMembers> membersList = new Gson().fromJson(
							response.getJSONObject("data")
									.getJSONArray("likes").toString(),
							new LikeMembersTypeToken(this).getType());
					article.setLikes(membersList);
					likeMembers = article.getLikes();
					bindLikeMembers();
				}
				// Called directly so the collect icon and delete item match the loaded article.
				onPrepareOptionsMenu(toolbar.getMenu());
				replyInputToolBox.setVisibility(View.VISIBLE);
				// The comment adapter gets the count views, both input boxes and the moderator
				// flag so it can update them itself.
				commentAdapter.setCommentCount(commentCountView);
				commentAdapter.setCommentLayout(commentLayout);
				commentAdapter.setCommentBox(replyCommentToolBox);
				commentAdapter.setReplyBox(replyInputToolBox);
				commentAdapter.setArticle(article);
				commentAdapter.setModerator(isModerator);

				loadComments();
				loadFailed = false;
			} catch (Exception e) {
				Logger.error(e.toString());
				hideLoading();
				showToast(R.string.loading_failed);
				loadFailed = true;
			}
			break;
		case EventCodeGetArticleComments:
			Gson gson = new GsonBuilder().setFieldNamingPolicy(
					FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
			try {
				List<ArticleComment> comments = gson.fromJson(response
						.getJSONArray("data").toString(),
						new CommentsTypeToken(this).getType());
				// On a refresh, the list is cleared and refilled, and the empty tip is shown when
				// no comments come back. Otherwise the page is appended.
				if (recyclerView.s.isRefreshing()) {
					if (pendingDraftClear) {
						PointsManager.get(this).award(3);
						pendingDraftClear = false;
					}
					commentAdapter.clear();
					if (comments.isEmpty()) {
						commentTip.show();
					} else {
						commentTip.hide();
						commentAdapter.addComments(comments);
					}
				} else {
					commentAdapter.addComments(comments);
				}

				// A page shorter than the page size of 15 and a full page lead to different list
				// calls.
				if (comments.size() < 15) {
					recyclerView.g();
				} else {
					recyclerView.d();
				}

			} catch (Exception e) {
				Logger.error(e.toString());
				showToast(R.string.loading_failed);
			}
			// The refreshing state is cleared even when parsing fails.
			recyclerView.setRefreshing(false);
			break;
		case EventCodeLikeArticle:
			showToast(R.string.like_successed);
			article.setLiked(1);
			article.setLikeNum(article.getLikeNum() + 1);
			bindLikeButton(likeButton, article);
			likeButton.setEnabled(true);

			// The current user is added at the head of the likers without a reload.
			likeMembers.add(0, selfLikeMember);
			bindLikeMembers();

			if (loadFailed) {
				ArticleApi.get(this).loadDetail(articleId, 2, this);
			}

			break;
		case EventCodeCancelLikeArticle:
			showToast(R.string.cancel_like_successed);
			article.setLiked(0);
			article.setLikeNum(article.getLikeNum() - 1);

			// Removes the first liker whose id matches the account. The loop breaks right after
			// the removal, because continuing to iterate a modified ArrayList would throw
			// ConcurrentModificationException.
			for (ArticleLikeMembers member : likeMembers) {
				if (String.valueOf(member.getMember_id()).equals(account.getMemberId())) {
					likeMembers.remove(member);
					break;
				}
			}

			bindLikeMembers();
			bindLikeButton(likeButton, article);
			if (loadFailed) {
				ArticleApi.get(this).loadDetail(articleId, 2, this);
			}

			break;

		case EventCodeDeleteArticle:
			hideLoading();
			showToast(R.string.article_delete_successfully);
			setResult(RESULT_OK);
			finish();
			break;
		case EventCodeCollectArticle:
			hideLoading();
			showToast(R.string.article_collect_successfully);
			article.setIsCollect(1);
			onPrepareOptionsMenu(toolbar.getMenu());
			break;
		case EventCodeCancelCollectArticle:
			hideLoading();
			showToast(R.string.article_cancel_collect_successfully);
			article.setIsCollect(0);
			bindLikeButton(likeButton, article);
			onPrepareOptionsMenu(toolbar.getMenu());
			break;
		case EventCodePostComment:
			hideLoading();
			try {
				int code = response.getInt("code");
				// Only code 200 counts as success; any other code shows the server's msg.
				if (code == 200) {
					showToast(R.string.comment_successfully);
					// A sent article reply no longer needs its type 1 draft.
					ChatDraftService.get(this).deleteDraft(1,
							articleId);
					article.setCommentNum(article.getCommentNum() + 1);
					if (article.getCommentNum() == 0) {
						commentLayout.setVisibility(View.GONE);
					} else {
						commentLayout.setVisibility(View.VISIBLE);
						commentCountView
								.setText(String.format(getResources()
										.getString(
												R.string.article_detail_comment_count),
										article.getCommentNum()));
					}
					if (replyInputToolBox != null) {
						replyInputToolBox.clearInput();
						replyInputToolBox.resetInput();
					}
					ChannelApi.refreshChannel(this, article.getChannelId(),article.getChannelName(),new ChannelCallback(this));
					// Reloads the comments so the new one appears.
					loadMoreComments();
					// 加载评论列表
				
				} else {					
					String msg = response.getString("msg");
					showToast(msg);
				}
			} catch (JSONException e) {
				Logger.error(e.toString());
				showToast(R.string.loading_failed);
			}
			break;
		case EventCodeUploadImage:
			try {
				// Stores the uploaded pics value on the pending comment and then submits it.
				uploadingComment.setPics(response.getJSONObject("data").getString(
						"pics"));
				ArticleCommentApi.get(this).submit(uploadingComment, this);
			} catch (JSONException e) {
				e.printStackTrace();
				showToast(R.string.submit_failed);
				hideLoading();
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void handleFailure(EventCode eventCode, HttpException error, String msg) {
		switch (eventCode) {
		case EventCodeGetArticleDetail:
			loadFailed = true;
			break;
		// Collect failures fall through to the cancel-collect case and share its handling.
		case EventCodeCollectArticle:

		case EventCodeCancelCollectArticle:
			replyButton.setEnabled(true);
			break;
		case EventCodeLikeArticle:
		case EventCodeCancelLikeArticle:
			// Re-enables the like button that onClick disabled, so the user can try again.
			likeButton.setEnabled(true);
			break;
		case EventCodePostComment:
			hideLoading();
			showToast(R.string.submit_failed);
			break;
		case EventCodeUploadImage:
			hideLoading();
			showToast(R.string.submit_failed);
			break;
		default:
			break;
		}
		// The base handler runs after every case.
		super.handleFailure(eventCode, error, msg);
	}

	@Override
	public void onBackPressed() {
		// A push-opened screen goes to the main screen's tab 0 with CLEAR_TOP and SINGLE_TOP,
		// reusing an existing main screen, and then closes.
		if (getIntent().getBooleanExtra("extra_from_push", false)) {
			Bundle bundle = new Bundle();
			bundle.putInt("extra_tab", 0);
			AppUtils.startActivity(this, MainActivity.class, bundle,
					Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			finish();
		} else if (focused) {
			Intent intent = new Intent();
			intent.putExtra("focused", focused);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.menu.article_detail;
	}

	/**
	 * 设置收藏的Icon
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.menu_collect);
		if (article != null) {
			// The collect icon follows the article's collect state, and the null checks allow
			// menus without that item. The delete item is shown only to moderators and the
			// article's author and is never hidden again here.
			if (article.isCollect()) {
				if (item != null) {
					item.setIcon(R.drawable.shoucang_2);
				}
			} else {
				if (item != null) {
					item.setIcon(R.drawable.shoucang_1);
				}
			}
			if (isModerator || account.getMemberId().equals(article.getMemberId())) {
				MenuItem deleteItem = menu.findItem(R.id.menu_more_delete);
				deleteItem.setVisible(true);
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onNavigateBack(View res) {
		onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_collect:
			toggleCollect();
			MobclickAgent.onEvent(this, "article_detail_collect");
			break;
		case R.id.menu_share:
			if (article != null) {
				String content = article.getContent() == null ? "" : article.getContent();
				// Shared text is the content cut to its first 60 characters; null content shares
				// as empty.
				String shareContent = content.length() > 60 ? content.substring(0,
						60) : content;
				ShareHelper.share(this, article.getSharePic(),
						article.getTitle(), String.format(ApiConfig.shareUrlFormat,
								article.getId()), false, shareContent,
						article.getId(), 1);
			}
			break;
		case R.id.menu_more_delete:
			if (article != null) {
				confirmDelete();
			}
			break;
		case R.id.menu_more_report:
			if (article != null) {
				new ReportDialog(this).report(2,
						article.getId());
			}

			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.article_item_avatar: {
			if (article != null) {
				Bundle bundle = new Bundle();
				bundle.putString("other_member_id",
						article.getMemberId());
				bundle.putString("extra_avatar", article.getAvatar());
				AppUtils.startActivity(this, OtherCenterActivity.class, bundle);
			}
		}
			break;
		// 点赞
		case R.id.btn_like:
			// Disabled until the like or unlike request answers; the like path passes type 2,
			// while collect passes type 1.
			view.setEnabled(false);
			if (article.hasLiked()) {
				ArticleApi.get(this).cancel(article.getId(), 2, this);
			} else {
				ArticleApi.get(this).add(article.getChannelId(), article.getId(), 2, this);
			}
			MobclickAgent.onEvent(this, "article_detail_like_lz");
			break;
		// 回复按钮
		case R.id.btn_reply:
			// Hides the comment reply box before showing the article reply box, so only one input
			// is visible.
			if (replyCommentToolBox != null
					&& replyCommentToolBox.getVisibility() == View.VISIBLE) {
				replyCommentToolBox.setVisibility(View.GONE);
			}
			if (replyInputToolBox != null) {
				replyInputToolBox.setInputHint(getString(R.string.reply));
			replyInputToolBox.showInput();
			}
			
			MobclickAgent.onEvent(this, "article_detail_reply_lz");
			break;
		// 赞了多少人
		case R.id.article_detail_like_members_info:
			Bundle bundle = new Bundle();
			bundle.putString("article_detail_id", article.getId());
			AppUtils.startActivity(this, LikeMembersActivity.class, bundle);
			MobclickAgent.onEvent(this, "article_detail_like_num");
			break;
		default:
			break;
		}

	}

	/**
	 * Shows loading until the collect or cancel-collect response or failure arrives.
	 */
	private void toggleCollect() {
		if (article != null) {
			showLoading();
			if (article.isCollect()) {
				ArticleApi.get(this).cancel(article.getId(), 1, this);
			} else {
				ArticleApi.get(this).add(article.getChannelId(), article.getId(), 1, this);
			}
		}
	}

	private void confirmDelete() {
		// The article is deleted only through DeleteConfirmListener on the positive button; cancel
		// does nothing.
		new AlertDialog.Builder(this).setTitle(R.string.confirm_operation)
				.setMessage(R.string.confirm_delete_article)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.delete, new DeleteConfirmListener(this))
				.show();
		MobclickAgent.onEvent(this, "article_detail_article_delete");
	}

}
