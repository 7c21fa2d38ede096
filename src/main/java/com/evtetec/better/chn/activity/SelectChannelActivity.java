/*
 * Lets the user pick a channel from a list grouped by channel group. initRecyclerView sets the
 * adapter over the channelItems list, adds a c_2 decoration built from the adapter, installs the
 * refresh, load-more and click listeners, then requests the groups. handleResponse rebuilds
 * channelItems from the EventCodeSelectChannels reply: for each group it parses the "channels"
 * array and adds one ChannelItem per channel, tagged with the group's "group_name". The adapter is
 * told the whole data set changed once the rebuild ends.
 */
package com.evtetec.better.chn.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.chn.adapter.ChannelSelectAdapter;
import com.evtetec.better.chn.api.ChannelApi;
import com.evtetec.better.chn.model.Channel;
import com.evtetec.better.chn.model.ChannelItem;
import com.evtetec.better.event.EventCode;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.a.c_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//选择渠道页面
public class SelectChannelActivity extends BaseActivity2 {
    /**
     * The list the adapter reads; it is cleared and refilled in place, so the adapter keeps the
     * same reference.
     */
    private List<ChannelItem> channelItems = new ArrayList<>();
    private UltimateRecyclerView recyclerView;
    ChannelSelectAdapter adapter;

    @Override
    protected View createView() {
        setHeaderTitle(R.string.select_channel_title);

        initHeaderLeft();
        initHeaderRight();

        View view = inflateView(R.layout.activity_select_channel, null);

        initRecyclerView(view);

        return view;
    }

    private void initRecyclerView(View view) {
        recyclerView = (UltimateRecyclerView) view.findViewById(R.id.recycler_view);
        adapter = new ChannelSelectAdapter(this, channelItems);

        recyclerView = (UltimateRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);

        c_2 decoration = new c_2(adapter);
        recyclerView.a(decoration);
        // Set to refreshing while the first request is out.
        recyclerView.setRefreshing(true);

        recyclerView.setDefaultOnRefreshListener(new SelectRefreshListener(this));
        recyclerView.setOnLoadMoreListener(new SelectLoadMoreListener(this));

        adapter.setOnItemClickListener(new SelectItemClickListener(this));

        loadChannels();
    }

    public void loadChannels() {
        // Fetches all groups in one call; no page is sent.
        ChannelApi.getInstance((Context) this).getChannelGroups(this);
    }

    @Override
    protected void handleResponse(EventCode actionName, JSONObject data) {
        switch (actionName) {
            case EventCodeSelectChannels:
                try {
                    // Cleared first; a JSON error partway leaves only the groups parsed before it
                    // and skips the notify call.
                    channelItems.clear();

                    Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

                    JSONArray jsonArray = data.getJSONArray("data");
                    // An empty "data" array leaves the list empty.
                    if(jsonArray.length()>0){
                        for(int i=0; i < jsonArray.length(); i ++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            List<Channel> channels = gson.fromJson(jsonObject.getJSONArray("channels").toString(), new SelectChannelTypeToken(this).getType());
                            // A group with no channels adds nothing.
                            if (channels.size() > 0) {
                                ChannelItem header = new ChannelItem();
                                // Every item gets sectionPosition 0, so items differ only by
                                // sectionName.
                                header.sectionPosition = 0;
                                header.sectionName = jsonObject.getString("group_name");

                                for (Channel channel : channels) {
                                    ChannelItem content = new ChannelItem(channel);
                                    content.sectionPosition = 0;
                                    // E.g. a group named "Sports" with two channels adds two
                                    // items, each with sectionName "Sports".
                                    content.sectionName = header.sectionName;

                                    channelItems.add(content);
                                }
                            }
                        }
                    }
                    // One notify after the whole rebuild, not one per item.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
