/*
 * Shows recommended members as soon as the content view is built, and then lets the user either
 * skip to MainActivity or send a batch friend request. createContentView starts
 * listRecommendMembers, and the EventCodeListRecomMember reply is parsed with Gson into the
 * adapter. The toolbar's action_yes item is relabelled as skip. Tapping it opens MainActivity when
 * keyword is blank; otherwise it sends the trimmed keyword to addFriendBatch, and the reply to
 * that also opens MainActivity.
 */
package com.evtetec.better.account.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.MainActivity;
import com.evtetec.better.R;
import com.evtetec.better.account.adapter.RecommendAdapter;
import com.evtetec.better.account.service.AccountService;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.Logger;
import com.evtetec.better.event.EventCode;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendFriendsActivity
        extends BaseActivity2 {

    private UltimateRecyclerView recommendList;

    RecommendAdapter adapter;

    MenuItem skipMenuItem;

    /**
     * Starts empty. onOptionsItemSelected treats a blank value as skip and passes any other value
     * as the ids for addFriendBatch.
     */
    String keyword = "";

    @Override
    protected View createContentView() {
        View contentView = inflateView(R.layout.activity_add_friend, null);
        bindViews(contentView);
        setBackEnabled(false);
        setToolbarTitle(R.string.text_add_friend);
        hideNavigationIcon();
        // The request is sent before the view is returned, so loading shows while the screen first
        // appears.
        loadRecommendMembers();
        return contentView;
    }

    private void bindViews(View view) {
        initToolbar();
        initStatusBar();
        recommendList = (UltimateRecyclerView) view.findViewById(R.id.recommend_list);
        adapter = new RecommendAdapter(this);
        recommendList.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recommendList.setLayoutManager(linearLayoutManager);
        recommendList.setAdapter(adapter);
        // No item animator, so replacing the data redraws the rows without animation.
        recommendList.setItemAnimator(null);
        recommendList.setRefreshing(false);
        adapter.setItemListener(new RecommendAdapterListener(this));
    }

    private void loadRecommendMembers() {
        showLoading();
        AccountService.getInstance(this).listRecommendMembers(this);
    }

    private void addFriends(String ids) {
        showLoading();
        AccountService.getInstance(this).addFriendBatch(ids, this);
    }

    @Override
    protected int getLayoutId() {
        return R.menu.menu_yes;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // findItem returns null if the menu lacks action_yes, and the next line would then throw.
        skipMenuItem = menu.findItem(R.id.action_yes);
        // The icon is cleared so the item shows the skip text.
        skipMenuItem.setIcon(null);
        skipMenuItem.setTitle(R.string.text_skip);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_yes) {
            // Whitespace alone counts as blank: "  " trims to "" and skips, while " 12 " is sent
            // as "12".
            if(TextUtils.isEmpty(keyword.trim())) {
                Bundle bundle = new Bundle();
                bundle.putInt("from_login_or_register", 1);
                AppUtils.launchWithBundle(this, MainActivity.class, bundle);
                finish();
                // The skip event is logged after finish; finish does not end the method, so this
                // still runs.
                MobclickAgent.onEvent(this, "recom_friend_skip");
            } else {
                addFriends(keyword.trim());
            }
        }

        // super runs for every item, including action_yes.
        return super.onOptionsItemSelected(item);
    }

    //----------------------------------------------服务回调----------------------------------------------

    @Override
    protected void handleEvent(EventCode eventCode, JSONObject response) {
        switch (eventCode) {
            case EventCodeListRecomMember:
                hideLoading();

                // IDENTITY naming keeps the JSON keys as the exact Java field names.
                Gson gson = new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                        .create();

                try {
                    JSONArray jsonArray = response.getJSONArray("data");
                    // This is a raw List; its element type comes from RecommendTypeToken.
                    List list = gson.fromJson(jsonArray.toString(),
                            new RecommendTypeToken(this).getType());
                    // Parsing happens before clearData, so a missing or malformed data array
                    // leaves the old rows in place and only writes a log line.
                    adapter.clearData();
                    adapter.addData(list);

                } catch (Exception e) {
                    Logger.e(e.toString());
                }
                break;

            // MainActivity starts whatever the response holds. Like skip, this branch calls
            // finish().
            case EventCodeAddFriendBatch:
                hideLoading();
                Bundle bundle = new Bundle();
                // This key gets value 1 here, while LoginActivity passes 0.
                bundle.putInt("from_login_or_register", 1);
                AppUtils.launchWithBundle(this, MainActivity.class, bundle);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void refreshData() {
        super.refreshData();
    }

}
