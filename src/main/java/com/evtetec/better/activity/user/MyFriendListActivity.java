/*
 * Shows the member's friends in a pinned-section list grouped by first letter, with a letter side
 * bar for jumping between groups. onCreate starts a network fetch right away, while onResume fills
 * the list from a cached JSON array keyed by member id, so cached friends can appear before the
 * reply arrives. handleResponse replaces the list and rewrites the cache only when the reply
 * differs from the cache. Deletion goes through a context menu, a changeFriend request and
 * removeFriend, which updates both the list and the cache. The intent's type and info extras mark
 * an inner-share session, which here only affects cancel analytics.
 */
package com.evtetec.better.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.activity.user.adapter.FriendListAdapter;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.MemberRequest;
import com.evtetec.better.model.Friend;
import com.evtetec.better.model.ShareInfo;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.widget.LetterSideBar;
import com.evtetec.better.widget.PinnedSectionListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import data.cache.store.CacheManager;

public class MyFriendListActivity extends BaseActivity2 {
    /**
     * Null until it is loaded from the cache or the network; refreshList and removeFriend expect
     * it to be set.
     */
    private List<Friend> friends;
    PinnedSectionListView friendListView;
    FriendListAdapter friendAdapter;
    private LetterSideBar indexBar;

    private View rootView;
    private RelativeLayout listContainer;
    private CacheManager cache;
    private int shareType;
    boolean innerShare;
    ShareInfo shareInfo;
    /**
     * Read by the delete menu action and again by the delete reply to find the friend, so it must
     * still point at that row when the reply arrives.
     */
    int selectedPosition;

    /**
     * Item id of the context menu's only entry, matched in onContextItemSelected.
     */
    private final int deleteMenuItemId = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MemberRequest.getInstance((Context) this).getFriendList(AvatarPathHolder.getMemberId(), this);
        cache = CacheManager.getInstance(this);
    }

    /**
     * Makes the cache be read only until the first resume that finds a cached array. It stays true
     * when the cache is empty, because that path returns before it is cleared.
     */
    private boolean loadPending = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped once friends has been set by a network reply that arrived first.
        if (friends == null && loadPending) {
            String cacheKey = String.format("index_myfriend_list_%s",
                    AvatarPathHolder.getMemberId());
            JSONArray jsonArray = cache.getJsonArray(cacheKey);
            if (jsonArray == null) {
                return;
            } else {
                // The naming policy maps lower_case_with_underscores JSON keys onto the camelCase
                // fields of Friend.
                Gson gson = new GsonBuilder().setFieldNamingPolicy(
                        FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                try {
                    friends = gson.fromJson(jsonArray.toString(),
                            new FriendListTypeToken(this).getType());

                    if (friends == null || friends.isEmpty()) {
                        showEmptyState();
                    } else {
                        refreshList();
                    }
                } catch (Exception e) {
                    Logger.logError(e.toString());
                }
            }
        }
        loadPending = false;
    }

    /**
     * Buckets friends by the pinyin initial of their nickname. An empty nickname, or an initial
     * that is not exactly one ASCII letter, goes into "#"; for example, "A" stays a key while "9"
     * becomes "#". Each friend's firstLetter is also set for the adapter. HashMap order is
     * unspecified, so section order is left to the adapter.
     */
    private HashMap<String, List<Friend>> groupByFirstLetter(List<Friend> original) {
        HashMap<String, List<Friend>> grouped = new HashMap<String, List<Friend>>();
        for (Friend friend : original) {
            String firstLetter = friend.getNickname().isEmpty() ? "#" : AppUtils.getPinyinInitial(friend.getNickname());
            if (!firstLetter.matches("[a-zA-Z]")) {
                firstLetter = "#";
            }
            friend.setFirstLetter(firstLetter);
            if (grouped.containsKey(firstLetter)) {
                grouped.get(firstLetter).add(friend);
            } else {
                List<Friend> group = new ArrayList<Friend>();
                group.add(friend);
                grouped.put(firstLetter, group);
            }
        }
        return grouped;
    }

    /**
     * Both views are null-checked, so this can run whether or not the layout provides them.
     */
    private void showEmptyState() {
        if (listContainer != null)
            listContainer.setVisibility(View.GONE);
        View emptyView = rootView.findViewById(R.id.empty_friend);
        if (emptyView != null)
            emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Deletes every cached entry whose id matches and rewrites the cache after each removal. The
     * i-- makes the loop check index i again after a removal, so a match that follows is not
     * skipped.
     */
    private void removeFriendFromCache(String id) {
        String cacheKey = String.format("index_myfriend_list_%s",
                AvatarPathHolder.getMemberId());
        JSONArray jsonArray = cache.getJsonArray(cacheKey);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    if (jsonArray.getJSONObject(i).getString("id").equals(id)) {
                        AppUtils.removeJsonArrayItem(i,
                                jsonArray);
                        cache.put(cacheKey, jsonArray.toString());
                        i--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Attaches a fresh adapter, removes the first friend with the given id, then shows either the
     * empty state or a rebuilt list. The cached copy is pruned last.
     */
    private void removeFriend(String userId) {
        friendAdapter = new FriendListAdapter(
                this);
        friendListView.setAdapter(friendAdapter);

        for (Friend friend : friends) {
            if (friend.getId().equals(userId)) {
                friends.remove(friend);
                break;
            }
        }
        if (friends.isEmpty()) {
            showEmptyState();
        } else {
            refreshList();
        }

        removeFriendFromCache(userId);
    }

    /**
     * Rebuilds the adapter data from friends and adds a new 30dp LetterSideBar, aligned right and
     * attached to the list view for jumping between sections.
     */
    private void refreshList() {
        friendAdapter.clear();
        friendAdapter.setData(groupByFirstLetter(friends));
        indexBar = new LetterSideBar(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                AppUtils.dpToPx(this, 30.0F), RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        indexBar.setLayoutParams(layoutParams);
        indexBar.setListView(friendListView);
        listContainer.addView(indexBar);
    }

    @Override
    protected View createContentView() {

        // Type 1 marks an inner-share session; any other value, including the -1 default for a
        // missing extra, leaves innerShare false.
        shareType = getIntent().getIntExtra("type", -1);
        if (shareType == 1) {
            innerShare = true;
        }
        shareInfo = getIntent().getParcelableExtra(
                "info");
        setTitleText(R.string.title_my_friend);
        rootView = inflateView(R.layout.activity_my_friend_list, null);

        listContainer = (RelativeLayout) rootView.findViewById(R.id.list_container);
        friendListView = (PinnedSectionListView) rootView.findViewById(R.id.info_list);
        friendAdapter = new FriendListAdapter(this);
        friendListView.setAdapter(friendAdapter);
        friendListView.setShadowVisible(true);
        friendListView.setOnItemClickListener(new MyFriendItemClickListener(this));
        friendListView.setOnItemLongClickListener(new MyFriendItemLongClickListener(this));
        return rootView;
    }

    @Override
    protected void handleResponse(EventCode event, JSONObject response) {
        if (event == EventCode.EventCodeGetFriendList) {
            Gson gson = new GsonBuilder().setFieldNamingPolicy(
                    FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            try {
                JSONArray jsonArray = response.getJSONObject("data").getJSONArray("friend_list");
                List<Friend> result = gson.fromJson(jsonArray.toString(),
                        new FriendListTypeTokenCopy(this).getType());
                if (result == null || result.isEmpty()) {
                    showEmptyState();
                } else {
                    String cacheKey = String.format("index_myfriend_list_%s",
                            AvatarPathHolder.getMemberId());
                    if (friends == null
                            || !cache.getJsonArray(cacheKey).toString()
                            .equals(jsonArray.toString())) {
                        cache.put(cacheKey, response.getJSONObject("data").getJSONArray("friend_list").toString());
                        friends = result;
                        refreshList();
                    }
                }
            } catch (Exception e) {
                Logger.logError(e.toString());
                showToast(R.string.loading_failed);
            }
        } else if (event == EventCode.EventCodeDelFriend) {
            // The friend to drop is found through selectedPosition, the same row the delete
            // request was sent for.
            dismissLoading();
            removeFriend(friendAdapter.getItemAt(selectedPosition).friend.getId());

        }
    }

    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        if (innerShare) {
            MobclickAgent.onEvent(this, "inner_share_friend_cancel");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK
                && requestCode == 264) {
            if (data != null) {
                boolean hasFocus = data
                        .getBooleanExtra("extra_has_focused", true);
                if (!hasFocus) {
                    removeFriend(data
                            .getStringExtra("other_member_id"));
                }
            }
        } else if (resultCode == RESULT_OK
                && requestCode == 270) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (innerShare) {
            MobclickAgent.onEvent(this, "inner_share_friend_cancel");
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case deleteMenuItemId:
                showLoading();
                MemberRequest.getInstance((Context) this).changeFriend(2, friendAdapter.getItemAt(selectedPosition).friend.getId(), this);
                MobclickAgent.onEvent(this, "my_friend_delete");
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle(R.string.settings);
        menu.add(0, deleteMenuItemId, 0, getString(R.string.delete));
        super.onCreateContextMenu(menu, v, menuInfo);
    }

}
