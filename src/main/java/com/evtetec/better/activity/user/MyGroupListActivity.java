/*
 * Shows a list of groups as share targets for the ShareInfo passed in the "info" extra. onCreate
 * shows a loading state and asks GroupManager for the group list, with this activity as the
 * listener. The reply comes back through handleResponse as EventGrouplist. That method reads the
 * "groups" array of the first "data" element, drops groups whose status is 1, and then either
 * fills GroupListAdapter or shows the empty view. Item clicks and pull-to-refresh go to separate
 * listener classes, and paging is switched off. Leaving through the back key or the left title
 * button logs an analytics event.
 */
package com.evtetec.better.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.activity.user.adapter.GroupListAdapter;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.GroupManager;
import com.evtetec.better.model.GroupListDetil;
import com.evtetec.better.model.ShareInfo;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.widget.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//我的群组列表
public class MyGroupListActivity extends BaseActivity2 {

	private View contentView;
	private PullToRefreshListView listView;
	private View emptyView;
	private LinearLayout loadingLayout;//加载view
	private ImageView loadingImage;//加载图片
	/**
	 * Created in createContentView but attached to the list only once a non-empty reply arrives.
	 */
	private GroupListAdapter adapter = null;
	ShareInfo shareInfo;
	
	@Override
	protected View createContentView() {
		setTitleText("分享到我的群组");
		// getParcelableExtra returns null when the starter put no "info" extra.
		shareInfo =getIntent().getParcelableExtra("info");
		contentView = inflateView(R.layout.my_group_list, null);
		emptyView = contentView.findViewById(R.id.empty_view);
		listView = (PullToRefreshListView) contentView.findViewById(R.id.group_list);
		adapter = new GroupListAdapter(this);
		listView.setOnItemClickListener(new MyGroupItemClickListener(this));
		listView.setonRefreshListener(new MyGroupRefreshListener(this));
		
		//loading
		loadingLayout = (LinearLayout) contentView.findViewById(R.id.loading_layout);
		loadingImage = (ImageView) contentView.findViewById(R.id.loadingImageView);
		// The cast needs the loadingImageView drawable to be an AnimationDrawable. The animation
		// runs until the first EventGrouplist reply stops it.
		AnimationDrawable drawable = (AnimationDrawable) loadingImage.getDrawable();
		drawable.start();
		// With a null listener the list does not page, so each fetch returns the whole list.
		listView.setOnLoadMoreListener(null);
		return contentView;
	}
	
	
	
	@Override
	protected void handleResponse(EventCode responseState, JSONObject result) {
		dismissLoading();
		if (responseState == EventCode.EventGrouplist) {
			// Only the first reply finds the layout visible; later refresh replies skip this
			// block.
			if (loadingLayout.getVisibility() == View.VISIBLE) {
				loadingLayout.setVisibility(View.GONE);
				AnimationDrawable drawable = (AnimationDrawable)loadingImage.getDrawable();
				drawable.stop();
			}
			try {
				JSONArray data = result.getJSONArray("data");
				// Only data[0] is read. An empty "data" array shows the empty view instead.
				if (data.length() > 0) {
					JSONObject object = (JSONObject) data.get(0);
					Gson gson = new GsonBuilder()
					.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
					.create();
					List<GroupListDetil> list = gson
							.fromJson(object.getJSONArray("groups").toString(),
									new GroupListTypeToken(this).getType());
					//过滤掉状态为1的群组
					for(int i=0;i<list.size();i++){
						int status = list.get(i).getStatus();
						if(String.valueOf(status).equals("1")){
							list.remove(list.get(i));
							i--;
						}
					}
					//清空数据
					if(adapter.getCount()>0){
						adapter.clear();
					}
					if (list.size() <= 0) {
						if (listView != null) {
							listView.setVisibility(View.GONE);
						}
						if (emptyView != null) {
							emptyView.setVisibility(View.VISIBLE);
						}
					}else {
						// Nulling emptyView makes this block run once, so setAdapter is not
						// repeated on later replies.
						if(emptyView != null) {
							listView.removeHeaderView(emptyView);
							listView.setAdapter(adapter);
							emptyView = null;
						}
						adapter.addGroups(list);
					}
					if (listView.isRefreshing()) {
						listView.onRefreshComplete();
					}
				} else {
					if (listView != null) {
						listView.setVisibility(View.GONE);
					}
					if (emptyView != null) {
						emptyView.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void registerEventListener() {
		// The result reaches handleResponse because this activity is passed as the listener.
		GroupManager.getInstance((Context) this).fetchGroupList((ResultListener) this);
	}



	@Override
	protected void onLeftClick(View view) {
		super.onLeftClick(view);
		MobclickAgent.onEvent(this, "inner_share_grp_cancel");
	} 



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The screen closes only when the activity started with request code 270 returns
		// RESULT_OK.
		if(resultCode == RESULT_OK && requestCode == 270) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}



	@Override
	public void onBackPressed() {
		super.onBackPressed();
		MobclickAgent.onEvent(this, "inner_share_grp_cancel");
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The spinner shown here is hidden in handleResponse when any response arrives.
		showLoading();
		registerEventListener();
	}
}
