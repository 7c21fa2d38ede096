/*
 * Shows one pending request to join a group, filled from the launching intent's extras, and lets
 * the user open the requester's profile, accept the request or reject it. Accept and reject show a
 * loading indicator and call MessageService with the stored group and member ids. When either
 * EventAddGroupMemberSuccess or EventAddGroupMemberFail arrives, the screen sets RESULT_OK and
 * closes, so a caller waiting for a result gets the same code in both cases.
 */
package com.evtetec.better.msg.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.event.EventCode;
import com.evtetec.better.msg.api.MessageService;
import com.evtetec.better.my.activity.OtherCenterActivity;

import org.json.JSONObject;

/**
 * 入群请求入口
 */

public class AssistantGroupJoinActivity extends BaseActivity2 implements View.OnClickListener{

    /**
     * These are set from the extras in createView, and onClick, acceptJoin and rejectJoin all read
     * them.
     */
    private String groupId;
    private String memberId;

    @Override
    protected View createView() {
        View contentView = inflateView(R.layout.item_recommend_user,null);

        setHeaderTitle(R.string.group_assistant_name);

        // This expects the intent to carry extras, because every value below is read from this
        // bundle.
        Bundle bundle = getIntent().getExtras();
        String userName = bundle.getString("username");
        String reason = bundle.getString("message");
        String iv = bundle.getString("iv");
        groupId = bundle.getString("groupid");
        memberId = bundle.getString("memberid");

        SimpleDraweeView ivHeader = (SimpleDraweeView) contentView.findViewById(R.id.iv_header);
        TextView tvName = (TextView) contentView.findViewById(R.id.tv_name);
        TextView tvMsg = (TextView) contentView.findViewById(R.id.tv_message);
        tvName.setText(userName);
        tvMsg.setText(reason);
        // AppUtils.getImageUri turns the iv extra into an image URI before it is loaded into the
        // avatar view.
        ivHeader.setImageURI(AppUtils.getImageUri(this, iv));

        contentView.findViewById(R.id.ll_header).setOnClickListener(this);
        contentView.findViewById(R.id.tv_accept).setOnClickListener(this);
        contentView.findViewById(R.id.tv_reject).setOnClickListener(this);

        if(getIntent().getBooleanExtra("extra_from_push", false)){
            setBackEnabled(false);
        }

        return contentView;
    }

    protected void acceptJoin(){
        showLoading();
        MessageService.getInstance((Context) this).acceptJoinRequest(groupId, memberId, this);
    }

    protected void rejectJoin(){
        showLoading();
        MessageService.getInstance((Context) this).rejectJoinRequest(groupId, memberId, this);
    }

   /********************事件监听***************************/

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_header:
                // Tapping the header opens the requester's profile page, keyed by other_member_id.
                Bundle bundle = new Bundle();
                bundle.putString("other_member_id", memberId);
                AppUtils.startActivity(this,OtherCenterActivity.class, bundle);
                break;
            case R.id.tv_accept:
                acceptJoin();
                break;
            case R.id.tv_reject:
                rejectJoin();
                break;
        }
    }

    @Override
    protected void onEventReceived(EventCode key, JSONObject args) {
        // Loading is hidden for every event. Any other event key leaves the screen open.
        hideLoading();
        switch (key){
            case EventAddGroupMemberSuccess:
                setResult(RESULT_OK);
                finish();
                break;
            case EventAddGroupMemberFail:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
