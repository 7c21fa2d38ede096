/*
 * Shows one channel's header (picture, name, comment count, first moderator, follow button) above
 * a paged, pull-to-refresh list of its articles, with tabs for all and essence articles. onCreate
 * reads the Channel parcelable, builds the views, then requests channel info, and only a
 * successful channel-info reply sends the first article request, so header data is in place before
 * articles arrive. handleResponse dispatches on the event code for channel info, article pages and
 * follow toggles. It shares pageIndex, articleType and footerView with onPull, showNetworkError,
 * onClick and onActivityResult. footerView doubles as a placeholder row whose tag marks its state:
 * 1 for the network-error hint with the adapter detached, 2 for the empty-list hint.
 */
package com.evtetec.better.activity.channel;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity;
import com.evtetec.better.activity.channel.ui.ArticleListAdapter;
import com.evtetec.better.activity.user.OtherCenterActivity;
import com.evtetec.better.channel.ArticleRequest;
import com.evtetec.better.channel.ChannelManager;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.manager.SoundManager;
import com.evtetec.better.model.Channel;
import com.evtetec.better.model.Moderator;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.widget.OnPullListener;
import com.evtetec.better.widget.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题文章列表页
 */
public class ArticleListActivity extends BaseActivity implements View.OnClickListener,
		OnPullListener {
	
	private View headerView;
	private TextView allTab, essenceTab;
	private PullToRefreshListView listView;
	private SimpleDraweeView channelImage;
	private TextView channelNameView, commentCountView;
	private TextView moderatorGenderView, moderatorNameView;
	private LinearLayout moderatorLayout;
	private TextView focusButton;
	/**
	 * Placeholder row added as a list header, not a footer, and null while articles are showing.
	 * Its Integer tag is cast without a null check, and both places that create it set a tag: 2
	 * for an empty result, 1 after showNetworkError.
	 */
	private View footerView;
	
	private Channel channel;
	private ArticleListAdapter articleAdapter;
	/**
	 * Category sent with each article request: 0 for the all tab and 3 for the essence tab, as set
	 * in onClick.
	 */
	private int articleType = 0;
	/**
	 * 1-based page for the next article request. onPull raises it, showNetworkError lowers it
	 * again after a failed load-more, and tab switches and new posts reset it to 1.
	 */
	int pageIndex = 1;
	

	private void initViews() {
		findViewById(R.id.article_back).setOnClickListener(this);
		findViewById(R.id.publish_btn).setOnClickListener(this);
		allTab = (TextView)findViewById(R.id.all_tab);
		allTab.setOnClickListener(this);
		essenceTab = (TextView)findViewById(R.id.essen_tab);
		essenceTab.setOnClickListener(this);
		
		headerView = inflateView(R.layout.article_list_header, null);
		initHeaderView(headerView);
		
		listView = (PullToRefreshListView)findViewById(R.id.listview);
		listView.addHeaderView(headerView);
		// The adapter takes the channel id and picture, so channel must already be read from the
		// intent; onCreate does that before calling initViews.
		articleAdapter = new ArticleListAdapter(this, channel.getId(),
				channel.getPic());
		listView.setAdapter(articleAdapter);
		listView.setonRefreshListener(new ArticleListRefreshListener(this));
		listView.setOnLoadMoreListener(this);
	}
	
	private void initHeaderView(View headerView) {
		channelImage = (SimpleDraweeView)headerView.findViewById(R.id.channel_icon);		
		// The thumbnail URL asks for a square image whose side is the channel_pic_width dimension
		// in pixels.
		int width = (int)getResources().getDimension(R.dimen.channel_pic_width);
		Uri uri = Uri.parse(AppUtils.buildThumbnailUrl(false, channel.getPic(),
				width, width));
		channelImage.setImageURI(uri);
		channelNameView = (TextView)headerView.findViewById(R.id.channel_name);
		channelNameView.setText(channel.getName());
		commentCountView = (TextView)headerView.findViewById(R.id.article_count);
		commentCountView.setText(getString(
				R.string.channel_comment_count,
				AppUtils.formatCount(channel.getCommentCount())));
		moderatorLayout = (LinearLayout)headerView.findViewById(R.id.channel_moderator);
		moderatorGenderView = (TextView)headerView.findViewById(R.id.moderator_gender);		
		moderatorNameView = (TextView)headerView.findViewById(R.id.moderator_name);
		moderatorNameView.setOnClickListener(this);
		focusButton = (TextView)headerView.findViewById(R.id.channel_focus);
		focusButton.setOnClickListener(this);
	}
	
	private void toggleAttention(View view) {
		// Stays disabled until updateAttentionState runs after the follow reply, which blocks
		// repeat taps while a request is pending.
		view.setEnabled(false);
		// The second argument is 2 to unfollow when already followed, and 1 to follow otherwise.
		if(channel.isAttention()) {
			ChannelManager.getInstance(this).focusChannel(
					channel.getId(), 2, this);
			MobclickAgent.onEvent(this, "chn_cancel_focus");
		} else {
			ChannelManager.getInstance(this).focusChannel(
					channel.getId(), 1, this);
			MobclickAgent.onEvent(this, "chn_focus");
		}
	}
	
	private void requestChannelInfo() {
		ChannelManager.getInstance(this).fetchChannelInfo(channel.getId(), this);
	}
	
	/**
	 * Fetches page pageIndex of the current articleType, passing this as the callback.
	 */
	final void requestArticles() {
		ArticleRequest.getInstance(this).getArticlesByChannel(channel.getId(), 
				articleType, pageIndex, this);
	}
	
	/**
	 * Switches the follow button between the followed and not-followed icon and label, enables it
	 * again, and rewrites the comment count from channel.
	 */
	private void updateAttentionState() {
		Drawable drawable;
		if(channel.isAttention()) {
			drawable = getResources().getDrawable(R.drawable.focus);
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			focusButton.setCompoundDrawables(null, drawable, null, null);
			focusButton.setText(R.string.focused);			
		} else {
			drawable = getResources().getDrawable(R.drawable.focus_v);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			focusButton.setCompoundDrawables(null, drawable, null, null);
			focusButton.setText(R.string.focus);
		}
		focusButton.setEnabled(true);
		commentCountView.setText(getString(
				R.string.channel_comment_count,
				channel.getCommentCount()));
	}
	
	private void updateModeratorView() {
		// Only the first moderator is shown; a null or empty list hides the whole moderator row.
		if (channel.getModeratorList() == null
				|| channel.getModeratorList().isEmpty()) {
			moderatorLayout.setVisibility(View.GONE);
		} else {
			Moderator moderator = channel.getModeratorList().get(0);
			// A sex value of 1 shows male; any other value shows female.
			moderatorGenderView.setText(moderator.getSex() == 1 ? R.string.male
					: R.string.female);
			moderatorNameView.setText(moderator.getNickname());
			// onClick reads this member id back from the tag to open that member's page.
			moderatorNameView.setTag(moderator.getMemberId());
			moderatorLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void handleResponse(EventCode eventCode, JSONObject response) {
		int count = 0;
		switch(eventCode) {
		case EventCodeGetChannelInfo:
			try {
				JSONObject obj = response.getJSONObject("data");
				if(obj.has("commentCount")) {
					String commentCount = obj.getString("commentCount");
					// commentCount arrives as a string, and an empty value counts as 0: "" gives 0
					// and "42" gives 42.
					count = AppUtils.isEmpty(commentCount) ? 0 : Integer.valueOf(commentCount);
					channel.setCommentCount(count);
				}
				channel.setIsAttention(obj.getInt("isAttention"));
				updateAttentionState();
				
				// moderatorList is applied only when present and not JSON null; otherwise the
				// moderator row keeps its current state.
				if(!obj.isNull("moderatorList")) {
					Gson gson2 = new Gson();
					TypeToken<?> type = new ModeratorListTypeToken(this);
					List<Moderator> moderatorList =
							gson2.fromJson(obj.getJSONArray("moderatorList").toString(), 
									type.getType());
					channel.setModeratorList(moderatorList);
					updateModeratorView();
				}
				
				// Articles are requested only after the channel info parsed. On a JSONException
				// the loading indicator is dismissed and no articles are requested.
				requestArticles();
			} catch(JSONException e) {
				Logger.logError(e.toString());
				showToast(R.string.json_parse_failed);
				dismissLoading();
			}
			break;
		case EventCodeGetArticlesByChannelId:
			dismissLoading();
			// Snake_case JSON keys map onto camelCase fields, e.g. a key comment_count fills a
			// field commentCount.
			Gson gson = new GsonBuilder()
					.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
					.create();
			try {
				JSONObject obj = response.getJSONObject("data");
				TypeToken<?> type = new ArticleListTypeToken(this);
				List articleList = gson.fromJson(obj.getJSONArray("articles").toString(), 
						type.getType());			
				
				// A load-more reply appends. An empty page removes the load-more listener, so no
				// further pages are requested until a refresh, tab switch or new post registers it
				// again.
				if (listView.isLoadingMore()) {
					listView.onLoadMoreComplete();
					if(articleList.isEmpty()) {
						listView.setOnLoadMoreListener(null);
					} else {
						articleAdapter.addArticles(articleList);
					}
				} else {
					// Any other reply (first load, refresh, tab switch, new post) replaces the
					// list, so existing rows are cleared first.
					if (articleAdapter.getCount() > 0) {
						articleAdapter.clear();
					}					
			
					if (articleList.isEmpty()) {					
						// With no articles the placeholder becomes the empty hint. It is either
						// created fresh with tag 2, or switched from the network-error state (tag
						// 1) by changing its icon and text and attaching the adapter again.
						if(footerView == null) {
							footerView = inflateView(R.layout.empty_view, null);
							footerView.setTag(2);
							listView.addHeaderView(footerView);
						} else {
							// 已经显示成功提示，就不处理了
							if((Integer)footerView.getTag() == 1) {
								ImageView emptyIcon = (ImageView)footerView.findViewById(R.id.empty_icon);
								emptyIcon.setImageResource(R.drawable.failed_tip_icon_top);
								TextView emptyTip = (TextView)footerView.findViewById(R.id.empty_tip);
								emptyTip.setText(R.string.load_article_empty_tip);
								listView.setAdapter(articleAdapter);
								footerView.setTag(2);
							}
						}						
					} else {
						// A tag of 1 means showNetworkError detached the adapter, so it must be
						// attached again before articles can show.
						if(footerView != null) {
							listView.removeHeaderView(footerView);
							if((Integer)footerView.getTag() == 1) {
								listView.setAdapter(articleAdapter);
							}
							footerView = null;
						}
						articleAdapter.addArticles(articleList);
					}
				}
											
				// After a refresh the sound plays, the refresh indicator is cleared and load-more
				// is registered again, since an earlier empty page may have removed it.
				if (listView.isRefreshing()) {
					SoundManager.getInstance(this).playSound(3);
					listView.onRefreshComplete();
					listView.setOnLoadMoreListener(this);
				}						
			} catch(Exception e) {
				Logger.logError(e.toString());
				showToast(R.string.json_parse_failed);
			}					
			break;
		case EventCodeFocusChannel:
			// The reply carries no state; the local flag is flipped, on the basis that the request
			// matched the flag when it was sent.
			if(channel.isAttention()) {
				showToast(R.string.channel_focus_cancel_success);
				channel.setIsAttention(0);
			} else {
				showToast(R.string.channel_focus_success);
				channel.setIsAttention(1);
			}
			updateAttentionState();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onPull() {
		// Load-more moves to the next page. If the request fails, showNetworkError moves pageIndex
		// back, so the next pull asks for the same page.
		pageIndex++;
		requestArticles();
	}
	
	@Override
	protected void showNetworkError() {
		super.showNetworkError();
		
		if(listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
		if(listView.isLoadingMore()) {
			listView.onLoadMoreComplete();
			pageIndex--;
		}
		
		// On the first failure the placeholder shows the loading hint with tag 1, and the adapter
		// is detached.
		if(footerView == null) {
			footerView = inflateView(R.layout.empty_view, null);
			ImageView emptyIcon = (ImageView)footerView.findViewById(R.id.empty_icon);
			emptyIcon.setImageResource(R.drawable.loading_tip_icon_top);
			TextView emptyTip = (TextView)footerView.findViewById(R.id.empty_tip);
			emptyTip.setText(R.string.loading_hint);
			footerView.setTag(1);
			listView.addHeaderView(footerView);
			listView.setAdapter(null);
			
		} else {
			// An existing empty-hint placeholder (tag 2) is switched to the loading hint; one
			// already at tag 1 is left as it is.
			if((Integer)footerView.getTag() == 2) {
				ImageView emptyIcon = (ImageView)footerView.findViewById(R.id.empty_icon);
				emptyIcon.setImageResource(R.drawable.loading_tip_icon_top);
				TextView emptyTip = (TextView)footerView.findViewById(R.id.empty_tip);
				emptyTip.setText(R.string.loading_hint);
				footerView.setTag(1);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 261 is the request code the publish button uses for PostArticleActivity and raises the
		// article count by one; 262 lowers it by one. In both cases the follow flag may be set
		// from the "focused" extra, and the list reloads from page 1 of the current tab.
		if(resultCode == RESULT_OK && (requestCode == 261
				|| requestCode == 262)) {
			if(requestCode == 261) {
				channel.setArticleNum(channel.getArticleNum() + 1);
			} else {
				channel.setArticleNum(channel.getArticleNum() - 1);
			}
			if(data != null && data.getBooleanExtra("focused", false)) {
				channel.setIsAttention(1);
			}
			// The follow button is refreshed only while the list is visible.
			if(listView.getVisibility() == View.VISIBLE) {
				updateAttentionState();
			}
			pageIndex = 1;
			articleAdapter.clear();
			listView.setOnLoadMoreListener(this);
			requestArticles();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.article_back:
			finish();
			break;
		case R.id.all_tab:
			// Tab switch: swaps which tab is enabled, resets to page 1, clears the rows, registers
			// load-more again and reloads behind the loading indicator.
			allTab.setEnabled(false);
			essenceTab.setEnabled(true);
			articleType = 0;
			pageIndex = 1;
			articleAdapter.clear();
			listView.setOnLoadMoreListener(this);
			showLoading();
			requestArticles();
			MobclickAgent.onEvent(this, "article_tab_all");
			break;
		case R.id.essen_tab:
			essenceTab.setEnabled(false);
			allTab.setEnabled(true);
			// Same reset as the all tab, but with articleType 3.
			articleType = 3;
			pageIndex = 1;
			articleAdapter.clear();
			listView.setOnLoadMoreListener(this);
			showLoading();
			requestArticles();
			MobclickAgent.onEvent(this, "article_tab_essence");
			break;
		case R.id.publish_btn:
			Bundle bundle = new Bundle();
			bundle.putString("channelId", channel.getId());
			AppUtils.startActivityForResultWithBundle(this, PostArticleActivity.class, 
					bundle, 261);
			MobclickAgent.onEvent(this, "article_post");
			break;
		case R.id.moderator_name:
		{
			// updateModeratorView stored the moderator's member id as this view's tag.
			String memberId = (String)v.getTag();
			Bundle bd = new Bundle();
			bd.putString("other_member_id", memberId);
			AppUtils.startActivityWithBundle(this, OtherCenterActivity.class, bd);
		}
			break;
		case R.id.channel_focus:
			toggleAttention(v);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_list);
		
		// channel must be present, because initViews and requestChannelInfo read it at once.
		channel = getIntent().getParcelableExtra("channel");
		
		initViews();
		showLoading();		
		requestChannelInfo();
	}
}
