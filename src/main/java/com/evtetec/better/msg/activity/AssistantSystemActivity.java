/*
 * Lists system assistant messages in pages of 15 with category 1, using the same refresh-or-append
 * flow as the other assistant screens. An item can also ask to open a group through
 * checkIfAddGroup. That method saves the group id, user name and avatar and asks GroupApi for the
 * user's membership flag. When EventCheckIfAddGroup arrives, the flag and the saved values go to
 * AppUtils.openGroupByMemberFlag. Back and the header's left button go to tab 3 of the main
 * screen.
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
import com.evtetec.better.discover.group.api.GroupApi;
import com.evtetec.better.event.EventCode;
import com.evtetec.better.msg.adapter.SystemMessageAdapter;
import com.evtetec.better.msg.api.MessageService;
import com.evtetec.better.msg.model.AssistantSystemMessage;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统助手入口
 */

public class AssistantSystemActivity extends BaseActivity2{
    private UltimateRecyclerView recyclerView;
    private SystemMessageAdapter adapter;
    /**
     * checkIfAddGroup saves these, and they are read when the membership reply arrives. If two
     * checks overlap, only the latest values are used.
     */
    private String groupId,userName,avatar;

    int page = 1;
    private List<AssistantSystemMessage> messages = new ArrayList<AssistantSystemMessage>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initHeader();

        initBody();

        loadMessages();
    }

    @Override
    protected View createView() {
        setHeaderTitle(R.string.system_assistant_name);
        View contentView = inflateView(R.layout.message_assistant,null);
        recyclerView = (UltimateRecyclerView) contentView.findViewById(R.id.ptrlv_friend_list);
        recyclerView = (UltimateRecyclerView) contentView.findViewById(R.id.ptrlv_friend_list);
        adapter = new SystemMessageAdapter(this,messages);
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        recyclerView.d();
        // Starting in the refreshing state makes the first reply replace the adapter contents.
        recyclerView.setRefreshing(true);

        //添加一个空的footView
        View mHeaderView = LayoutInflater.from(this).inflate(R.layout.item_message_emptyview, null);
        adapter.setFooterView(mHeaderView);
        recyclerView.setDefaultOnRefreshListener(new SystemRefreshListener(this));
        recyclerView.setOnLoadMoreListener(new SystemLoadMoreListener(this));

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
        // CLEAR_TOP plus SINGLE_TOP brings back an existing MainActivity instead of stacking a new
        // one, and extra_tab 3 picks the tab. This screen then finishes.
        AppUtils.startActivityWithFlags(this, MainActivity.class,extras, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        finish();
    }

    protected void loadMessages(){
        // Asks for 15 items, category 1, at the current page. The reply is handled in
        // onEventReceived under EventCodeGetSysAssistantMsg.
        MessageService.getInstance((Context) this).getAssistantMessages(15,1,page,this);
    }

    //查看小组并跳转
    public void checkIfAddGroup(String groupId,String userName,String avatar){
        this.groupId = groupId;
        this.avatar = avatar;
        this.userName = userName;
        // The loading indicator shown here is hidden in the EventCheckIfAddGroup branch.
        showLoading();
        GroupApi.getInstance((Context) this).checkMemberFlag(this,groupId);
    }

   /********************事件监听***************************/

    @Override
    protected void onEventReceived(EventCode key, JSONObject args) {
        if(key == EventCode.EventCodeGetSysAssistantMsg){
            hideLoading();
            try {
                List<AssistantSystemMessage> messages = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                        .create().fromJson(
                        args.getJSONArray("data").toString(),
                        new SystemListType(this).getType());

                // During a refresh the list is replaced. Otherwise a non-empty page is appended
                // and an empty one is ignored.
                if(recyclerView.s.isRefreshing()){
                    recyclerView.setRefreshing(false);
                    adapter.clear();
                    adapter.addAll(messages);
                }else{
                    if(!messages.isEmpty()){
                        adapter.addAll(messages);
                    }
                }
                // The count is compared with the page size of 15. For example, 12 items calls g(),
                // and 15 calls d().
                if(messages.size()<15)
                    recyclerView.g();
                else{
                    recyclerView.d();
                }
            }catch (JSONException e){
                Logger.error(e.toString());
                showToast(R.string.str_get_data_fail);
            }
        }else if(key == EventCode.EventCheckIfAddGroup){
            hideLoading();
            try{
                // The data field is read in string form and parsed into a JSONObject so that
                // member_flag can be read. That flag decides how openGroupByMemberFlag opens the
                // group.
                JSONObject data = new JSONObject(args.getString("data"));
                int member_flag = data.getInt("member_flag");
                AppUtils.openGroupByMemberFlag(this,member_flag,groupId,userName,avatar);
            }
            catch (Exception e){
                Logger.error(e.getMessage());
            }
        }
    }
}
