/*
 * Shows one request to join a group, filled from the launching intent's extras, and lets the user
 * accept it, refuse it or open the requester's profile. createContentView stores groupId and
 * memberId from the extras, and the agree and refuse requests later send them. When the success or
 * failure event comes back, handleEvent sets RESULT_OK and closes the screen, so a caller that
 * started this screen for a result receives RESULT_OK in both cases.
 */
package com.evtetec.better.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.api.AssistantRequest;
import com.evtetec.better.api.EventType;
import com.evtetec.better.utils.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * 加群确认
 */
public class AssistantGroupJoinActivity extends BaseActivity2 implements View.OnClickListener {
	
	private ImageView avatarView;
	private String groupId;
	private String memberId;
	
	@Override
	protected View createContentView() {
		View root = inflate(R.layout.assistant_group_join, null);
		setTitleText(R.string.assistant_group);
		Bundle extras = null;
		extras = new Bundle();
		// Requires the launching intent to carry extras; the empty Bundle built just above is
		// replaced by them before any value is read.
		extras = getIntent().getExtras();
		String username = extras.getString("username");
		String message = extras.getString("message");
		String iv = extras.getString("iv");
		groupId = extras.getString("groupid");
		memberId = extras.getString("memberid");
		avatarView = (ImageView) root.findViewById(R.id.iv_img);
		((TextView)root.findViewById(R.id.tv_username)).setText(username);
		((TextView)root.findViewById(R.id.tv_message)).setText(message);
		// The iv extra is the image location that the image loader shows in the avatar view.
		ImageLoader.getInstance().displayImage(iv, avatarView);
		RelativeLayout relativeLayout = (RelativeLayout) root.findViewById(R.id.rl);
		relativeLayout.setOnClickListener(this);
		TextView btnRefuse = (TextView) root.findViewById(R.id.btn_unagree);
		btnRefuse.setOnClickListener(this);
		TextView btnAgree = (TextView) root.findViewById(R.id.btn_agree);
		btnAgree.setOnClickListener(this);
		return root;
	}
	
	@Override
	protected void handleEvent(EventType eventType, JSONObject data) {
		// Runs for every event, which ends the loading shown by agreeRequest or disagreeRequest.
		hideLoading();
		switch(eventType) {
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
	
	/**
	 * Both requests pass groupId first and memberId second, both taken from the extras, and their
	 * outcome reaches handleEvent.
	 */
	protected void disagreeRequest() {
		showLoading();
		AssistantRequest.getInstance(AssistantGroupJoinActivity.this).refuseJoinGroup(groupId, memberId, AssistantGroupJoinActivity.this);
	}
	
	protected void agreeRequest() {
		showLoading();
		AssistantRequest.getInstance(AssistantGroupJoinActivity.this).agreeJoinGroup(groupId, memberId, AssistantGroupJoinActivity.this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.rl:
			// Tapping the requester row opens that member's profile, with the id passed under the
			// key other_member_id.
			Bundle extras = new Bundle();
			extras.putString("other_member_id", memberId);
			AppUtils.startActivity(this, OtherCenterActivity.class, extras);
		break;
		case R.id.btn_unagree:
			disagreeRequest();
		break;
		case R.id.btn_agree:
			agreeRequest();
		break;
		}
	}

}
