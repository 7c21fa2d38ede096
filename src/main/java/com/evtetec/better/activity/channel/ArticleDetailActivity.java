/*
 * Shows one article with its images, links and a paged list of comments, and handles liking,
 * collecting, sharing, deleting, reporting and replying. The article either arrives whole in the
 * intent (mode 1) or only by id (mode 2). In both cases a detail request runs first. Its reply in
 * handleResponse sets the moderator flag, binds the header, attaches the comment adapter and
 * starts loadComments. Server replies come back through handleResponse or onFailure, keyed by
 * EventCode, so article, page, pendingOffset and emptyView are state shared across those branches
 * and the pull and error callbacks.
 */
package com.evtetec.better.activity.channel;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.UserSession;
import com.evtetec.better.activity.base.BaseActivity;
import com.evtetec.better.activity.channel.ui.CommentListAdapter;
import com.evtetec.better.activity.channel.ui.LinksAdapter;
import com.evtetec.better.activity.user.OtherCenterActivity;
import com.evtetec.better.adapter.ImageGridAdapter;
import com.evtetec.better.channel.ArticleRequest;
import com.evtetec.better.channel.CommentRequest;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.manager.SoundManager;
import com.evtetec.better.model.AppConfig;
import com.evtetec.better.model.Article;
import com.evtetec.better.model.ImageBean;
import com.evtetec.better.model.Links;
import com.evtetec.better.network.ApiUrls;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.utils.PhotoHelper;
import com.evtetec.better.utils.SmileyManager;
import com.evtetec.better.widget.ActionSheetDialog;
import com.evtetec.better.widget.DisplayMode;
import com.evtetec.better.widget.DrawableCenterTextView;
import com.evtetec.better.widget.MyListView;
import com.evtetec.better.widget.OnDialogItemClickListener;
import com.evtetec.better.widget.OnPullListener;
import com.evtetec.better.widget.PullToRefreshListView;
import com.evtetec.better.widget.chat.ReplyArticleCommentInputToolBox;
import com.evtetec.better.widget.chat.ReplyInputToolBox;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as its own click, load-more and menu-item listener; the refresh, scroll, share and dialog
 * listeners are separate classes that are handed this activity.
 */
public class ArticleDetailActivity extends BaseActivity implements View.OnClickListener,
		OnPullListener, OnDialogItemClickListener {

	/**
	 * Read from the "mode" extra in onCreate, defaulting to 1, and checked again in handleResponse
	 * to decide whether to patch the existing article or build a new one from the reply.
	 */
	int mode;// 1,normal; 2,from push message,need get the article
				// detail first;
	Article article;
	/**
	 * Only set in mode 2; loadComments also falls back to it whenever article is still null.
	 */
	String articleId;// for push message
	/**
	 * Taken from the detail reply's is_moderator flag; it chooses the more-menu array and is
	 * passed to the comment adapter.
	 */
	private boolean isModerator;
	/**
	 * Header shown in place of comments; its tag is 1 for the network-failure look and 2 for the
	 * no-comments look, and handleResponse and showNetworkError switch between them.
	 */
	private View emptyView;
	private ImageGridAdapter imageAdapter;
	private LinksAdapter linksAdapter;

	ReplyInputToolBox replyInputToolBox;
	ReplyArticleCommentInputToolBox replyArticleCommentInputToolBox;
	/**
	 * Count of comments at the start of the next fetched page that are already on screen and must
	 * be skipped; set by loadMoreIfNeeded and cleared once applied.
	 */
	private int pendingOffset;
	/**
	 * Kept so the menu positions in onDialogItemClick match the array picked in showMoreMenu.
	 */
	private String[] dialogItems;
	/**
	 * Article text cut to 60 characters in shareArticle.
	 */
	String shareContent;

	ActionSheetDialog actionSheet;
	// header
	private TextView headerTitleView;
	private TextView moreButton;
	private TextView collectButton;

	private View headerView;
	private SimpleDraweeView avatarView;
	private TextView nicknameView;
	private TextView levelView;
	private TextView schoolView;
	private TextView createTimeView;
	private TextView titleView;
	private TextView contentView;
	private GridView picGridView;
	private View picEmptyView;
	private DrawableCenterTextView likeButton;
	DrawableCenterTextView commentButton;

	private MyListView linksListView;

	private PullToRefreshListView listView;
	private CommentListAdapter commentAdapter;

	private ActionSheetDialog itemDialog;
	/**
	 * One-based comment page: onPull raises it before a request, and showNetworkError lowers it
	 * again when a load-more fails.
	 */
	int page = 1;
	/**
	 * Set through setFocused and reported to the caller as the "focused" extra in onBackPressed.
	 */
	boolean hasFocused = false;

	/**
	 * Type 1 in these requests is collect, and 2 (used in onClick) is like. The loading shown here
	 * is hidden by the matching collect events in handleResponse.
	 */
	private void toggleCollect(View buttonView) {
		showLoading();
		if (article.isCollect()) {
			ArticleRequest.getInstance(this).cancelCollectOrLike(article.getId(), 1, this);
		} else {
			ArticleRequest.getInstance(this).collectOrLikeArticle(article.getChannelId(), article.getId(), 1, this);
		}
	}

	/**
	 * Picks the filled or empty like icon from hasLiked, shows the like count, and re-enables the
	 * view, which is how a successful like or unlike undoes the disable done in onClick.
	 */
	private void updateLikeView(TextView likeView, Article article) {
		Drawable icon;
		if(article.hasLiked()){
			icon = getResources().getDrawable(R.drawable.detail_icon_like_cur);
		}else{
			icon = getResources().getDrawable(R.drawable.detail_icon_like_nor);
		}
		// setCompoundDrawables draws nothing without bounds, so the icon gets its own minimum size
		// first.
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		likeView.setCompoundDrawables(icon, null, null, null);
		likeView.setText(String.valueOf(article.getLikeNum()));
		likeView.setEnabled(true);
	}

	private void showMoreMenu(View button) {
		// Which menu is shown depends on whether the current member wrote the article, then on
		// isModerator; onDialogItemClick repeats the same tests to read the chosen position.
		if (UserSession.getMemberId().equals(article.getMemberId())) {// 发表人
			dialogItems = getResources().getStringArray(R.array.article_detail_more_menu_creator);// 分享/删除/举报
		} else {// 非发表人
			if (isModerator) {
				dialogItems = getResources().getStringArray(R.array.article_detail_more_menu_admin);// 分享/删除/举报
			} else {
				dialogItems = getResources().getStringArray(R.array.article_detail_more_menu);// 分享/举报
			}
		}
		itemDialog = new ActionSheetDialog(this, null, getString(R.string.cancel), null, dialogItems, DisplayMode.LIST, this);
		itemDialog.show();
	}

	/**
	 * Builds the share sheet with the article title, the given image and a detail URL formed from
	 * the article id, plus a custom copy-link entry.
	 */
	private void shareArticle(String shareImage) {
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		// title标题
		oks.setTitle(article.getTitle());
		// text是分享文本
		oks.setText(article.getTitle());
		oks.setImageUrl(shareImage);
		oks.setShareContentCustomizeCallback(new ShareTextCustomizer(this));
		oks.setOnShareButtonClickListener(new ArticleShareClickListener(this));
		oks.setCallback(new ShareResultListener(this));
		oks.setUrl(String.format(ApiUrls.detailUrl, article.getId()));
		Bitmap copylink_img = BitmapFactory.decodeResource(getResources(), R.drawable.ic_copy_link);
		oks.setCustomerLogo(copylink_img, copylink_img, getResources().getString(R.string.share_copy_link), new CopyLinkClickListener(this));// 复制链接

		// A null content becomes an empty string, and anything longer than 60 characters keeps
		// only its first 60, so a 100-character text is shared as characters 0 to 59.
		shareContent = article.getContent() == null ? "" : article.getContent();
		// 截取字符
		if (shareContent.length() > 60) shareContent = shareContent.substring(0, 60);

		// The share-to-friend and share-to-group entries are added only when the app config
		// enables inner sharing.
		if (AppConfig.getIntance(this).isInnerShareEnable()) {
			Bitmap longo_one = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_single);
			oks.setCustomerLogo(longo_one, longo_one, getString(R.string.share_to_friend), new ShareToFriendClickListener(this));// 分享给好友
			Bitmap longo_yuan = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_circle);
			oks.setCustomerLogo(longo_yuan, longo_yuan, getString(R.string.share_to_group), new ShareToGroupClickListener(
					this));// 分享到群组
		}

		oks.show(this);
	}

	/**
	 * Inflates the article header into the list and binds it. It runs before handleResponse sets
	 * the comment adapter in both modes, in initViews for mode 1 and after parsing for mode 2.
	 */
	private void initHeaderView() {
		headerView = inflateView(R.layout.article_detail_main_item, listView);
		avatarView = (SimpleDraweeView) headerView.findViewById(R.id.avatar);
		nicknameView = (TextView) headerView.findViewById(R.id.nickname);
		levelView = (TextView) headerView.findViewById(R.id.level);
		schoolView = (TextView) headerView.findViewById(R.id.school);
		createTimeView = (TextView) headerView.findViewById(R.id.create_time);
		titleView = (TextView) headerView.findViewById(R.id.title);
		contentView = (TextView) headerView.findViewById(R.id.content);
		picGridView = (GridView) headerView.findViewById(R.id.pic_gridview);
		picEmptyView = headerView.findViewById(R.id.pic_empty);
		likeButton = (DrawableCenterTextView) headerView.findViewById(R.id.collect_like_button);
		commentButton = (DrawableCenterTextView) headerView.findViewById(R.id.comment_button);
		linksListView = (MyListView) headerView.findViewById(R.id.links_listview);

		listView.addHeaderView(headerView);
		bindArticle();
	}

	/**
	 * Wires the title bar, list and input boxes, then sends the detail request. Mode 1 can bind
	 * the header at once from the intent's article, while mode 2 must wait for the reply to have
	 * anything to bind.
	 */
	private void initViews() {

		findViewById(R.id.back).setOnClickListener(this);
		headerTitleView = (TextView) findViewById(R.id.title);
		headerTitleView.setText(R.string.article_detail_title);
		moreButton = (TextView) findViewById(R.id.title_more_button);
		moreButton.setOnClickListener(this);

		collectButton = (TextView) findViewById(R.id.title_collect_button);
		collectButton.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.article_list);
		listView.setonRefreshListener(new ArticleDetailListener(this));

		listView.setOnLoadMoreListener(this);

		listView.setOnScrollListener(new ArticleDetailRefreshHandler(this));

		replyInputToolBox = (ReplyInputToolBox) findViewById(R.id.replyInputToolBox);
		replyInputToolBox.setInputHint(getString(R.string.hint_input_comment));
		replyInputToolBox.setReplyInputToolBoxListener(new CommentSubmitHandler(this));
		replyArticleCommentInputToolBox = (ReplyArticleCommentInputToolBox) findViewById(R.id.reply_article_comment_input_tool_box);
		// Any other mode value sends no request, so the screen stays without content.
		if (mode == 1) {
			initHeaderView();
			showLoading();
			ArticleRequest.getInstance(this).getArticleDetail(article.getId(), 1, this);
		} else if (mode == 2) {
			showLoading();
			ArticleRequest.getInstance(this).getArticleDetail(articleId, 2, this);
		}

	}

	/**
	 * Returns early while article is null, since every field below is read from it.
	 */
	private void bindArticle() {
		if (article == null) return;

		avatarView.setImageURI(Uri.parse(article.getAvatar()));
		avatarView.setOnClickListener(this);
		nicknameView.setText(article.getNickname());
		levelView.setText(String.format("LV%d", article.getLevel()));
		if (TextUtils.isEmpty(article.getNewSchoolName())) {
			schoolView.setVisibility(View.GONE);
		} else {
			schoolView.setVisibility(View.VISIBLE);
			schoolView.setText(article.getNewSchoolName());
		}
		if (TextUtils.isEmpty(article.getTitle())) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(SmileyManager.getInstance().replaceSmileys(article.getTitle()));
		}

		bindContent();

		List<ImageBean> imageBeans = article.getPicBeans();

		// Images are shown one per row in a single-column grid; with no images, the placeholder
		// view is shown instead.
		if (imageBeans != null && !imageBeans.isEmpty()) {
			picGridView.setVisibility(View.VISIBLE);
			picEmptyView.setVisibility(View.GONE);

			imageAdapter = new ImageGridAdapter(this, imageBeans, AppUtils.getScreenWidth(this));
			picGridView.setNumColumns(1);

			// Each image is scaled to the screen width, and the grid gets a fixed height equal to
			// the sum of those heights plus one spacing between each pair, so all images show
			// inside the list header. Example: a width of 1080, images of 800x600 and 400x400 and
			// a spacing of 10 give 810 + 1080 + 10 = 1900.
			int columnSpan = (int) getResources().getDimension(R.dimen.photo_padding);

			int imageWidth = AppUtils.getScreenWidth(this);
			int imageHeight = 0;

			// each image is scaled to the screen width
			for (ImageBean bean : imageBeans) {
				// Integer division, so each image's height is truncated before it is added.
				imageHeight += (imageWidth * bean.getHeight()) / bean.getWidth();
			}
			imageHeight += columnSpan * (imageBeans.size() - 1);

			picGridView.setVerticalSpacing(columnSpan);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight);
			layoutParams.topMargin = columnSpan;
			picGridView.setLayoutParams(layoutParams);

			picGridView.setAdapter(imageAdapter);
			picGridView.setOnItemClickListener(new PicClickListener(this));
		} else {
			picGridView.setVisibility(View.GONE);
			picEmptyView.setVisibility(View.VISIBLE);
		}

		updateLikeView(likeButton, article);
		likeButton.setOnClickListener(this);

		commentButton.setText(String.valueOf(article.getCommentNum()));
		commentButton.setOnClickListener(this);

	}

	/**
	 * The links adapter is made once with the first list; later calls only notify it, and an empty
	 * or null list hides the links view.
	 */
	private void bindLinks() {
		List<Links> linkss = article.getLinks();

		if (linkss != null && !linkss.isEmpty()) {
			if (linksAdapter == null) {
				linksListView.setVisibility(View.VISIBLE);
				linksAdapter = new LinksAdapter(this, linkss);
				linksListView.setAdapter(linksAdapter);
				linksListView.setOnItemClickListener(new LinkItemClickListener(this, linkss));
			} else {
				linksAdapter.notifyDataSetChanged();
			}
		} else {
			linksListView.setVisibility(View.GONE);
		}
	}

	/**
	 * Shared by bindArticle and the mode 1 detail reply, which refreshes the content and create
	 * time received from the server.
	 */
	private void bindContent() {
		if (TextUtils.isEmpty(article.getContent())) {
			contentView.setVisibility(View.GONE);
		} else {
			contentView.setVisibility(View.VISIBLE);
			contentView.setText(SmileyManager.getInstance().replaceSmileys(article.getContent()));
		}

		createTimeView.setText(AppUtils.formatRelativeTime(this, article.getCreateTime()));
	}

	/**
	 * With no article yet, it repeats the detail request, whose reply will call back here.
	 * Otherwise it asks for the current page at 15 comments, the page size that every count check
	 * in this class assumes.
	 */
	final void loadComments() {
		if (article == null) {
			showLoading();
			ArticleRequest.getInstance(this).getArticleDetail(articleId, 2, this);
			return;
		}
		// 15 comments per page
		CommentRequest.getInstance(this).getArticleComments(15, article.getId(), page, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.avatar:
			if (article == null) return;
			Bundle bundle = new Bundle();
			bundle.putString("other_member_id", article.getMemberId());
			AppUtils.startActivityWithBundle(this, OtherCenterActivity.class, bundle);
			break;
		// The button is disabled until the reply arrives: updateLikeView re-enables it on success
		// and onFailure on failure. Type 2 means like, as in toggleCollect.
		case R.id.collect_like_button:
			v.setEnabled(false);
			if (article.hasLiked()) {
				ArticleRequest.getInstance(this).cancelCollectOrLike(article.getId(), 2, this);
			} else {
				ArticleRequest.getInstance(this).collectOrLikeArticle(article.getChannelId(), article.getId(), 2, this);
			}
			MobclickAgent.onEvent(this, "article_detail_like_lz");
			break;
		// Hides the reply-to-comment box and resets the main input hint, so the next text goes to
		// the article itself.
		case R.id.comment_button:
			if(replyArticleCommentInputToolBox != null) {
				if(replyArticleCommentInputToolBox.getVisibility() == View.VISIBLE) {
					replyArticleCommentInputToolBox.setVisibility(View.GONE);
				}
			}
			if(replyInputToolBox != null) {
				replyInputToolBox.setInputHint(getString(R.string.hint_input_comment));	
				replyInputToolBox.hideBox();
			}
			MobclickAgent.onEvent(this, "article_detail_reply_lz");
			break;
		case R.id.title_more_button:
			showMoreMenu(v);
			break;
		case R.id.title_collect_button:
			toggleCollect(v);
			MobclickAgent.onEvent(this, "article_detail_collect");
			break;

		default:

			break;
		}
	}

	/**
	 * Confirming goes through DeleteArticleConfirmListener; a successful delete ends in the
	 * EventCodeDeleteArticle branch, which returns RESULT_OK and finishes.
	 */
	private void showDeleteDialog() {
		new AlertDialog.Builder(this).setTitle(R.string.delete_article_tile).setMessage(R.string.delete_article_info).setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.ok_delete, new DeleteArticleConfirmListener(this)).show();

		MobclickAgent.onEvent(this, "article_detail_article_delete");
	}

	private void showReportDialog() {
		actionSheet = new ActionSheetDialog(this, null, getString(R.string.cancel), null, getResources().getStringArray(R.array.report_reasons),DisplayMode.LIST);
		actionSheet.setItemClickListener(new ReportItemClickListener(this));
		actionSheet.show();
	}

	
	/**
	 * The mode extra must be read before initViews, which branches on it to bind or to fetch the
	 * article.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_detail_activity);
		mode = getIntent().getIntExtra("mode", 1);
		if (mode == 1) {
			article = getIntent().getParcelableExtra("article");
		} else if (mode == 2) {
			articleId = getIntent().getStringExtra("article_id");
		}

		initViews();
	}

	/**
	 * Restores paging after the comment list has changed size. Fewer than 15 comments reloads page
	 * 1. Exactly 15 restores load-more from page 1. More than 15 works out how much of the last
	 * page is already shown: with 22 comments, pendingOffset is 22 % 15 = 7 and page drops by one,
	 * so the next onPull fetches that page again and drops its first 7 comments.
	 */
	public void loadMoreIfNeeded() {
		if (commentAdapter == null) return;

		if (commentAdapter.getCount() < 15) {
			page = 1;
			loadComments();
		} else if (commentAdapter.getCount() == 15) {
			// Load-more is only restored when an earlier short page had removed it; if the
			// listener is still set, page and pendingOffset are left alone.
			if (listView.getOnLoadMoreListener() == null) {
				page = 1;
				listView.setOnLoadMoreListener(this);
			}

		} else {
			if (listView.getOnLoadMoreListener() == null) {
				pendingOffset = (commentAdapter.getCount()) % 15;
				if (pendingOffset != 0) page--;
				listView.setOnLoadMoreListener(this);
			}
		}
	}

	@Override
	public void onDialogItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		itemDialog.dismiss();
		// Positions follow the array picked by the same tests in showMoreMenu: creator and
		// moderator menus have three entries, the others two.
		if (UserSession.getMemberId().equals(article.getMemberId())) {
			switch (position) {
			case 0:
				shareArticle(article.getSharePic());
				break;
			case 1:
				showDeleteDialog();
				break;
			case 2:
				showReportDialog();
				break;
			default:
				break;
			}
		} else {
			if (isModerator) {
				switch (position) {
				case 0:
					shareArticle(article.getSharePic());
					break;
				case 1:
					showDeleteDialog();
					break;
				case 2:
					showReportDialog();
					break;
				default:
					break;
				}
			} else {
				switch (position) {
				case 0:
					shareArticle(article.getSharePic());
					break;
				case 1:
					showReportDialog();
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Only like failures re-enable a button here; every failure then also goes through the base
	 * handling in super.
	 */
	@Override
	public void onFailure(EventCode code, HttpException rawException, String errorMsg) {
		switch (code) {
		case EventCodeLikeArticle:
		case EventCodeCancelLikeArticle:
			likeButton.setEnabled(true);
			break;
		case EventCodeCollectArticle:
		case EventCodeCancelCollectArticle:
			commentButton.setEnabled(true);
			break;
		default:
			break;
		}
		super.onFailure(code, rawException, errorMsg);
	}

	@Override
	protected void handleResponse(EventCode code, JSONObject response) {
		switch (code) {
		case EventCodeGetArticleDetail:
			dismissLoading();
			try {
				// Any missing key or wrong type in this reply throws, is caught below, and shows
				// the data-error toast.
				isModerator = response.getJSONObject("data").getInt("is_moderator") == 1;

				// In mode 1, only the content, collect state and optional create time are taken
				// from the reply; everything else comes from the article passed in the intent.
				if (mode == 1) {
					JSONObject o = response.getJSONObject("data").getJSONObject("article");

					article.setContent(o.getString("content"));
					article.setIsCollect(o.getInt("isCollect"));
					if (o.has("create_time")) article.setCreateTime(o.getString("create_time"));

					bindContent();
				} else if (mode == 2) {// gson from push
					// The underscore naming policy maps snake_case keys onto the article's fields;
					// isCollect and isLiked are then read by hand from their camelCase keys, and
					// isLiked only when present.
					GsonBuilder builder = new GsonBuilder();
					builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);

					Gson gson = builder.create();
					article = gson.fromJson(response.getJSONObject("data").getJSONObject("article").toString(),
							Article.class);
					article.setIsCollect(response.getJSONObject("data").getJSONObject("article").getInt("isCollect"));
					if (response.getJSONObject("data").getJSONObject("article").has("isLiked")) {
						article.setLiked(response.getJSONObject("data").getJSONObject("article").getInt("isLiked"));
					}

					initHeaderView();

				}

				// Links use a plain Gson with no naming policy, and LinksTypeToken supplies the
				// generic list type.
				if (!response.getJSONObject("data").isNull("links")) {
					Type type = new LinksTypeToken(this).getType();
					Gson linkGson = new Gson();
					List<Links> links = linkGson.fromJson(response.getJSONObject("data").getJSONArray("links").toString(), type);
					article.setLinks(links);

					bindLinks();
				}

				// The title buttons and input box are shown only after a successful detail reply,
				// so actions can rely on article and isModerator being set.
				collectButton.setVisibility(View.VISIBLE);
				if (article.isCollect()) {
					collectButton.setBackgroundResource(R.drawable.bt_already_collect);
				} else {
					collectButton.setBackgroundResource(R.drawable.bt_collect);
				}

				moreButton.setVisibility(View.VISIBLE);
				replyInputToolBox.setVisibility(View.VISIBLE);

				// A new adapter is made on every detail reply and the comment list starts from the
				// current page.
				commentAdapter = new CommentListAdapter(this, article, isModerator, commentButton);
				commentAdapter.setReplyToolBox(replyArticleCommentInputToolBox);
				commentAdapter.setReplyInputToolBox(replyInputToolBox);
				listView.setAdapter(commentAdapter);

				loadComments();

			} catch (Exception e) {
				Logger.logError(e.toString());
				dismissLoading();
				showToast(R.string.err_data);
			}
			break;

		case EventCodeGetArticleComments:
			GsonBuilder builder = new GsonBuilder();
			builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);

			Gson gson = builder.create();
			try {

				Type type = new CommentListTypeToken(this).getType();
				// Raw list type from CommentListTypeToken, parsed with the underscore naming
				// policy.
				List comments = gson.fromJson(response.getJSONArray("data").toString(), type);

				// A load-more reply appends; a shorter-than-15 page means no further pages, so
				// load-more is switched off.
				if (listView.isLoadingMore()) {// more
					listView.onLoadMoreComplete();

					if (comments.size() < 15) {
						listView.setOnLoadMoreListener(null);
					}

					// Drops comments already shown from the start of the page; with pendingOffset
					// 7 and a page of 15, only comments 7 to 14 are added.
					if (pendingOffset > 0) {
						comments = comments.subList(pendingOffset, comments.size());
						pendingOffset = 0;
					}

					commentAdapter.addComments(comments);

				} else {// first
					if (commentAdapter.getCount() > 0) {
						commentAdapter.clear();
					}

					// An empty first page shows the no-comments header, added on first use and
					// tagged 2.
					if (comments.isEmpty()) {
						if (emptyView == null) {
							emptyView = inflateView(
									R.layout.view_cannot_find, null);
							emptyView.setTag(2);
							listView.addHeaderView(emptyView);
						} else {
							// A failure view left from showNetworkError is turned into the
							// no-comments view.
							if((Integer)emptyView.getTag() == 1) {
								((ImageView)emptyView.findViewById(R.id.empty_image_view)).setImageResource(R.drawable.ic_comment_default);
								((TextView)emptyView.findViewById(R.id.empty_view_text)).setText(R.string.comment_empty_text);
								// The adapter was set to null when the failure view was shown, so
								// it is attached again here.
								listView.setAdapter(commentAdapter);
								emptyView.setTag(2);
							}
						}

					} else {
						// Removing the empty header is what keeps adapter positions aligned with
						// the comments.
						if (emptyView != null) {// very important for remove ,or
												// the position in the
												// adapter
							listView.removeHeaderView(emptyView);
							if((Integer)emptyView.getTag()==1){// the adapter was removed when the failure view was shown
								listView.setAdapter(commentAdapter);
							}
							emptyView = null;
						}

						// Fewer than 15 comments on the first page means there is nothing more to
						// load.
						if (comments.size() < 15) {
							listView.setOnLoadMoreListener(null);
						}
						commentAdapter.addComments(comments);
					}
				}

				// After a pull-to-refresh, the sound plays and the refresh ends; load-more is
				// switched back on when at least one full page is listed, since a short page may
				// have removed it.
				if (listView.isRefreshing()) {
					SoundManager.getInstance(this).playSound(3);
					listView.onRefreshComplete();

					if (commentAdapter.getCount() >= 15) {
						listView.setOnLoadMoreListener(this);
					}
				}
			} catch (Exception e) {
				Logger.logError(e.toString());
				showToast(R.string.err_data);
			}

			break;

		// Like and unlike update the local count and icon without asking the server again;
		// updateLikeView also re-enables the button.
		case EventCodeLikeArticle:
			showToast(R.string.toast_article_like);
			article.setLiked(1);
			article.setLikeNum(article.getLikeNum() + 1);
			updateLikeView(likeButton, article);
			likeButton.setEnabled(true);
			break;

		case EventCodeCancelLikeArticle:
			showToast(R.string.toast_article_like_cancel);
			article.setLiked(0);
			article.setLikeNum(article.getLikeNum() - 1);
			updateLikeView(likeButton, article);
			break;

		// Collect and uncollect hide the loading shown in toggleCollect and swap the title button
		// background.
		case EventCodeCollectArticle:
			dismissLoading();
			showToast(R.string.toast_article_collect);
			article.setIsCollect(1);
			collectButton.setBackgroundResource(R.drawable.bt_already_collect);

			break;

		case EventCodeCancelCollectArticle:
			dismissLoading();
			showToast(R.string.toast_article_collect_cancel);
			article.setIsCollect(0);
			collectButton.setBackgroundResource(R.drawable.bt_collect);
			updateLikeView(likeButton, article);
			break;

		case EventCodeReportArticle:
			dismissLoading();
			showToast(R.string.report_succ);
			break;

		// Returns RESULT_OK so the caller can learn that the article was deleted.
		case EventCodeDeleteArticle:
			dismissLoading();
			showToast(R.string.toast_article_del);
			setResult(RESULT_OK);
			finish();
			break;

		default:
			break;
		}
	}

	public void setFocused(boolean hasFocused) {
		this.hasFocused = hasFocused;
	}

	/**
	 * Load-more callback: it raises page first, so loadComments asks for the next page;
	 * showNetworkError lowers it again if that request fails.
	 */
	@Override
	public void onPull() {
		page++;
		loadComments();
	}

	/**
	 * Ends any refresh or load-more in progress and shows the failure header. A failed load-more
	 * also gives back the page taken in onPull, so the same page is asked for next time.
	 */
	@Override
	protected void showNetworkError() {
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
		if (listView.isLoadingMore()) {
			listView.onLoadMoreComplete();
			page--;
		}
		// The first failure adds a new header tagged 1. Later failures only change a no-comments
		// header (tag 2) into the failure look and leave an existing failure header as it is.
		if (emptyView == null) {
			emptyView = inflateView(R.layout.view_cannot_find, null);
			((ImageView)emptyView.findViewById(R.id.empty_image_view)).setImageResource(R.drawable.ic_no_data);
			((TextView)emptyView.findViewById(R.id.empty_view_text)).setText(R.string.net_failed_text);
			emptyView.setTag(1);
			listView.addHeaderView(emptyView);
			// With the adapter removed, only the failure header is shown. Tag 1 tells handleResponse
			// to attach the adapter again on the next successful reply.
			listView.setAdapter(null);
		} else {
			if((Integer)emptyView.getTag() == 2) {
				((ImageView)emptyView.findViewById(R.id.empty_image_view)).setImageResource(R.drawable.ic_no_data);
				((TextView)emptyView.findViewById(R.id.empty_view_text)).setText(R.string.net_failed_text);
				emptyView.setTag(1);
			}
		}
	}

	/**
	 * Hides the loading progress and shows the error layer, if either view is present in the
	 * layout.
	 */
	@Override
	protected void onNotFound(String message) {
		View loadingProgressLayout = findViewById(R.id.pb_loading_view); // 加载进度
		if (loadingProgressLayout != null) {
			loadingProgressLayout.setVisibility(View.GONE);
		}
		View errLinearLayout = findViewById(R.id.err_view); // 错误显示层
		if (errLinearLayout != null) {
			errLinearLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only RESULT_OK replies are handled; both cases send the result to whichever input box is
	 * visible, the main one first, otherwise the reply-to-comment box.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 258:// 拍照
				// The path kept in AppConfig2.currentCity is rotated, announced to the media
				// scanner as a file URI, and added as a photo.
				Logger.logInfo("--->file:" + AppConfig2.currentCity);
				PhotoHelper.rotateImageFile(AppConfig2.currentCity);
				Uri uri = Uri.parse("file://" + AppConfig2.currentCity);
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

				if (replyInputToolBox.getVisibility() == View.VISIBLE)
					replyInputToolBox.addPhoto(AppConfig2.currentCity);
				else
					replyArticleCommentInputToolBox.addPhoto(AppConfig2.currentCity);
				break;
			// Passes the returned "hasSelected" list to the visible input box.
			case 259:
				if (replyInputToolBox.getVisibility() == View.VISIBLE)
					replyInputToolBox.setHasSelected(intent.getStringArrayListExtra("hasSelected"));
				else
					replyArticleCommentInputToolBox.setHasSelected(intent.getStringArrayListExtra("hasSelected"));
				break;
			default:
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}
	@Override
	public void onBackPressed() {
		// When opened from a push, back brings MainActivity to the front on tab 0, starting it if
		// needed and clearing activities above it, instead of simply closing.
		if (getIntent().getBooleanExtra("extra_from_push", false)) {
				Bundle bundle = new Bundle();
				bundle.putInt("extra_tab", 0);
				AppUtils.startActivityWithBundleFlags(this, MainActivity.class, bundle, Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				finish();
		}else{
			// When setFocused(true) was called, the caller gets RESULT_OK with the "focused"
			// extra.
			if(hasFocused){
				Intent intent = new Intent();
				intent.putExtra("focused", hasFocused);//已经关注
				setResult(RESULT_OK, intent);
				finish();
			}else{
				super.onBackPressed();
			}
		}
	}
}
