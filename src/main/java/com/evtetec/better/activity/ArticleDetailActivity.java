/*
 * Shows one forum article with its paged comments, and lets the user like, collect, share, delete
 * or report it and reply with text and pictures. Mode 1 receives a full Article from the Intent,
 * draws the header at once and then fetches details to refresh content and the collect flag. Mode
 * 2 receives only an id and builds both the Article and the header from the detail response. Each
 * detail success creates the comment adapter and starts comment loading. onRequestSuccess then
 * appends comment pages as they arrive, and the shared page, listSkip and emptyView state drives
 * refresh, load-more and the empty or no-network header.
 */
package com.evtetec.better.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity;
import com.evtetec.better.adapter.ArticleDetailAdapter;
import com.evtetec.better.adapter.ImageGridAdapter;
import com.evtetec.better.api.ArticleCommentApi;
import com.evtetec.better.api.ArticleRequest;
import com.evtetec.better.api.EventType;
import com.evtetec.better.api.session.MessageCounter;
import com.evtetec.better.model.Article;
import com.evtetec.better.model.ImageBean;
import com.evtetec.better.utils.AppConfig;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.EmojiParser;
import com.evtetec.better.utils.FileUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.widget.ActionSheetDialog;
import com.evtetec.better.widget.CircleImageView;
import com.evtetec.better.widget.DialogStyle;
import com.evtetec.better.widget.DrawableCenterTextView;
import com.evtetec.better.widget.OnActionSheetItemClickListener;
import com.evtetec.better.widget.OnLoadMoreListener;
import com.evtetec.better.widget.PullToRefreshListView;
import com.evtetec.better.widget.chat.ReplyArticleCommentInputToolBox;
import com.evtetec.better.widget.chat.ReplyInputToolBox;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

/**
 * 帖子详情页
 * 
 */
public class ArticleDetailActivity extends BaseActivity implements View.OnClickListener,
		OnLoadMoreListener,OnActionSheetItemClickListener{
	
	/**
	 * Header shown in place of comments; its Integer tag is 1 while it shows the no-network tip
	 * and 2 while it shows the no-comments tip, and the comment handler and showNoNetwork both
	 * switch on that tag.
	 */
	private View  emptyView;
	private View headerView;
	private TextView vTitleText;
	private TextView vTitleRight;
	private TextView vRightRight;
	
	private TextView vNickname;
	private TextView vLevel;
	private TextView vSchoolName;
	private CircleImageView vAvatar;
	private TextView vTime;
	
	
	private TextView vTitle;
	private TextView vContent;
	
	private GridView vGridView;
	
	DrawableCenterTextView  vReply;
	private DrawableCenterTextView vLike;
	ReplyInputToolBox vReplyInputToolBox;
	ReplyArticleCommentInputToolBox vCommentInputToolBox;
	
	private PullToRefreshListView vList;
	private ArticleDetailAdapter adapter;
	private View vMargin;
	
	private DisplayImageOptions options;
	private String[] dialogItems;
	private ActionSheetDialog actionDialog;
	ActionSheetDialog dialog;
	
	/**
	 * Set only in mode 2; in mode 1 the id comes from article instead.
	 */
	private  String articleId;
	Article article;
	
	/**
	 * Number of leading items to drop from the next load-more response, set by adjustLoadMore when
	 * it steps page back to re-fetch a partly shown page.
	 */
	private  int listSkip;
	private  boolean isModerator;
	/**
	 * 1 when an Article arrives in the Intent, 2 when only its id does; chosen in onCreate,
	 * defaulting to 1.
	 */
	private int mode;
	/**
	 * Comment page to request next; onLoadMore increments it before calling loadComments.
	 */
	int page =1;

    
    /**
     * Shows loading until the request answers; the success cases for collect and cancel-collect
     * call showContentState and swap the favorite icon. The numeric argument 1 is the one used for
     * collecting, while onClick passes 2 for liking.
     */
    private void toggleCollect(View v) {
    	showLoading();
    	if(article.isCollect()){
    		ArticleRequest.getInstance(this).cancelOperate(article.getId(),1,this);
    	}else{
    		ArticleRequest.getInstance(this).operate(article.getChannelId(),article.getId(),1,this);
    	}
	}
    
    private void bindLikeView(TextView tv,Article article2) {
		Drawable d ;
		if(article2.hasLiked()){
			d = getResources().getDrawable(R.drawable.ic_article_like_pressed);
		}else{
			d = getResources().getDrawable(R.drawable.ic_article_like_normal);
		}
		// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
		// to its own minimum size first.
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		tv.setCompoundDrawables(d, null, null,null );
		
		tv.setText(String.valueOf(article2.getLikeNum()));
		// Re-enables the view that onClick disabled while the like request was in flight.
		tv.setEnabled(true);
	}
    
    /**
	 * 查看帖子操作菜单
	 */
	private void showOperateMenu(View v) {
		// The menu item set depends on the viewer's role, and onOperateItemSelected maps positions
		// with the same three-way test, so these arrays and its switch cases must keep the same
		// order.
		if(AccountManager.getMemberId().equals(article.getMemberId())){
		    dialogItems =  getResources().getStringArray(R.array.article_operate_for_myself);
		}else{
			if(isModerator){
				dialogItems = getResources().getStringArray(R.array.article_operate_for_moderator);
			}else{
				dialogItems = getResources().getStringArray(R.array.article_operate_for_guest);
			}
		}
		actionDialog = new ActionSheetDialog(this, null, getString(R.string.cancel), null,
				dialogItems, DialogStyle.LIST,this);
		actionDialog.show();	
	}
	
	/**
	 * 分享帖子
	 */
	private void shareArticle(String channelPic) {
		// The article title serves as both share title and share text, and the channel picture as
		// the image; the copy-link button uses the same bitmap for its enabled and disabled logos.
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		oks.setTitle(article.getTitle());
		oks.setText(article.getTitle());
		oks.setImageUrl(channelPic);
		oks.setShareContentCustomizeCallback(new ShareCustomizeCallback(this));
		oks.setCallback(new ShareResultCallback(this));
		oks.setUrl(String.format("http://www.share.example/wap/getArticleDetail4wap.do?article_id=%s",article.getId()));
		//自定义复制链接按钮
		Bitmap enableLogo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_attachment_normal);
		oks.setCustomerLogo(enableLogo, enableLogo, getResources().getString(R.string.share_copy), new CopyLinkListener(this));
		// 启动分享GUI
		oks.show(this);
	}
	
	/**
	 * Must run before fillArticle can bind anything, since it looks up every header view. Both
	 * modes call it before the adapter is set in onRequestSuccess.
	 */
	private void initHeader() {
		headerView = inflateView(R.layout.article_item_header, vList);
		vAvatar = (CircleImageView) headerView.findViewById(R.id.iv_avatar);
		vNickname = (TextView) headerView.findViewById(R.id.tv_name);
		vLevel = (TextView) headerView.findViewById(R.id.tv_level);
		vSchoolName = (TextView) headerView.findViewById(R.id.tv_school);
		vTime = (TextView) headerView.findViewById(R.id.tv_time);
		vTitle = (TextView) headerView.findViewById(R.id.tv_title);
		vContent = (TextView) headerView.findViewById(R.id.tv_content);
		vGridView = (GridView) headerView.findViewById(R.id.gv_pics);
		vMargin = headerView.findViewById(R.id.view_margin);
		
		vLike = (DrawableCenterTextView) headerView.findViewById(R.id.tv_article_like);
		vReply = (DrawableCenterTextView) headerView.findViewById(R.id.tv_article_comment);
		
		vList.addHeaderView(headerView);
		
		//填充帖子
		fillArticle();
	}

	private void initViews() {
		//头部
		findViewById(R.id.tv_left).setOnClickListener(this);
		vRightRight = (TextView) findViewById(R.id.tv_favorite);
		vTitleText = (TextView) findViewById(R.id.tv_title);
		vTitleText.setText(R.string.article);
		vTitleRight = (TextView) findViewById(R.id.tv_operate_more);
		vTitleRight.setOnClickListener(this);
		vRightRight.setOnClickListener(this);
		
		vList = (PullToRefreshListView) findViewById(R.id.lv);
		vList.setonRefreshListener(new RefreshListener(this));
		vList.setOnLoadMoreListener(this);
		vList.setOnScrollListener(new ListScrollListener(this));
		vReplyInputToolBox = (ReplyInputToolBox) findViewById(R.id.reply_article);
		vReplyInputToolBox.setInputHint(getString(R.string.hint_reply_article));
		vReplyInputToolBox.setReplyInputToolBoxListener(new ReplyInputListener(this));
		
		vCommentInputToolBox = (ReplyArticleCommentInputToolBox) findViewById(R.id.reply_article_comment);
		
		// Mode 1 can draw the header straight away from the passed Article, then refetch details.
		// Mode 2 has nothing to draw yet, so initHeader waits for the detail response.
		if(mode == 1){
			initHeader();
			showLoading();
			ArticleRequest.getInstance(this).getArticleDetail(article.getId(), 1, this);
		}else if(mode == 2){
			showLoading();
			ArticleRequest.getInstance(this).getArticleDetail(articleId, 2,this);
		}
		
	}
	
	/**
	 * The null guard covers mode 2 before the detail response has arrived.
	 */
	private void fillArticle() {
		if(article != null){
			//头像
			ImageLoader.getInstance().displayImage(article.getAvatar(), vAvatar, options);
			vAvatar.setOnClickListener(this);
			//用户名
			vNickname.setText(article.getNickname());
			//等级
			vLevel.setText(String.format("LV%d", article.getLevel()));
			//学校名
			if(!TextUtils.isEmpty(article.getNewSchoolName())){
				vSchoolName.setVisibility(View.VISIBLE);
				vSchoolName.setText(article.getNewSchoolName());
			}else{
				vSchoolName.setVisibility(View.GONE);
			}
			//标题
			if(TextUtils.isEmpty(article.getTitle())){
				vTitle.setVisibility(View.GONE);
			}else{
				vTitle.setVisibility(View.VISIBLE);
				vTitle.setText(EmojiParser.getInstance().parse(article.getTitle()));
			}
			//内容
			fillContent();
			//配图
			List<ImageBean> pics = article.getPicBeans();
			// With pictures, the spacer view is hidden and the grid takes its place; with none,
			// the grid is hidden and the spacer keeps the gap.
			if(pics != null && !pics.isEmpty()){
				vGridView.setVisibility(View.VISIBLE);
				vMargin.setVisibility(View.GONE);
				ImageGridAdapter adapter = new ImageGridAdapter(this, pics, AppUtils.getScreenWidth(this));
				vGridView.setNumColumns(1);
				int verticalSpacing = (int) getResources().getDimension(R.dimen.padding_middle);
				int availableWidth = AppUtils.getScreenWidth(this);
				int totalHegiht = 0;
				for(ImageBean bean:pics){
					// Each picture is scaled to full screen width while keeping its aspect ratio.
					// For example, a 800×600 image on a 1080 px screen adds 600*1080/800 = 810 px
					// (integer division).
					totalHegiht +=  (bean.getHeight() * availableWidth) / bean.getWidth();
				}
				// The grid is one column inside the list header, so its height is fixed here: the
				// scaled image heights plus one spacing between each pair. For example, three
				// pictures with 12 px spacing add 24 px.
				int finalGridHeight = totalHegiht + verticalSpacing * (pics.size() - 1);
				vGridView.setVerticalSpacing(verticalSpacing);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, finalGridHeight);
				lp.topMargin = verticalSpacing;
				vGridView.setLayoutParams(lp);
				vGridView.setAdapter(adapter);
				vGridView.setOnItemClickListener(new PicClickListener(this));
			}else{
				vGridView.setVisibility(View.GONE);
				vMargin.setVisibility(View.VISIBLE);
			}
			
			bindLikeView(vLike, article);
			vLike.setOnClickListener(this);
			vReply.setText(String.valueOf(article.getCommentNum()));
			vReply.setOnClickListener(this);
		}
	}

	/**
	 * Split out of fillArticle so mode 1 can redraw only the content and time after the detail
	 * response updates them.
	 */
	private void fillContent() {
		if(TextUtils.isEmpty(article.getContent())){
			vContent.setVisibility(View.GONE);
		}else{
			vContent.setVisibility(View.VISIBLE);
			vContent.setText(EmojiParser.getInstance().parse(article.getContent()));
		}
		vTime.setText(AppUtils.getBetterInfoTime(this, article.getCreateTime()));
	}
	
	/**
	 * 加载评论信息
	 */
	final void loadComments()  {
		// Without an article, the detail is fetched first (as mode 2, by id), and that response
		// calls back into this method to fetch comments. Otherwise the current page is requested
		// with 15 as the page size used throughout this class.
		if(article == null){
			showLoading();
			ArticleRequest.getInstance(this).getArticleDetail(articleId,2, this);
		}else{
			ArticleCommentApi.getInstance(this).getArticleComments(15,article.getId(),page,this);
		}
	}
	

	/**
	 * Only the positive button acts, through DeleteConfirmListener; cancel just closes the dialog.
	 */
	private void confirmDelete(){
		new AlertDialog.Builder(this).setTitle(R.string.tip).setMessage(R.string.dlg_msg_delete_confirm)
		.setNegativeButton(R.string.cancel,null)
		.setPositiveButton(R.string.dlg_msg_true,new DeleteConfirmListener(this)).show();
	}
	

	
	/**
	 * Kept in a field separate from actionDialog, because the report reasons sheet opens after the
	 * operate menu is dismissed.
	 */
	private void showReportDialog() {
		dialog = new ActionSheetDialog(this, null, getString(R.string.cancel), null,
				getResources().getStringArray(R.array.report_reason), DialogStyle.LIST);
		
		dialog.setItemClickListener(new ReportReasonListener(this));
		
		dialog.show();
	}
	
	
	 /**
	  * Re-syncs paging with the adapter's count. Under 15 items it reloads from page 1. At exactly
	  * 15 it turns load-more back on from page 1. Above 15 it resumes on a partly filled page.
	  */
	 public void adjustLoadMore(){
		 if(adapter != null){
			 if(adapter.getCount() < 15){
				 page =1;
				 loadComments();
			 }else if(adapter.getCount() == 15){
				 if(vList.getOnLoadMoreListener() == null){
					 page = 1;
					 vList.setOnLoadMoreListener(this);
				 }
			 }else{
				 if(vList.getOnLoadMoreListener() == null){
					 // For example, 22 items give listSkip 7 and page drops by one, so the next
					 // onLoadMore re-requests that page and the handler skips its first 7 items.
					 listSkip = (adapter.getCount()) % 15;
					 if(listSkip != 0){
						  page = page -1;
					 }
					 vList.setOnLoadMoreListener(this);
				 }
			 }
		 }
	 }
	 
	 

	@Override
	public void onOperateItemSelected(AdapterView<?> adapterView, View view,
			int position, long id) {
		actionDialog.dismiss();
		// Own articles and moderators share the same mapping (share, delete, report); guests have
		// no delete, so report moves to position 1.
		if(AccountManager.getMemberId().equals(article.getMemberId())){
			switch (position) {
			case 0:
				shareArticle(article.getChannelPic());
				break;
			case 1:
				confirmDelete();
				break;
			case 2:
				showReportDialog();
				break;
			}
		}else{
			if(isModerator){
				switch (position) {
				case 0:
					shareArticle(article.getChannelPic());
					break;
				case 1:
					confirmDelete();
					break;
				case 2:
					showReportDialog();
					break;
				}
			}else{
				switch (position) {
				case 0:
					shareArticle(article.getChannelPic());
					break;
				case 1:
					showReportDialog();
					break;
				}
			}
		}
		
	}

	@Override
	public void onRequestError(EventType type, HttpException error,String msg) {
		switch (type) {
		case EventCodeLikeArticle:
	    case EventCodeCancelLikeArticle:
	    	// Re-enables the like view that onClick disabled, so the user can try again; the base
	    	// class still handles the error itself.
	    	vLike.setEnabled(true);
	    	break;
		case EventCodeCollectArticle:
		case EventCodeCancelCollectArticle:
			vReply.setEnabled(true);
		default:
			break;
		}
		super.onRequestError(type, error, msg);
	}

	@Override
	protected void onRequestSuccess(EventType eventType, JSONObject data) {
		switch (eventType) {
		case EventCodeGetArticleDetail:
			showContentState();
			//获取帖子详情
			try {
				// The moderator flag comes with every detail response and is passed to the adapter
				// below.
				isModerator = data.getJSONObject("data").getInt("is_moderator") == 1;
				// Mode 1 already has an Article, so only content, the collect flag and, when
				// present, the creation time are refreshed.
				if(mode == 1){
					JSONObject json = data.getJSONObject("data").getJSONObject("article");
					article.setContent(json.getString("content"));
					article.setIsCollect(json.getInt("isCollect"));
					if(json.has("create_time")){
						article.setCreateTime(json.getString("create_time"));
					}
					fillContent();
				}else if(mode ==2){
					// Mode 2 parses the whole article with lower-case-underscore field naming.
					// isCollect and isLiked are then read straight from the JSON, isLiked only
					// when the key exists.
					Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
					article = gson.fromJson(data.getJSONObject("data").getJSONObject("article").toString(), Article.class);
					article.setIsCollect(data.getJSONObject("data").getJSONObject("article").getInt("isCollect"));
					
					if(data.getJSONObject("data").getJSONObject("article").has("isLiked")){
						article.setLiked(data.getJSONObject("data").getJSONObject("article").getInt("isLiked"));
					}
					initHeader();
				}
				
				// The favorite icon, more menu and reply box stay hidden until a detail response
				// succeeds, so they are never usable without an article.
				vRightRight.setVisibility(View.VISIBLE);
				if(article.isCollect()){
					vRightRight.setBackgroundResource(R.drawable.ic_favorite_pressed);
				}else{
					vRightRight.setBackgroundResource(R.drawable.ic_favorite_normal);
				}
				vTitleRight.setVisibility(View.VISIBLE);
				vReplyInputToolBox.setVisibility(View.VISIBLE);
			    
				// A new adapter is created on every detail success, and loadComments then fetches
				// the page held in page. Any parse failure falls to the catch, which shows a toast
				// and leaves the list as it was.
				adapter = new ArticleDetailAdapter(this, article,isModerator,vReply);
				adapter.setCommentInputToolBox(vCommentInputToolBox);
				adapter.setReplyInputToolBox(vReplyInputToolBox);
				vList.setAdapter(adapter);
				loadComments();
			} catch (Exception e) {
				Logger.error(e.toString());
				showContentState();
				showToast(R.string.parse_data_info_error);
			}
			break;
		case EventCodeGetArticleComments:	
			Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
			try {
				List list = gson.fromJson(data.getJSONArray("data").toString(), new ArticleListTypeToken(this).getType());
				// A load-more response is appended. A page shorter than 15 means the end was
				// reached, so load-more is switched off.
				if(vList.isLoadingMore()){
					vList.onLoadMoreComplete();//刷新控件恢复状态
					if(list.size() < 15){
						vList.setOnLoadMoreListener(null);
					}
					// Drops the items already shown from a page that adjustLoadMore stepped back
					// to; listSkip is then cleared so later pages are kept whole.
					if(listSkip > 0){
						list = list.subList(listSkip,list.size());
						listSkip = 0;
					}
					adapter.addComments(list);
				}else{
					// A first load or refresh replaces all comments rather than appending.
					if(adapter.getCount() > 0){
						adapter.clearComments();
					}
					
					// No comments: add the empty header tagged 2, or, if the no-network header is
					// up, switch its picture and text to the empty tip.
					if(list.isEmpty()){//无数据,emptyType 2,无评论数据
						if(emptyView == null){
							emptyView = inflateView(R.layout.include_no_data, null);
							emptyView.setTag(Integer.valueOf(2));
							vList.addHeaderView(emptyView);
						}else{
							if(((Integer)(emptyView.getTag())).intValue() == 1){
								ImageView vImage = (ImageView) emptyView.findViewById(R.id.iv_tip_img);
								vImage.setImageResource(R.drawable.img_empty_sajiao);
								
								TextView vText = (TextView) emptyView.findViewById(R.id.tv_tip_text);
								vText.setText(R.string.tip_empty_article_under_channel);
								
								emptyView.setTag(Integer.valueOf(2));
							}
						}
					}else{//有数据
						if(emptyView != null){
							vList.removeHeaderView(emptyView);//删除pullToRefreshListView之前显示的
							// Tag 1 means showNoNetwork had set the list adapter to null, so it is
							// set again before comments are added.
							if(((Integer)(emptyView.getTag())).intValue() == 1){
								vList.setAdapter(adapter);
							}
							emptyView = null;
						}
						if(list.size() < 15){
							vList.setOnLoadMoreListener(null);
						}
						adapter.addComments(list);
					}
				}	
				
				// Unread counter 3 is cleared on each pull-to-refresh. Load-more is turned back on
				// when the list again holds at least a full page, because a short earlier page may
				// have switched it off.
				if(vList.isRefreshing()){
					MessageCounter.getInstance(this).clearUnread(3);
					vList.onRefreshComplete();//刷新控件收起刷新头部
					if(adapter.getCount() >= 15){
						vList.setOnLoadMoreListener(this);
					}
				}
				
			} catch (Exception e) {
				Logger.error(e.toString());
				showToast(R.string.parse_data_info_error);
			}
			break;
		// The like count is updated on the client (+1 here, -1 on cancel) rather than refetched.
		case EventCodeLikeArticle:
			showToast(R.string.toast_liked);
			article.setLiked(1);
			article.setLikeNum(article.getLikeNum() +1);
			bindLikeView(vLike, article);
			vLike.setEnabled(true);
			break;
		case EventCodeCollectArticle:
			showContentState();
			showToast(R.string.toast_collect);
			article.setIsCollect(1);
			vRightRight.setBackgroundResource(R.drawable.ic_favorite_pressed);
			break;
	    case EventCodeCancelLikeArticle:
	    	showToast(R.string.toast_cancel_liked);
	    	article.setLiked(0);
	    	article.setLikeNum(article.getLikeNum() -1);
	    	bindLikeView(vLike, article);
	    	break;
		case EventCodeCancelCollectArticle:
			showContentState();
			showToast(R.string.toast_cancel_collect);
			article.setIsCollect(0);
			vRightRight.setBackgroundResource(R.drawable.ic_favorite_normal);
			bindLikeView(vLike, article);
			break;
		case EventCodeReportArticle:
			showContentState();
			showToast(R.string.report_success);
			break;
		case EventCodeDeleteArticle:
			showContentState();
			showToast(R.string.delete_success);
			setResult(RESULT_OK);
			finish();
			break;

		default:
			break;
		}
	}
	
	
	

	/**
	 * Both containers are looked up and null-checked, so a layout lacking either one is tolerated.
	 */
	@Override
	protected void showEmptyState(String msg) {
		View vContainer = findViewById(R.id.ll_article);
		if(vContainer != null){
			vContainer.setVisibility(View.GONE);
		}
		
		View vEmptyContainer = findViewById(R.id.ll_empty);
		if(vEmptyContainer != null){
			vEmptyContainer.setVisibility(View.VISIBLE);
		}
	}



	/**
	 * Request the next page; the comment handler appends the result because the list reports it is
	 * loading more.
	 */
	@Override
	public void onLoadMore() {
		//加载更多
		page = page +1;
		loadComments();
	}
	
	
	/**
	 * Ends any pull-to-refresh first, so the spinner does not stay up when the request could not
	 * be made.
	 */
	@Override
	protected void showNoNetwork() {
		if(vList.isRefreshing()){
			vList.onRefreshComplete();
		}
		if(emptyView == null){
			emptyView = inflateView(R.layout.include_no_data, null);
			
			ImageView vImage = (ImageView) emptyView.findViewById(R.id.iv_tip_img);
			vImage.setImageResource(R.drawable.img_no_network);
			
			TextView vText = (TextView) emptyView.findViewById(R.id.tv_tip_text);
			vText.setText(R.string.tip_no_network);
			
			// Tag 1 marks the no-network tip. The adapter is removed so only this header shows,
			// and the comment handler sets it again when data returns.
			emptyView.setTag(Integer.valueOf(1));
			vList.addHeaderView(emptyView);
			
			vList.setAdapter(null);
		}else{
			// An existing empty header that shows the no-comments tip (tag 2) is switched to the
			// no-network tip in place instead of adding a second header.
			if(((Integer)(emptyView.getTag())).intValue() == 2){//原来显示的不是无网状态
				ImageView vImage = (ImageView) emptyView.findViewById(R.id.iv_tip_img);
				vImage.setImageResource(R.drawable.img_no_network);
				
				TextView vText = (TextView) emptyView.findViewById(R.id.tv_tip_text);
				vText.setText(R.string.tip_no_network);
				
				emptyView.setTag(Integer.valueOf(1));
			}
		}
	}
	
	
	/**
	 * Both result codes route the picture to whichever toolbox is open: the article reply box when
	 * it is visible, otherwise the comment reply box.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 258://拍照
				Logger.debug("--->file:" + AppConfig.cameraPhotoPath);
				FileUtils.processImageFile(AppConfig.cameraPhotoPath);
				// A media-scan broadcast for the new photo file lets the system media store index
				// it.
				Uri localUri = Uri.parse("file://" + AppConfig.cameraPhotoPath);
				Intent localIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
				sendBroadcast(localIntent);
				if(vReplyInputToolBox.getVisibility() == View.VISIBLE){//回复帖子
					vReplyInputToolBox.addPicture(AppConfig.cameraPhotoPath);
				}else{
					vCommentInputToolBox.addPicture(AppConfig.cameraPhotoPath);//回复评论
				}
				break;
			// The picker returns its whole current selection under "hasSelected", which replaces
			// the toolbox's selection.
			case 259://选择图片
				if(vReplyInputToolBox.getVisibility() == View.VISIBLE){//回复帖子
					vReplyInputToolBox.setHasSelected(data.getStringArrayListExtra("hasSelected"));
				}else{
					vCommentInputToolBox.setHasSelected(data.getStringArrayListExtra("hasSelected"));
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.tv_operate_more:
			//操作
			showOperateMenu(v);
			break;
		case R.id.tv_favorite:
			//收藏
			toggleCollect(v);
			break;
		case R.id.iv_avatar:
			if(article != null){
				Bundle bundle = new Bundle();
				bundle.putString("other_member_id", article.getMemberId());
				AppUtils.launchActivity(this, OtherCenterActivity.class, bundle);
			}
			break;
		case R.id.tv_article_like:
			// Disabled until the like or cancel response arrives, which stops repeat taps from
			// sending duplicate requests; bindLikeView or onRequestError turns it back on.
			v.setEnabled(false);
			if(article.hasLiked()){
				ArticleRequest.getInstance(this).cancelOperate(article.getId(),2, this);
			}else{
				ArticleRequest.getInstance(this).operate(article.getChannelId(),article.getId(),2, this);
			}
			break;
		case R.id.tv_article_comment:
			//帖子回复
			if(vReplyInputToolBox != null){
				vReplyInputToolBox.setInputHint(getString(R.string.hint_reply_article));
				vReplyInputToolBox.showInput();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_detail);
		
		// Avatar options: the default avatar covers loading, empty URL and failure, and RGB_565
		// uses 2 bytes per pixel instead of ARGB_8888's 4.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_default_avatar)
		.showImageForEmptyUri(R.drawable.img_default_avatar)
		.showImageOnFail(R.drawable.img_default_avatar)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		// Mode 1 callers must supply an "article" Parcelable and mode 2 callers an "article_id"
		// string; any other mode value starts no request in initViews.
		mode = getIntent().getIntExtra("mode", 1);
		if(mode == 1){
			article = (Article) getIntent().getParcelableExtra("article");
		}else if(mode == 2){
			articleId = getIntent().getStringExtra("article_id");
		}
		
		// Must run after options and mode are set, because initViews reads both and may draw the
		// header right away.
		initViews();
	}
	
	

}
