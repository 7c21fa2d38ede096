/*
 * Fetches the member's friend list when the screen is created, groups it by the first pinyin
 * letter of each nickname for a pinned-section list with a letter side bar, and deletes friends
 * through a long-press context menu. The friends list is the shared state: Gson fills it from the
 * reply, and removeFriendById shrinks it after a delete reply or when a returning activity reports
 * the friend is no longer followed, then regroups and rebinds it. contextPosition carries the
 * long-pressed row from onCreateContextMenu to both the delete request and its reply.
 */
package com.evtetec.better.activity;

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
import com.evtetec.better.adapter.FriendAdapter;
import com.evtetec.better.core.ApiClient2;
import com.evtetec.better.core.EventType;
import com.evtetec.better.model.Friend;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.utils.PinyinUtils;
import com.evtetec.better.widget.LetterSideBar;
import com.evtetec.better.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFriendListActivity extends BaseActivity2 {

    private View contentView;
    private RelativeLayout rootLayout;
    private PinnedSectionListView friendListView;
    private LetterSideBar letterSideBar;
    private FriendAdapter adapter;
    private List<Friend> friends;
    /**
     * Adapter position of the long-pressed row. Both the delete request and its later reply read
     * it, so it must still point at the same entry when the reply arrives.
     */
    private int contextPosition;

    /**
     * Each nickname is converted to pinyin, and its first character becomes the key: a nickname
     * whose pinyin starts "li" goes under "l", while an empty pinyin or one starting with a digit
     * goes under "#". Letters are not case-folded, so "a" and "A" are separate keys. The chosen
     * letter is also written back onto each Friend.
     */
    private HashMap<String, List<Friend>> groupByFirstLetter(List<Friend> list) {
        HashMap<String, List<Friend>> hashMap = new HashMap<String, List<Friend>>();
        for (Friend friend : list) {
            String pinyin = PinyinUtils.toPinyin(friend.getNickname());
            String firstLetter = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1);
            if (!firstLetter.matches("[a-zA-Z]")) {
                firstLetter = "#";
            }

            friend.setFirstLetter(firstLetter);
            if (hashMap.containsKey(firstLetter)) {
                hashMap.get(firstLetter).add(friend);
            } else {
                List<Friend> arrayList = new ArrayList<Friend>();
                arrayList.add(friend);
                hashMap.put(firstLetter, arrayList);
            }
        }

        return hashMap;
    }

    /**
     * Hides the list container and shows the empty view; each is touched only if it exists.
     */
    private void showEmptyState() {
        if (rootLayout != null) {
            rootLayout.setVisibility(View.GONE);
        }

        View emptyView = contentView.findViewById(R.id.ll_empty);
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replacing the adapter drops the previously grouped data before the list is regrouped.
     */
    private void removeFriendById(String friendId) {
        adapter = new FriendAdapter(this);
        friendListView.setAdapter(adapter);

        for (Friend friend : friends) {
            if (friend.getId().equals(friendId)) {
                // Only the first friend with a matching id is removed. Breaking right away stops
                // the for-each from continuing over a list it has just changed, which would throw
                // ConcurrentModificationException. If no id matches, the list is rebuilt
                // unchanged.
                friends.remove(friend);
                break;
            }
        }

        if (friends.isEmpty()) {
            showEmptyState();
        } else {
            showFriendList();
        }
    }

    /**
     * The side bar is 30 dp wide, full height and pinned to the right of rootLayout. It is linked
     * to the list view so tapping a letter can move the list.
     */
    private void showFriendList() {
        adapter.setData(groupByFirstLetter(friends));

        letterSideBar = new LetterSideBar(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppUtils.dp2px(this, 30),
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        letterSideBar.setLayoutParams(params);
        letterSideBar.setListView(friendListView);
        rootLayout.addView(letterSideBar);
    }

    @Override
    protected View createContentView() {
        setTitleText(R.string.my_friend);

        contentView = inflateView(R.layout.activity_my_friend_list, null);

        rootLayout = (RelativeLayout) contentView.findViewById(R.id.rl_root);
        friendListView = (PinnedSectionListView) contentView
                .findViewById(R.id.lv_friends);

        // An empty adapter is attached at creation, so the list exists before the friend-list
        // reply arrives.
        adapter = new FriendAdapter(this);
        friendListView.setAdapter(adapter);
        friendListView.setShadowVisible(true);

        return contentView;
    }

    @Override
    protected void onEventResult(EventType eventCode, JSONObject data) {
        if (eventCode == EventType.EventCodeGetFriendList) {
            hideLoading();
            // With LOWER_CASE_WITH_UNDERSCORES, a Java field named memberId is read from the JSON
            // key member_id.
            Gson gson = new GsonBuilder()
                    .setFieldNamingPolicy(
                            FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create();
            try {
                data = data.getJSONObject("data");
                JSONArray jsonArray = data.getJSONArray("friend_list");
                // The reply is expected as data.friend_list, a JSON array that Gson turns into the
                // friends list.
                friends = gson.fromJson(jsonArray.toString(),
                        new FriendListTypeToken(this).getType());

                // A null or empty result shows the empty state instead of the list.
                if (friends == null || friends.isEmpty()) {
                    showEmptyState();
                } else {
                    showFriendList();
                }
            } catch (Exception e) {
                Logger.error("" + e);
                showToast(R.string.parse_data_info_error);
            }
        } else if (eventCode == EventType.EventCodeDelFriend) {
            hideLoading();
            // The reply body is not read; the friend removed is the one at the position saved when
            // the menu opened.
            removeFriendById(adapter.getEntry(contextPosition).friend.getId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 264 with an intent acts only when extra_has_focused is false. The extra
        // defaults to true, so a missing extra keeps the friend.
        if (resultCode == RESULT_OK && requestCode == 264 && data != null) {
            boolean hasFocus = data.getBooleanExtra(
                    "extra_has_focused", true);
            if (!hasFocus) {
                removeFriendById(data
                        .getStringExtra("other_member_id"));
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Item id 1 is the delete entry added in onCreateContextMenu, and its reply arrives as
            // EventCodeDelFriend.
            case 1:
                showLoading();
                ApiClient2.getInstance(this).operateFriend(2, adapter
                                .getEntry(contextPosition).friend.getId(),
                        this);
                break;

            default:
                break;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading stays visible until the friend-list reply reaches onEventResult.
        showLoading();
        ApiClient2.getInstance(this).getFriendList(AccountManager.getMemberId(), this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle(R.string.operate);
        // The long-pressed row's tag must hold an Integer position, or this cast throws.
        contextPosition = (Integer) v.getTag();
        menu.add(0, 1, 0, getString(R.string.delete));
        super.onCreateContextMenu(menu, v, menuInfo);
    }

}
