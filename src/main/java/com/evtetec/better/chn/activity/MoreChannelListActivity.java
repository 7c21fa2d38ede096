/*
 * Shows every channel in a paged list, asking ChannelApi for 15 channels per page with this
 * activity as the reply callback. createView sets up the header and calls initRecyclerView, which
 * wires the adapter and listeners and sends the first request last, so the list exists before any
 * reply arrives. handleResponse parses the "data" array into Channel objects, clearing the adapter
 * first when the list is refreshing and otherwise appending, then sets the list's state from the
 * page size.
 */
package com.evtetec.better.chn.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.google.gson.Gson;
import com.evtetec.better.R;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.chn.adapter.MoreChannelAdapter;
import com.evtetec.better.chn.api.ChannelApi;
import com.evtetec.better.chn.model.Channel;
import com.evtetec.better.common.utils.Logger;
import com.evtetec.better.event.EventCode;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//所有渠道列表
public class MoreChannelListActivity extends BaseActivity2 {
    private UltimateRecyclerView recyclerView;
    MoreChannelAdapter adapter;

    int page = 1;

    @Override
    protected View createView() {
        setHeaderTitle(R.string.more_channel_title);

        initHeaderLeft();
        initHeaderRight();

        View view = inflateView(R.layout.activity_more_channel, null);

        initRecyclerView(view);

        return view;
    }

    private void initRecyclerView(View view) {
        recyclerView = (UltimateRecyclerView) view.findViewById(R.id.recycler_view);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MoreChannelAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        recyclerView.d();

        View moreView = inflateView(R.layout.item_layout_more, null);
        adapter.setCustomLoadMoreView(moreView);

        recyclerView.setDefaultOnRefreshListener(new MoreChannelRefreshListener(this));

        recyclerView.setOnLoadMoreListener(new MoreChannelLoadMoreListener(this));

        adapter.setOnItemClickListener(new MoreChannelClickListener(this));

        // Called after the adapter is set, because handleResponse writes into it.
        loadChannels();
    }


    final void loadChannels() {
        // Sends the current page; the 15 here has to match the page-size check in handleResponse.
        ChannelApi.getInstance((Context) this).getChannels(15, page, this);
    }

    @Override
    protected void handleResponse(EventCode actionName, JSONObject data) {
        try {
            // Plain Gson with no naming policy, so JSON keys must match the Channel field names
            // exactly.
            Gson gson = new Gson();
            List<Channel> items = gson.fromJson(data.getJSONArray("data").toString(), new MoreChannelTypeToken(this).getType());

            // On refresh the old items are cleared even when the new page is empty, so an empty
            // reply empties the list.
            if (recyclerView.s.isRefreshing()) {
                adapter.clear();
                if(!items.isEmpty()){
                    adapter.addData(items);
                }
            } else {
                if(!items.isEmpty()){
                    adapter.addData(items);
                }
            }

            // A page shorter than 15 is taken as the end: 14 items take the first branch, 15 take
            // the second.
            if (items.size() < 15) {
                recyclerView.g();
            } else {
                recyclerView.d();
            }
        } catch (JSONException e) {
            // A reply without a "data" array is logged and reported with a failure toast.
            Logger.e(e.toString());
            showToast(R.string.common_request_failed);
        }
    }
}
