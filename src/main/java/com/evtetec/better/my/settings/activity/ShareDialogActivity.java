/*
 * Shows a dialog-style screen that previews a shared item (title, thumbnail, description) passed
 * in as the "info" parcelable and, on send, posts it to an IM conversation through the TIM SDK.
 * onCreate fills the views first and then resolves the target conversation from the "chatType"
 * extra: 1 opens a one-to-one conversation for the other member's IM identifier, and 2 opens a
 * group conversation by IM group id. The send button posts the share as a custom message and, if
 * the user typed a note, a second text message, then returns RESULT_OK. Cancel and back both log
 * an analytics event and close.
 */
package com.evtetec.better.my.settings.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;
import com.evtetec.better.base.activity.BaseActivity;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.TextFormatter;
import com.evtetec.better.my.settings.model.ShareInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.umeng.analytics.MobclickAgent;

public class ShareDialogActivity extends BaseActivity {

	@ViewInject(R.id.title)
	private TextView titleView;

	@ViewInject(R.id.share_photo)
	private SimpleDraweeView imageView;

	@ViewInject(R.id.share_desc_text)
	private TextView descView;

	@ViewInject(R.id.message)
	private EditText messageEdit;

	private ShareInfo shareInfo;

	/**
	 * Read from the "chatType" extra, and -1 when that extra is absent; only the values 1 and 2
	 * select a conversation in onCreate.
	 */
	private int chatType;
	/**
	 * The target of both sends; it is set once in onCreate and used by sendCustomMessage and
	 * sendTextMessage.
	 */
	private TIMConversation conversation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_dialog);
		ViewUtils.inject(this);

		Bundle b = getIntent().getExtras();
		shareInfo = b.getParcelable("info");
		populateViews();

		chatType = getIntent().getIntExtra("chatType", -1);
		if (chatType == 1) {
			conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C,
					AppUtils.toImIdentifier(b.getString("other_member_id")));
		} else if (chatType == 2) {
			conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group,
					b.getString("im_group_id"));
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	private void populateViews() {
		titleView.setText(TextFormatter.getInstance().format(shareInfo.getTitle()));

		// The thumbnail is requested square, using the attachment thumb edge dimension for both
		// sides, and only when the share has an image URL.
		int width = (int) getResources().getDimension(R.dimen.attachment_thumb_edge_size);
		int height = width;

		if (!AppUtils.isEmpty(shareInfo.getImgUrl())) {
			imageView.setImageURI(Uri.parse(AppUtils.buildImageUrl(false, shareInfo.getImgUrl(), width, height)));
		}

		descView.setText(TextFormatter.getInstance().format(shareInfo.getDesc()));
	}

	@OnClick({ R.id.btn_cancel, R.id.btn_send })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			MobclickAgent.onEvent(this, "inner_share_dlg_cancel");
			break;
		case R.id.btn_send:
			// The share card is queued before the optional note, so the note follows it. The note
			// is sent only when it has non-whitespace content, but the untrimmed text is what gets
			// sent.
			sendCustomMessage(shareInfo.toJson());

			if (messageEdit.getText().toString().trim().length() > 0) {
				sendTextMessage(messageEdit.getText().toString());
			}

			// RESULT_OK is set right after both sends are queued, without waiting for their
			// callbacks.
			setResult(RESULT_OK);
			finish();
			MobclickAgent.onEvent(this, "inner_share_dlg_ok");
			break;
		default:
			break;
		}
	}

	/**
	 * Wraps the share JSON as the custom element's data, encoded with the platform default
	 * charset, and attaches a fixed description string; an empty string sends nothing.
	 */
	private void sendCustomMessage(String content) {
		if (!TextUtils.isEmpty(content)) {
			TIMMessage message = new TIMMessage();

			TIMCustomElem elem = new TIMCustomElem();
			elem.setData(content.getBytes());
			elem.setDesc(getString(R.string.chat_rich_media_share_desc));
			message.addElement(elem);

			conversation.sendMessage(message, new CustomMessageCallback(this));
		}
	}
	
	private void sendTextMessage(String message) {
		if (!TextUtils.isEmpty(message)) {
			TIMMessage msg = new TIMMessage();
			TIMTextElem textElem = new TIMTextElem();
			textElem.setText(message);
			msg.addElement(textElem);
			conversation.sendMessage(msg, new TextMessageCallback(this));
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Logs the same event as the cancel button, so both ways of dismissing are counted alike.
		MobclickAgent.onEvent(this, "inner_share_dlg_cancel");
	}
}
