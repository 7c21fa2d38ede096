/*
 * Shows the channel assistant's messages in a pull-to-refresh recycler view. onCreate sets up the
 * header and body and then requests the first page. The reply comes back asynchronously to
 * onEventReceived as EventCodeGetChannelAssistantMsg, which parses the JSON array and either
 * replaces the list (during a refresh) or appends to it. Back and the header's left button both
 * return to tab 3 of the main screen rather than to the previous activity.
 */
package com.evtetec.better.msg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.evtetec.better.MainActivity;
import com.evtetec.better.R;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.Logger;
import com.evtetec.better.event.EventCode;
import com.evtetec.better.msg.adapter.ChannelMessageAdapter;
import com.evtetec.better.msg.api.MessageService;
import com.evtetec.better.msg.model.AssistantChannelMessage;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道助手页Activity
 * 
 */

public class AssistantChannelActivity extends BaseActivity2 {
    private UltimateRecyclerView recyclerView;
    private ChannelMessageAdapter adapter;

    int page = 1;
    /**
     * The backing list is handed to the adapter when the adapter is built.
     */
    private List<AssistantChannelMessage> messages = new ArrayList<AssistantChannelMessage>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initHeader();

        initBody();

        loadMessages();
    }

    @Override
    protected View createView() {
        setHeaderTitle(R.string.channel_assistant_name);
        View contentView = inflateView(R.layout.message_assistant,null);
        recyclerView = (UltimateRecyclerView) contentView.findViewById(R.id.ptrlv_friend_list);
        adapter = new ChannelMessageAdapter(this,messages);

        recyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        recyclerView.d();
        // The view starts in the refreshing state, so the first reply counts as a refresh: the
        // adapter is cleared before the items are added.
        recyclerView.setRefreshing(true);

        //添加一个空的footView
        View mHeaderView = LayoutInflater.from(this).inflate(R.layout.item_message_emptyview, null);
        adapter.setFooterView(mHeaderView);

        recyclerView.setDefaultOnRefreshListener(new ChannelRefreshListener(this));
        recyclerView.setOnLoadMoreListener(new ChannelLoadMoreListener(this));

        if(getIntent().getBooleanExtra("extra_from_push", false)){
            setBackEnabled(false);
        }

        return contentView;
    }

    @Override
    protected void onLeftClick(View view) {
        backToMainTab();
    }

    @Override
    public void onBackPressed() {
        backToMainTab();
    }

    private void backToMainTab(){
        Bundle extras = new Bundle();
        extras.putInt("extra_tab", 3);
        // CLEAR_TOP together with SINGLE_TOP brings back an existing MainActivity and drops the
        // activities above it, instead of stacking a new one. extra_tab 3 selects the tab.
        AppUtils.startActivityWithFlags(this, MainActivity.class,extras,Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        finish();
    }

    protected void loadMessages(){
        // Requests 15 items of category 2 for the current page. The system and group screens pass
        // 1 and 3. This activity is the callback.
        MessageService.getInstance((Context) this).getAssistantMessages(15,2,page,this);
    }

   /********************事件监听***************************/

    @Override
    protected void onEventReceived(EventCode key, JSONObject args) {
        if(key == EventCode.EventCodeGetChannelAssistantMsg){
            hideLoading();
            try {
                List<AssistantChannelMessage> messages = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                        .create().fromJson(
                        args.getJSONArray("data").toString(),
                        new ChannelListType(this).getType());

                // A reply that arrives while refreshing replaces the whole list. Otherwise it is a
                // further page appended at the end, and an empty page changes nothing.
                if(recyclerView.s.isRefreshing()){
                    recyclerView.setRefreshing(false);
                    adapter.clear();
                    adapter.addAll(messages);
                }else{
                    if(!messages.isEmpty()){
                        adapter.addAll(messages);
                    }
                }
                // 15 is the page size requested in loadMessages. A short page, for example 9
                // items, calls g(); a full page of 15 calls d().
                if(messages.size()<15)
                    recyclerView.g();
                else{
                    recyclerView.d();
                }
            }catch (JSONException e){
                Logger.error(e.toString());
                showToast(R.string.str_get_data_fail);
            }
        }
    }

}
