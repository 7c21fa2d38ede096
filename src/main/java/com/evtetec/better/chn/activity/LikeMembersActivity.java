/*
 * Lists the members who liked an article, whose id arrives in the "article_detail_id" Intent
 * extra, in pages of 15. onCreate sends the first request for page 1, and createView builds the
 * recycler list on the likeMembers list. Replies come back through handleResponse, which replaces
 * the list after a refresh or appends to it otherwise, then decides from the page size whether
 * more pages may follow. onLoadFinished ends any refresh still running, hides the loading view and
 * shows the tip view when the list is still empty.
 */
package com.evtetec.better.chn.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.chn.adapter.LikeMembersAdapter;
import com.evtetec.better.chn.api.ChannelApi;
import com.evtetec.better.chn.model.LikeMembers;
import com.evtetec.better.common.utils.Logger;
import com.evtetec.better.common.widget.ViewLoading;
import com.evtetec.better.common.widget.ViewTip;
import com.evtetec.better.event.EventCode;
import com.evtetec.better.my.api.FriendApi;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeMembersActivity extends BaseActivity2  {
    private String articleDetailId;
    /**
     * The same list object is handed to the adapter in createView.
     */
    private List<LikeMembers> likeMembers = new ArrayList<>();
    private UltimateRecyclerView recyclerView;
    LikeMembersAdapter adapter;
    private ViewTip tipView;
    private ViewLoading loadingView;

    /**
     * 1-based page number sent with each request; nothing in this class changes it.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        articleDetailId = getIntent().getStringExtra("article_detail_id");
        loadLikeMembers();
    }

    final void loadLikeMembers() {
        // Asks for 15 members of the current page; this 15 has to match the page-size check in
        // handleResponse, or a full page would be taken as the last one.
        ChannelApi.getInstance((Context) this).getLikeMembers(articleDetailId, 15, page, this);
    }

    public void followUser(String userId){
        // The reply to this request also arrives through handleResponse, which acts only on
        // EventCodeGetLikeMembers.
        FriendApi.getInstance((Context) this).follow(1, userId, this);
    }

    @Override
    protected View createView() {
        setHeaderTitle(R.string.like_members_title);

        initHeaderLeft();
        initHeaderRight();

        View view = inflateView(R.layout.activity_like_members, null);

        tipView = (ViewTip) view.findViewById(R.id.tip_view);

        loadingView = (ViewLoading) view.findViewById(R.id.loading_view);
        // Stays visible until handleResponse or onLoadFinished hides it.
        loadingView.show();

        recyclerView = (UltimateRecyclerView) view.findViewById(R.id.members_recycler_view);

        adapter = new LikeMembersAdapter(this, likeMembers);
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        recyclerView.d();
        // Starting in the refreshing state makes handleResponse treat the first reply as a refresh
        // that replaces the list.
        recyclerView.setRefreshing(true);

        View moreView = LayoutInflater.from(this).inflate(R.layout.item_layout_more, null);
        adapter.setCustomLoadMoreView(moreView);

        recyclerView.setDefaultOnRefreshListener(new LikeMembersRefreshListener(this));

        recyclerView.setOnLoadMoreListener(new LikeMembersLoadMoreListener(this));

        adapter.setOnItemClickListener(new LikeMembersClickListener(this));

        return view;
    }

    @Override
    protected void handleResponse(EventCode actionName, JSONObject data) {
        // Dismissed for every reply, before the event code is checked.
        dismissLoadingDialog();

        if (actionName == EventCode.EventCodeGetLikeMembers) {
            try {
                // This naming policy maps underscored JSON keys onto camel-case fields, e.g. a key
                // "nick_name" would fill a field nickName.
                Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                List<LikeMembers> items = gson.fromJson(data.getJSONArray("data").toString(), new LikeMembersTypeToken(this).getType());

                // A refresh replaces the list even with an empty page; a load-more appends only
                // when the page has items.
                if (recyclerView.s.isRefreshing()) {
                    recyclerView.setRefreshing(false);
                    adapter.clear();
                    adapter.addData(items);
                } else {
                    if (!items.isEmpty()) {
                        adapter.addData(items);
                    }
                }
                // A page shorter than 15 counts as the last: 7 items take the first branch,
                // exactly 15 take the second.
                if (items.size() < 15) {
                    recyclerView.g();
                } else {
                    recyclerView.d();
                }

                loadingView.hide();
            } catch (JSONException e) {
                Logger.e(e.toString());
                showToast(R.string.common_request_failed);
            }
        }
    }

    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        if (recyclerView.s.isRefreshing()) {
            recyclerView.setRefreshing(false);
        } else {
            recyclerView.g();
        }
        loadingView.hide();

        // The tip appears only when no member has ever been added to the adapter.
        if (adapter.getAdapterItemCount() == 0) {
            tipView.show();
        }
    }

}
