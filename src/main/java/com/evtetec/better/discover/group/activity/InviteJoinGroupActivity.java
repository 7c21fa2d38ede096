/*
 * Shows a group's name, description and members to an invited user, with one button that either
 * joins the group or, once the user has a role, shares it. createContentView builds the views,
 * reads the group id and requests the group detail. handleResponse then fills the fields and sets
 * the button label from role. It either hands off to GroupDetailActivity or shows the member grid,
 * depending on the group status. Joining posts addGroupMember, whose reply either shows a limit
 * dialog or fetches the detail again, so the button and grid update through the same path. When
 * opened from a push, leaving brings up MainActivity before finishing.
 */
package com.evtetec.better.discover.group.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evtetec.better.MainActivity;
import com.evtetec.better.R;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.common.event.ConversationEvent;
import com.evtetec.better.common.event.ConversationEventType;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.ShareHelper;
import com.evtetec.better.config.ApiConfig;
import com.evtetec.better.config.EventCode;
import com.evtetec.better.discover.group.adapter.GroupMemberAdapter;
import com.evtetec.better.discover.group.api.GroupApi;
import com.evtetec.better.discover.group.model.GroupInfo;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteJoinGroupActivity extends BaseActivity2 implements OnClickListener {
    private View contentView;

    private GridView gridView;

    private GroupMemberAdapter adapter;

    private Button joinButton;

    String groupId;

    private TextView hintView;

    // a group is full once its member count reaches this
    private int maxMembers=5;

    private TextView groupNameView;

    private TextView descView;
    String groupName = "";
    /**
     * Empty until a detail reply carries a non-null role; while empty the button joins the group,
     * otherwise it shares it.
     */
    private String role = "";
    /**
     * gdesc, picUrl and imGroupId are only overwritten by non-empty values from a detail reply, so
     * an earlier value survives a later empty one.
     */
    private String gdesc = "";
    private String picUrl = "";
    String imGroupId;
    private String desc;

    @Override
    protected View createContentView() {
        setHeaderTitle(R.string.group_announce);
        setupHeaderRight();
        setupHeaderLeft();
        contentView = inflateView(R.layout.activity_invite_join_group, null);
        initViews(contentView);
        fetchGroupDetail();
        // Swipe-back is disabled when launched from a push, leaving the back key and
        // onViewClicked, which both go through exitActivity.
        if (getIntent().getBooleanExtra("extra_from_push", false)) {
            setSwipeBackEnable(false);
        }
        return contentView;
    }

    private void initViews(View view) {

        joinButton = (Button) view.findViewById(R.id.join_group);
        joinButton.setOnClickListener(this);
        adapter = new GroupMemberAdapter(this);
        gridView = (GridView) view.findViewById(R.id.group_recommend_gv);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnTouchListener(new OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming ACTION_MOVE keeps the grid from scrolling while down and up events
                // still reach it, so the member grid stays fixed.
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        
        groupId = getIntent().getStringExtra("group_id");
        hintView = (TextView) view.findViewById(R.id.invite_group_hint_tv);
        groupNameView = (TextView) view.findViewById(R.id.group_name_tv);
        descView = (TextView) view.findViewById(R.id.group_desc_tv);
    }

    @Override
    public void onBackPressed() {
        exitActivity();
    }

    @Override
    protected void onViewClicked(View v) {
        // Clicks the base activity passes to onViewClicked leave the screen the same way as the
        // back key.
        exitActivity();
    }

    private void exitActivity() {
        if (getIntent().getBooleanExtra("extra_from_push", false)) {
            Bundle bundle = new Bundle();
            bundle.putInt("extra_tab", 0);
            // From a push, MainActivity is brought up with extra_tab 0; CLEAR_TOP with SINGLE_TOP
            // reuses an existing instance and removes the activities above it.
            AppUtils.startActivityWithFlags(this, MainActivity.class, bundle,
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        finish();
    }

    public void fetchGroupDetail() {
        GroupApi.getInstance(this).getGroupDetail(this, groupId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.join_group:
                // With no role the click joins; with a role it shares the group using picUrl,
                // groupName and the shown description.
                if(AppUtils.isEmpty(role)){
                    joinGroup(groupId);
                }else{
                    desc = descView.getText().toString();
                    // Example: a 75-character description is cut to its first 60 characters; 60 or
                    // fewer pass unchanged.
                    if(desc.length()>60){
                       desc= desc.substring(0, 60);
                    }
                    // The link is ApiConfig.GROUP_SHARE_URL with groupId filled in by
                    // String.format.
                    ShareHelper.share(this, picUrl, groupName, String.format(ApiConfig.GROUP_SHARE_URL, groupId), true, desc,
                            groupId,2);
                }
                break;
            default:
                break;
        }
    }

    public void joinGroup(String id) {
        showLoading();
        GroupApi.getInstance(this).addGroupMember(this, id);
    }

    @Override
    protected void handleResponse(EventCode code, JSONObject response) {
        hideLoading();
        switch (code) {
            case EventAddGroupMember:
                try {
                    // Only a count exactly equal to maxMembers shows the limit dialog, which names
                    // the group from the last detail reply; any other count refetches the detail
                    // so the button label and grid update.
                    if(response.getJSONObject("data").getInt("count")==maxMembers){
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.prompt)
                                .setMessage(String.format(getResources().getString(R.string.exceed_group_num_limit), groupName))
                                .setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {

                                    // Left empty, so the button only closes the dialog.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).create().show();
                    }else{
                        fetchGroupDetail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case EventGetGroupDetail:
                if (response.has("data") && !response.isNull("data")) {
                    try {
                        Gson gson = new GsonBuilder().setFieldNamingPolicy(
                                FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                        JSONObject json = response.getJSONObject("data");
                        // role keeps its earlier value when the reply lacks it or holds null.
                        if (json.has("role") && !json.isNull("role")) {
                            role = json.getString("role");
                            
                        }
                        if(AppUtils.isEmpty(role)){
                            joinButton.setText(R.string.join_group);
                        }else{
                            joinButton.setText(R.string.im);
                            // Runs on each detail reply for a user with a role, so every refetch
                            // builds another UPDATE ConversationEvent for groupId.
                            EventBus.a().c(new ConversationEvent(ConversationEventType.UPDATE, groupId));
                        }

                        GroupInfo info = gson.fromJson(json.getJSONObject("group_info").toString(),
                                new TypeToken<GroupInfo>() {
                                }.getType());
                        if(!AppUtils.isEmpty(info.getPic())){
                            picUrl = info.getPic();
                        }
                        groupName = info.getName();
                        groupNameView.setText(groupName);
                        
                        if(!AppUtils.isEmpty(info.getGdesc())){
                            gdesc = info.getGdesc();
                        }
                        descView.setText(gdesc);

                        if(!AppUtils.isEmpty(info.getImGroupId())){
                            imGroupId = info.getImGroupId();
                        }
                        
                        // Status 2 opens GroupDetailActivity with the name, id and push flag, then
                        // finishes this screen; the status 1 block below is then skipped since the
                        // values differ.
                        if(info.getStatus() == 2){
                            Bundle bundle= new Bundle();
                            bundle.putString("name", groupName);
                            bundle.putString("group_id", groupId);
                            bundle.putBoolean("extra_from_push", getIntent().getBooleanExtra("extra_from_push", false));
                            AppUtils.startActivity(InviteJoinGroupActivity.this, GroupDetailActivity.class, bundle);
                            finish();
                        }
                        
                        // Only status 1 fills the grid; the hint shows maxMembers minus the member
                        // count, e.g. 3 members with maxMembers 5 gives 2.
                        if (info.getStatus() == 1) {
                            List users = gson.fromJson(
                                    json.getJSONArray("member_list").toString(),
                                    new GroupMemberListType(this).getType());
                            // An empty member_list leaves the grid and hint as they were.
                            if (users.size() > 0) {
                                adapter.clearItems();
                                adapter.addItems(users);
                                gridView.setAdapter(adapter);
                                hintView.setText(getString(R.string.invite_group_hint,maxMembers-users.size()));
                            }
                        }
                    } catch (JSONException e) {
                        // A missing key or bad JSON is logged; fields set before the failure keep
                        // their new values.
                        e.printStackTrace();
                    }
                }

                break;
            default:
                break;
        }

    }
}
