/*
 * Shows one group join request built from intent extras: the name, the message, the avatar URI,
 * and the group and member ids. From here the user can open the member's profile, accept or
 * refuse. Accept and refuse show loading and send the matching AssistantRequest call.
 * handleResponse then sets RESULT_OK and finishes on either the success or the fail event.
 */
package com.evtetec.better.activity.msg;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.activity.user.OtherCenterActivity;
import com.evtetec.better.channel.AssistantRequest;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.utils.AppUtils;

import org.json.JSONObject;

public class AssistantGroupJoinActivity extends BaseActivity2 implements View.OnClickListener{

	private SimpleDraweeView avatarView;
	private String groupId;
	private String memberId;

	@Override
	protected View createContentView() {
		View v = inflateView(R.layout.assistant_group_join_msg, null);
		setTitleText(R.string.group_assistant);
		Bundle bundle = new Bundle();
		// Requires the starting intent to carry extras, and iv must be non-null for Uri.parse.
		// groupid and memberid are kept in fields for the accept, refuse and profile actions.
		bundle = getIntent().getExtras();
		String name = bundle.getString("username");
		String msg = bundle.getString("message");
		String iv = bundle.getString("iv");
		groupId = bundle.getString("groupid");
		memberId = bundle.getString("memberid");
		avatarView = (SimpleDraweeView)v.findViewById(R.id.avatar);
		((TextView)v.findViewById(R.id.targetname)).setText(name);
		((TextView)v.findViewById(R.id.join_desc)).setText(msg);
		avatarView.setImageURI(Uri.parse(iv));
		v.findViewById(R.id.avatar_container).setOnClickListener(this);
		v.findViewById(R.id.accept).setOnClickListener(this);
		v.findViewById(R.id.refuse).setOnClickListener(this);
		return v;
	}

	@Override
	protected void handleResponse(EventCode event, JSONObject json) {
		// Loading is dismissed for every event, including ones this screen ignores.
		dismissLoading();
		switch (event) {
		// Both outcomes return RESULT_OK and close the screen, so a caller waiting for a result
		// reloads however the request ended.
		case EventAddGroupMemberSuccess:
			setResult(RESULT_OK);
			finish();
			break;
		case EventAddGroupMemberFail:
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}
	protected void acceptMember(){
		showLoading();
		AssistantRequest.getInstance(this).addGroupMemberSuccess(groupId, memberId, this);
	}
	protected void rejectMember(){
		showLoading();
		AssistantRequest.getInstance(this).addGroupMemberFail(groupId, memberId, this);
	}
	/**
	 * Avatar opens the member's profile. Accept and refuse show loading until handleResponse closes
	 * the screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.avatar_container:
			Bundle bundle = new Bundle();
			bundle.putString("other_member_id", memberId);
			AppUtils.startActivityWithBundle(this, OtherCenterActivity.class, bundle);
			break;
		case R.id.accept:
			acceptMember();
			break;
		case R.id.refuse:
			rejectMember();
			break;

		default:
			break;
		}
	}
	
}
