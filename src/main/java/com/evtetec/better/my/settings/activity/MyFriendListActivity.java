/*
 * Shows the user's friends in groups keyed by first letter, with a side bar for jumping between
 * letters. createView reads the "type" extra (1 for inner share, 2 for outer share) and the share
 * info, then builds the list and starts loadFriends. On the first resume, onResume fills the list
 * from a disk cache keyed by user id. The server reply in onRequestResult replaces both the list
 * and the cache when it differs. A context-menu delete sends a relation update, and the delete
 * reply removes the friend from the list and the cache. All of these share the friends list and
 * selectedPosition.
 */
package com.evtetec.better.my.settings.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.Logger;
import com.evtetec.better.common.utils.PinyinUtils;
import com.evtetec.better.common.widget.SideBar;
import com.evtetec.better.common.widget.ViewTip;
import com.evtetec.better.http.EventCode;
import com.evtetec.better.my.api.FriendApi;
import com.evtetec.better.my.settings.adapter.FriendListAdapter;
import com.evtetec.better.my.settings.model.Friend;
import com.evtetec.better.my.settings.model.ShareInfo;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.a.c_2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import data.cache.disk.ObjectStore;

public class MyFriendListActivity extends BaseActivity2 {

	private List<Friend> friends;
	UltimateRecyclerView recyclerView;
	FriendListAdapter adapter;

	private int type;

	/**
	 * Only the inner-share flag is read in this class, where it controls the cancel analytics
	 * event on back.
	 */
	boolean isInnerShare, isOuterShare;
	ShareInfo shareInfo;

	/**
	 * Disk store for the friend JSON under "index_myfriend_list_<userId>"; it is assigned in
	 * onCreate after the base call.
	 */
	private ObjectStore cache;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cache = ObjectStore.get(this);
	}

	@Override
	protected View createView() {
		initActionBar();
		initWindow();
		type = getIntent().getIntExtra("type", -1);
		if (type == 1) {// 站内分享
			isInnerShare = true;
		}
		if (type == 2) {// 站外分享
			isOuterShare = true;
		}
		shareInfo = getIntent().getParcelableExtra("info");

		View contentView = inflateView(R.layout.activity_my_friend_list, null);
		initViews(contentView);
		return contentView;
	}

	private void initViews(View contentView) {
		emptyTip=(ViewTip)contentView.findViewById(R.id.empty_tip);
		setActionBarTitle(R.string.my_friend_list);

		recyclerView=(UltimateRecyclerView)contentView.findViewById(R.id.listview);
		recyclerView.setHasFixedSize(false);
		LinearLayoutManager layoutManager=new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		adapter=new FriendListAdapter(this);
		recyclerView.setAdapter(adapter);
		c_2 wrapper=new c_2(adapter);
		recyclerView.a(wrapper);
		recyclerView.setItemAnimator(null);
		// The refresh indicator starts on and is switched off once the friend-list response is
		// handled.
		recyclerView.setRefreshing(true);//默认刷新数据
		recyclerView.setDefaultOnRefreshListener(new FriendRefreshListener(this));
		
		adapter.setOnItemClickListener(new FriendItemClickListener(this));
		adapter.setOnItemLongClickListener(new FriendItemLongClickListener(this));
		
		sideBar = (SideBar)contentView.findViewById(R.id.side_bar);
		sideBar.setOnTouchingLetterChangedListener(new FriendLetterTouchListener(this));
		loadFriends();
	}

	/**
	 * The request reports back through onRequestResult with EventCodeGetFriendList.
	 */
	final void loadFriends() {
		FriendApi.getInstance(this).getFriendList(account.getUserId(), this);
	}

	@Override
	protected void handleBack(View view) {
		super.handleBack(view);

		if (isInnerShare) {
			MobclickAgent.onEvent(this, "inner_share_friend_cancel");
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (isInnerShare) {
			MobclickAgent.onEvent(this, "inner_share_friend_cancel");
		}
	}

	/**
	 * Makes the cache read happen only once, on the first resume that has no friends yet.
	 */
	private boolean needRefresh = true;

	@Override
	protected void onResume() {
		super.onResume();

		// An early return when nothing is cached skips the reset of needRefresh, so a later resume
		// tries the cache again.
		if (friends == null && needRefresh) {
			String key = String.format("index_myfriend_list_%s", account.getUserId());
			JSONArray submitOfferArray = cache.getJSONArray(key);
			if (submitOfferArray == null) {
				return;
			}
			Gson gson = new GsonBuilder().setFieldNamingPolicy(
					FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
			try {
				// The cached array is parsed with the same lower-case-with-underscores naming as
				// the server reply, so both paths yield matching Friend objects.
				friends = gson
						.fromJson(
								submitOfferArray.toString(),
								new CachedFriendsTypeToken(this).getType());
				if (friends != null && !friends.isEmpty()) {
					adapter.setData(groupByInitial(friends));
				} else {
					emptyTip.show();
				}
			} catch (Exception e) {
				Logger.e(e.toString());
			}
		}
		needRefresh = false;
	}
	
	/**
	 * A final field with a constant initializer is a compile-time constant, which is what lets it
	 * serve as a case label below.
	 */
	private final int menuDeleteId = Menu.FIRST;
	private final int menuOtherId = Menu.FIRST+1;
	
	/**
	 * Index of the adapter item that the delete actions act on; both the request and its reply
	 * read it.
	 */
	int selectedPosition;
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle(R.string.choice);
		menu.add(0, menuDeleteId, Menu.NONE, getString(R.string.delete_friend));
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case menuDeleteId:
			showProgress();
			// The friend id comes from the adapter item at selectedPosition at the moment the menu
			// item is chosen.
			FriendApi.getInstance(this).updateRelation(2, adapter.getItem(selectedPosition).friend.getId(), this);
			MobclickAgent.onEvent(this, "my_friend_delete");
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onRequestResult(EventCode event, JSONObject encryptData) {
		switch (event) {
		case EventCodeGetFriendList:
			Gson gson = new GsonBuilder().setFieldNamingPolicy(
					FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
			try {
				JSONArray jsonArray=encryptData.getJSONObject("data").getJSONArray("friend_list");
				final List<Friend> _friends = gson.fromJson(jsonArray.toString(),
						new FriendsTypeToken(this).getType());

				if (_friends != null && !_friends.isEmpty()) {
					String key = String.format("index_myfriend_list_%s", account.getUserId());
					// The cache is rewritten and the adapter rebuilt when no list is held yet or
					// the cached JSON text differs from the reply. If the reply matches what is
					// already shown, nothing is redrawn.
					if (friends == null
							|| !cache.getJSONArray(key).toString().equals(
									jsonArray.toString())) {
						cache.put(
								key,
								encryptData.getJSONObject("data")
								.getJSONArray("friend_list").toString());
						friends = _friends;					
						adapter.setData(groupByInitial(friends));
					}
				} else {
					emptyTip.show();
				}
			} catch (Exception e) {
				Logger.e(e.toString());				
				showToast(R.string.my_friend_list_load_error);
			}
			// Outside the try, so the refresh indicator stops after both success and parse
			// failure.
			recyclerView.setRefreshing(false);
			break;
		case EventCodeDelFriend:
			hideProgress();
			
			// The reply is matched to the friend at the same selectedPosition, so that value must
			// not change while the delete request is in flight.
			removeFriend(adapter.getItem(selectedPosition).friend.getId());
			break;
			
		default:
			break;
		}
	}

	private void removeFromCache(String id) {
		String key = String.format("index_myfriend_list_%s", account.getUserId());
		JSONArray jsonArray =cache.getJSONArray(key);
		if (jsonArray == null) {
			return;
		}
		// After a removal, i is decremented so the element shifted into slot i is checked as well.
		// The cache is rewritten after each removal.
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				if(jsonArray.getJSONObject(i).getString("id").equals(id)){
					AppUtils.removeJsonItem(i, jsonArray);
					cache.put(key, jsonArray.toString());
					i--;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Only the first friend with the id is removed. The break also stops the for-each before it
	 * would continue over a list it has just modified.
	 */
	private void removeFriend(String id) {
		for(Friend f:friends){
			if(f.getId().equals(id)){
				friends.remove(f);
				break;
			}
		}
		
		if (friends.isEmpty()) {
			emptyTip.show();
		}else{
			adapter.setData(groupByInitial(friends));
		}				

		removeFromCache(id);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK&&requestCode == 265) {
			if(data!=null){
				// The extra defaults to true, so a result without it keeps the friend; only an
				// explicit false removes them.
				if(!data.getBooleanExtra("extra_has_focused",true)){//取消关注后刷新列表
					removeFriend(data.getStringExtra("other_member_id"));
				}
			}
		}
		
		else if (resultCode == RESULT_OK&&requestCode == 271) {
			finish();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	private ViewTip emptyTip;
	private SideBar sideBar;
	
	/**
	 * Builds a map from initial to friends and also writes each friend's first letter. Below
	 * Android M the initial comes from AppUtils.getFirstLetter; from M on it is the first pinyin
	 * character, or "#" when the pinyin is empty. Anything that is not a single ASCII letter
	 * becomes "#". For example, a nickname starting with a digit lands under "#". Upper and lower
	 * case letters are kept as they are, so each forms its own key.
	 */
	private HashMap<String, List<Friend>> groupByInitial(List<Friend> f) {
		HashMap<String,List<Friend>> newList=new HashMap<String, List<Friend>>();

		for(Friend ff:f){
			
			String initial;
			if (Build.VERSION.SDK_INT<Build.VERSION_CODES.M) {
				initial=AppUtils.getFirstLetter(ff.getNickname());
			} else {
				String pinyin = PinyinUtils.toPinyin(ff.getNickname());
				initial = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1);
			}
			if (!initial.matches("[a-zA-Z]")) {
				initial = "#";
			}
			ff.setFirstLetter(initial);
			if(newList.containsKey(initial)){
				newList.get(initial).add(ff);
			}else{
				List<Friend> listF=new ArrayList<>();
				listF.add(ff);
				newList.put(initial, listF);
			}
		}
		return newList;
	}

}
