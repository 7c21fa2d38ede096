/*
 * Lists group assistant messages in pages of 15 with category 3, the same way the other assistant
 * screens do. It also resets to page 1 and reloads the whole list in refreshing mode in two cases:
 * on EventAddGroupMemberSuccess, and when a child activity started with request code 15 returns
 * RESULT_OK. Back and the header's left button go to tab 3 of the main screen.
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
import com.evtetec.better.msg.adapter.GroupMessageAdapter;
import com.evtetec.better.msg.api.MessageService;
import com.evtetec.better.msg.model.AssistantGroupMessage;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群助手入口
 */

public class AssistantGroupActivity extends BaseActivity2 {
    private UltimateRecyclerView recyclerView;
    private GroupMessageAdapter adapter;

    int page = 1;
    private List<AssistantGroupMessage> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initHeader();

        initBody();

        loadMessages();
    }

    @Override
    protected View createView() {
        setHeaderTitle(R.string.group_assistant_name);
        View contentView = inflateView(R.layout.message_assistant,null);
        recyclerView = (UltimateRecyclerView) contentView.findViewById(R.id.ptrlv_friend_list);
        adapter = new GroupMessageAdapter(this,messages);
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        recyclerView.d();
        // The initial refreshing state makes the first reply clear the adapter and then fill it.
        recyclerView.setRefreshing(true);

        //添加一个空的footView
        View mHeaderView = LayoutInflater.from(this).inflate(R.layout.item_message_emptyview, null);
        adapter.setFooterView(mHeaderView);

        recyclerView.setDefaultOnRefreshListener(new GroupRefreshListener(this));
        recyclerView.setOnLoadMoreListener(new GroupLoadMoreListener(this));

        if(getIntent().getBooleanExtra("extra_from_push", false)){
            setBackEnabled(false);
        }

        return contentView;
    }

    @Override
    public void onBackPressed() {
        backToMainTab();
    }

    @Override
    protected void onLeftClick(View view) {
        backToMainTab();
    }

    private void backToMainTab(){
        Bundle extras = new Bundle();
        extras.putInt("extra_tab", 3);
        AppUtils.startActivityWithFlags(this, MainActivity.class,extras,Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        finish();
    }

    protected void loadMessages(){
        // Asks for 15 items, category 3, at the current page. Results arrive in onEventReceived.
        MessageService.getInstance((Context) this).getAssistantMessages(15,3,page,this);
    }

    /**
     * Passes groupId and memberId to MessageService.rejectJoinRequest, with this activity as the
     * callback for the outcome.
     */
    public void requestJoinGroup(String groupId,String memberId){
        MessageService.getInstance((Context) this).rejectJoinRequest(groupId, memberId, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK){
            switch (requestCode){
                // Request code 15 with RESULT_OK triggers a full reload. The page goes back to 1,
                // and refreshing is turned on so the reply replaces the list instead of appending
                // to it.
                case 15:
                    //重新加载消息
                    showLoading();
                    page = 1;
                    recyclerView.setRefreshing(true);
                    loadMessages();
                    break;
            }
        }
        // super is called for every result, whether it was handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }


   /********************事件监听***************************/

    @Override
    protected void onEventReceived(EventCode key, JSONObject args) {
        // hideLoading runs for every event, before the key is checked.
        hideLoading();

        //添加新成员
        if(key == EventCode.EventAddGroupMemberSuccess){
            showLoading();
            page = 1;
            recyclerView.setRefreshing(true);
            loadMessages();
        }

        if(key == EventCode.EventCodeGetGroupAssistantMsg){
            try {
                List<AssistantGroupMessage> messages = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                        .create().fromJson(
                        args.getJSONArray("data").toString(),
                        new GroupListType(this).getType());

                // While refreshing, the reply replaces the list. Otherwise non-empty results are
                // appended as the next page.
                if(recyclerView.s.isRefreshing()){
                    recyclerView.setRefreshing(false);
                    adapter.clear();
                    adapter.addAll(messages);
                }else{
                    if(!messages.isEmpty()){
                        adapter.addAll(messages);
                    }
                }
                // A page smaller than the 15 requested, for example 7 items, calls g(); exactly 15
                // calls d().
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
