/*
 * Shows the members who liked one article as a paged, pull-to-refresh list. onCreate reads the
 * article id and requests page 1 through MemberService, and the reply arrives in onEventResult.
 * Each reply of up to 15 members either replaces the list or, during a load-more, is appended to
 * it. onLoadMore advances page before requesting, and a reply shorter than 15 detaches the
 * load-more listener so no further page is asked for. showEmptyView swaps the adapter out for an
 * empty-state header, which the next successful reply removes again.
 */
package com.evtetec.better.activity.channel;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity;
import com.evtetec.better.activity.channel.adapter.LikeMembersAdapter;
import com.evtetec.better.service.EventCode;
import com.evtetec.better.service.MemberService;
import com.evtetec.better.service.ChannelService;
import com.evtetec.better.utils.LogUtils;
import com.evtetec.better.widget.OnLoadMoreListener;
import com.evtetec.better.widget.PullToRefreshListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**文章喜欢的用户列表*/
public class LikeMembersActivity extends BaseActivity implements OnLoadMoreListener {
	
	/**
	 * Page number starting at 1, sent with each request; only onLoadMore changes it.
	 */
	int page = 1;
	
	private PullToRefreshListView listView;
	private View footerView;
	/**
	 * Taken from the "article_detail_id" intent extra in onCreate and sent with every page
	 * request.
	 */
	private String articleDetailId;
	
	LikeMembersAdapter adapter;
	
	/**请求喜欢用户*/
	final void loadMembers() {
		// The page size 15 here must match the 15 tested in onEventResult, which treats a shorter
		// page as the last one.
		MemberService.getInstance(this).getLikeMembers(articleDetailId, 15, page, this);
	}
	
	@Override
	protected View createContentView() {
		setTitleText(R.string.fans);
		
		View contentView = inflate(R.layout.activity_like_members, null);
		
		listView = (PullToRefreshListView)contentView.findViewById(R.id.list_view);
		listView.setonRefreshListener(new LikeMembersRefreshListener(this));
		listView.setOnItemClickListener(new LikeMemberItemClickListener(this));
		listView.setOnLoadMoreListener(this);
		adapter = new LikeMembersAdapter(this);
		listView.setAdapter(adapter);
		
		return contentView;
	}
	
	@Override
	protected void onEventResult(EventCode code, JSONObject userData) {
		hideLoading();
		switch (code) {
			case EventCodeGetLikeMembers:
				// A non-null footerView means showEmptyView added the empty header and set the
				// adapter to null, so both are undone and a fresh adapter is attached before any
				// items are added.
				if (footerView != null) {
					listView.removeHeaderView(footerView);
					footerView = null;
					adapter = new LikeMembersAdapter(this);
					listView.setAdapter(adapter);
				}
				
				Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
			    try {
			        List members = gson.fromJson(userData.getJSONArray("data").toString(), 
			                                                    new LikeMembersTypeToken(this).getType());
			        
			        // A short page is the last one: e.g. page 1 returns 15 items and loading more
			        // stays on, then page 2 returns 7, so the listener is cleared and the list
			        // ends at 22 items.
			        if (members.size() < 15) {
			        	listView.setOnLoadMoreListener(null);
		        	}
			        
			        if (listView.isLoadingMore()) {
			        	listView.onLoadMoreComplete();
			        	
			        	if (!members.isEmpty()) {
			        		adapter.addItems(members);
			        	}
			        } else {
			        	// Outside a load-more the reply is a first page, so it replaces whatever
			        	// the adapter held.
			        	if (adapter.getCount() > 0) {
			        		adapter.clearItems();
		        		}
		        		if (!members.isEmpty()) {
		        			adapter.addItems(members);
		        		}
			        }
			        if (listView.isRefreshing()) {
		            	listView.onRefreshComplete();
		            	// A refresh turns loading more back on only when the reloaded list is
		            	// full-sized, undoing an earlier detach caused by a short page.
		            	if (adapter.getCount() >= 15) {
			            	listView.setOnLoadMoreListener(this);
		            	}
		            }
			    } catch (JSONException e) {
			        LogUtils.error(e.toString());
			        showToast(R.string.json_exception);
			    }
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onLoadMore() {
		// Incremented before the request so that the reply is the next page.
		page++;
		loadMembers();
	}
	
	/**没有粉丝*/
	@Override
	protected void showEmptyView() {
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
        }
		
		// The empty header is added only once, and never while the activity is finishing.
		if (footerView == null && !isFinishing()) {
			footerView = inflate(R.layout.list_empty_item, null);
			ImageView emptyImage = (ImageView)footerView.findViewById(R.id.empty_image_view);
			emptyImage.setImageResource(R.drawable.ic_empty_fans);
			
			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			imgParams.setMargins(0, (int)getResources().getDimension(R.dimen.general_padding), 0, 0);
			emptyImage.setLayoutParams(imgParams);
			
			((TextView)footerView.findViewById(R.id.empty_text_view)).setText(R.string.empty_fans);
			listView.addHeaderView(footerView);
			// With the adapter cleared, the header is the list's only content.
			listView.setAdapter(null);
		}
	}
	
	/**请求喜欢*/
	public void requestLike(String articleId) {
		ChannelService.getInstance(this).like(1, articleId, this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		articleDetailId = getIntent().getStringExtra("article_detail_id");
		
		showLoading();
		loadMembers();
	}
}
