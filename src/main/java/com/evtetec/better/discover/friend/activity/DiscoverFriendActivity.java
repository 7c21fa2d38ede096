/*
 * Shows recommended people as a swipeable card stack and shows a countdown when none are
 * available. The filter, the display flag and the last member list are kept in ObjectStore under
 * keys ending in the user id, for example "discover_friend_filter_42" for user 42, so each account
 * keeps its own copies. onCreate reads the filter and requests the list. onJsonResponse passes the
 * members to handleFriendList, reads the viewer block, and chooses between the card panel and the
 * empty layout. A FilterChangedEvent replaces the filter and reloads quietly unless the countdown
 * is running.
 */
package com.evtetec.better.discover.friend.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.api.EventCode;
import com.evtetec.better.base.activity.BaseToolbarActivity;
import com.evtetec.better.common.event.FilterChangedEvent;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.ReportDialog;
import com.evtetec.better.discover.friend.request.FriendRequest;
import com.evtetec.better.discover.friend.model.DiscoverFriendFlag;
import com.evtetec.better.discover.friend.model.FilterInfo;
import com.evtetec.better.discover.friend.model.FriendInfo;
import com.evtetec.better.discover.friend.view.CardSlidePanel;
import com.evtetec.better.discover.friend.view.RemainTimeView;
import com.umeng.analytics.MobclickAgent;

import lib.cache.store.ObjectStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverFriendActivity extends BaseToolbarActivity {
    RelativeLayout contentLayout;
    LinearLayout emptyLayout;
    CardSlidePanel cardPanel;

    private FilterInfo filter;
    private ObjectStore cacheManager;

    int page;
    String searchKey;
    String memberIntroduction;
    /**
     * Holds the member array last shown, taken either from the server or from the cache; the
     * report menu item is visible only while it has at least one entry.
     */
    JSONArray memberList;

    long remainTime;
    RemainTimeView remainTimeView;

    List<FriendInfo> friendList = new ArrayList<>();

    DiscoverFriendFlag flag;
    /**
     * Used as the target of the report action; no report is shown while it is null.
     */
    FriendInfo currentFriend;
    private ReportDialog reportHelper;

    float swipeSpeed = 300f;
    private final float dragThreshold = 50f;
    private final long refreshInterval = 3600000L;

    @Override
    protected View createContentView() {
        setToolbarTitle(R.string.discover_friend_title);

        cacheManager = ObjectStore.getInstance(this);

        // Restores this user's display flag, or falls back to a fresh one when nothing is cached.
        flag = (DiscoverFriendFlag) cacheManager.getAsObject(String.format("discover_friend_flag_%s",
                accountManager.getUserId()));
        if (flag == null) {
            flag = new DiscoverFriendFlag();
        }

        View view = inflate(R.layout.fragment_discover_friend, null);
        bindViews(view);

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses cacheManager, which is assigned only in createContentView, so that method must
        // already have run at this point.
        filter = (FilterInfo) cacheManager.getAsObject(String.format("discover_friend_filter_%s",
                accountManager.getUserId()));
        if (filter == null) {
            filter = new FilterInfo();
        }

        // The first load is not silent, unlike the reload after a filter change.
        loadFriends(false);
    }

    private void bindViews(View view) {
        contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
        remainTimeView = (RemainTimeView) view.findViewById(R.id.remain_interval);
        remainTimeView.setFinishListener(new CountdownFinishListener(this));

        cardPanel = (CardSlidePanel) view.findViewById(R.id.cardslide_panel);
        cardPanel.setCardSwitchListener(new CardSwitchListener(this));
        cardPanel.setCardClickListener(new CardClickListener(this));
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_discover_friend;
    }

    /**
     * The letter item is shown only when the letter count is nonzero, and the report item only
     * when the member list is non-empty; a missing item is skipped.
     */
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        MenuItem item = menu.findItem(R.id.item_letter);
        if (item != null) {
            if (accountManager.getLetterCount() == 0) {
                item.setVisible(false);
            } else {
                item.setVisible(true);
            }
        }

        item = menu.findItem(R.id.item_report);
        if (item != null) {
            if (memberList == null || memberList.length() == 0) {
                item.setVisible(false);
            } else {
                item.setVisible(true);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_report:
                // The report dialog is created once and reused for later reports.
                if (reportHelper == null) {
                    reportHelper = new ReportDialog(this);
                }
                if (currentFriend != null) {
                    reportHelper.show(6,
                            currentFriend.getMemberId());
                }
                // The analytics event is recorded even when there was no current friend to report.
                MobclickAgent.onEvent(this, "discover_friend_report");
                break;
            case R.id.item_setting:
                AppUtils.startActivity(this,
                        DiscoverFriendSettingActivity.class);
                MobclickAgent.onEvent(this, "discover_friend_setting");
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A new filter resets the match-tip flag and triggers a silent reload. While the countdown
     * runs, no request is sent and the new filter is only kept for the next load; the flag change
     * is not saved here.
     */
    public void onEventMainThread(FilterChangedEvent event) {
        filter = event.getFilter();
        flag.setHasTipsMatch(false);
        if (!remainTimeView.isRunning()) {
            loadFriends(true);
        }
    }

    private void showFriends(List<FriendInfo> friends) {
        // The list update is posted through the handler instead of being applied directly, so it
        // runs later on that handler's thread.
        getHandler().post(new UpdateListRunnable(this, friends));
    }

    private void loadFriends(boolean isSilent) {
        showLoading(true);
        FriendRequest.getInstance(this).getDiscoverFriendList(filter, isSilent, this);
    }

    final void refreshFriends(String village) {
        FriendRequest.getInstance(this).sendRequest(village, searchKey, this);
    }

    private void handleFriendList(JSONArray friends) {
        // A non-empty response replaces memberList and is cached. An empty one falls back to this
        // user's cached list, and memberList becomes the empty array only when nothing is cached.
        // For example, a response of [] with five cached members shows those five again.
        if (friends.length() > 0) {
            memberList = friends;
            saveFriendList();
        } else {
            memberList = cacheManager.getAsJsonArray(
                    String.format("discover_friend_list_%s",
                            accountManager.getUserId()));
            if (memberList == null) {
                memberList = friends;
            }
        }
        // Parsing runs only when there is at least one member, so an empty result leaves the card
        // panel as it was.
        if (memberList.length() > 0) {
            // The underscore naming policy lets a key such as member_id fill a field named
            // memberId.
            Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            List<FriendInfo> list = gson.fromJson(memberList.toString(), new FriendListType(this).getType());
            showFriends(list);
        }
    }

    final void saveFriendList() {
        cacheManager.put(String.format("discover_friend_list_%s",
                accountManager.getUserId()), memberList);
    }

    final void saveFlag() {
        cacheManager.put(String.format("discover_friend_flag_%s",
                accountManager.getUserId()), flag);
    }

    @Override
    protected void onJsonResponse(EventCode code, JSONObject json) {
        switch (code) {
            case EventCodeGetDiscoverFriendList:
                dismissLoading();
                try {
                    // A missing data, members, viewer, sex, member_introduction or remain_time key
                    // throws JSONException, which skips every later step, including the layout
                    // switch and the menu refresh. handleFriendList may already have run by then.
                    JSONObject data = json.getJSONObject("data");
                    handleFriendList(data.getJSONArray("members"));
                    JSONObject viewer = data.getJSONObject("viewer");
                    accountManager.setSex(viewer.getInt("sex"));

                    memberIntroduction = viewer.getString("member_introduction");
                    remainTime = viewer.getLong("remain_time");
                    // Time left with no members shows the empty layout and starts the countdown
                    // from remainTime. Time left with members shows the cards with no countdown.
                    // With no time left, list size alone picks cards or the empty layout, and no
                    // countdown starts.
                    if (remainTime > 0) {
                        if (memberList.length() == 0) {
                            contentLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            remainTimeView.setTimes(remainTime);
                            remainTimeView.start();
                        } else {
                            contentLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        }
                    } else {
                        if (memberList.length() == 0) {
                            contentLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            contentLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        }
                    }
                    // Called directly so that menu visibility matches the member list just loaded.
                    onPrepareOptionsMenu(toolbar.getMenu());
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        remainTimeView.finish();
    }
}
