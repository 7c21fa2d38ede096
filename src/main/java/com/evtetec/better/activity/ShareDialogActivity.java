/*
 * Dialog-style screen that previews shared content and sends it into a one-to-one or group chat
 * through the chat SDK. onCreate reads the share info and chat type from the intent extras, builds
 * the sender and the matching user or group target, and activates that session; onDestroy
 * deactivates the same target. Committing sends the share info as a data message, then the
 * optional comment as a text message, sets RESULT_OK and finishes. Closing or pressing back only
 * records an analytics event.
 */
package com.evtetec.better.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeUser;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity;
import com.evtetec.better.model.ShareInfo;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.SmileyManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

public class ShareDialogActivity extends BaseActivity {
	@ViewInject(R.id.share_title_view)
	private TextView titleView;
	@ViewInject(R.id.share_thumb_btn)
	private SimpleDraweeView imageView;
	@ViewInject(R.id.share_desc_view)
	private TextView descView;
	@ViewInject(R.id.share_comment_input)
	private EditText commentInput;

	private ShareInfo shareInfo;
	private int chatType;
	private String targetId;
	private long groupId;
	private GotyeUser targetUser;
	private GotyeGroup targetGroup;
	private GotyeUser selfUser;

	private void bindShareInfo() {
		titleView.setText(SmileyManager.getInstance().replaceSmileys(
				shareInfo.getTitle()));
		// The thumbnail is requested at the share_thumb_size dimension, in pixels, for both width
		// and height.
		int size = (int) getResources().getDimension(R.dimen.share_thumb_size);
		imageView.setImageURI(Uri.parse(AppUtils.buildThumbnailUrl(false,
				shareInfo.getImgUrl(), size, size)));
		descView.setText(SmileyManager.getInstance().replaceSmileys(
				shareInfo.getDesc()));
	}

	/**
	 * 发送消息
	 */
	private void sendDataMessage(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			GotyeMessage message = null;
			// The text is sent as raw bytes in the platform default charset, with the byte count
			// as the length.
			byte[] data = msg.getBytes();
			if (chatType == 1) {
				message = GotyeMessage.createUserDataMessage(selfUser,
						targetUser, data, data.length);
			} else if (chatType == 2) {
				message = GotyeMessage.createUserDataMessage(selfUser,
						targetGroup, data, data.length);
			}
			int code = GotyeAPI.getInstance().sendMessage(message);
			// Only a -1 send code shows an error toast; other codes pass silently.
			if (code == -1) {
				showToast(R.string.send_message_error);
			}
		}
	}

	private void sendTextMessage(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			// 创建一个文本消息实例 参数2为消息接收者，可以是个人也可以是群组
			GotyeMessage msg1 = null;
			if (chatType == 1) {
				msg1 = GotyeMessage.createTextMessage(selfUser, targetUser, msg);
			} else if (chatType == 2) {
				msg1 = GotyeMessage.createTextMessage(selfUser, targetGroup,
						msg);
			}
			GotyeAPI.getInstance().sendMessage(msg1);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		MobclickAgent.onEvent(this, "inner_share_dlg_cancel");
	}

	@OnClick({ R.id.share_close_btn, R.id.share_commit_btn })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_close_btn:
			finish();
			MobclickAgent.onEvent(this, "inner_share_dlg_cancel");
			break;
		case R.id.share_commit_btn:
			sendDataMessage(shareInfo.toJson().toString());
			// A whitespace-only comment is not sent, but a non-blank comment is sent untrimmed.
			if (commentInput.getText().toString().trim().length() > 0) {
				sendTextMessage(commentInput.getText().toString());
			}
			setResult(RESULT_OK);
			finish();
			MobclickAgent.onEvent(this, "inner_share_dlg_ok");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		ViewUtils.inject(this);
		Bundle extras = getIntent().getExtras();
		shareInfo = extras.getParcelable("info");
		bindShareInfo();

		// chatType picks the extra that holds the target id: other_member_id for 1, group_id for
		// 2.
		chatType = extras.getInt("chatType");
		// The own member id and the other member's id both pass through addGroupPrefix before
		// becoming chat users.
		selfUser = new GotyeUser(
				AppUtils.addGroupPrefix(UserSession.getMemberId()));
		if (chatType == 1) {
			targetId = extras.getString("other_member_id");
			targetUser = new GotyeUser(
					AppUtils.addGroupPrefix(targetId));
			GotyeAPI.getInstance().activeSession(targetUser);
		} else if (chatType == 2) {
			targetId = extras.getString("group_id");
			// The group_id extra has to be numeric text, since it is parsed as a long.
			groupId = Long.parseLong(targetId);
			targetGroup = new GotyeGroup(groupId);
			GotyeAPI.getInstance().activeSession(targetGroup);
		}
	}

	@Override
	protected void onDestroy() {
		// The same chatType branch as in onCreate chooses which session to deactivate.
		if (chatType == 1) {
			GotyeAPI.getInstance().deactiveSession(targetUser);
		} else if (chatType == 2) {
			GotyeAPI.getInstance().deactiveSession(targetGroup);
		}
		super.onDestroy();
	}
}
