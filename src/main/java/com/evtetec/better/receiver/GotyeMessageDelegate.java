/*
 * Turns incoming chat events into user-facing notifications through the owning GotyeService. For a
 * received message, the sender's display name is looked up in the local UserEntity table, and the
 * service is asked to fetch it when missing. The message type then selects the notification text.
 * Messages to a single user are shown at once, while group messages wait in pendingMessage until
 * onGetGroupMsgConfig reports the group's setting. Group invitations are composed and shown
 * directly.
 */
package com.evtetec.better.receiver;

import android.text.TextUtils;

import com.gotye.api.GotyeChatTargetType;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeGroupMsgConfig;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeMessageType;
import com.gotye.api.GotyeNotify;
import com.gotye.api.GotyeUser;
import com.evtetec.better.R;
import com.evtetec.better.model.UserEntity;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

class GotyeMessageDelegate extends GotyeDelegate {
	final GotyeService service;
	/**
	 * Text waiting for a group's message config. A second group message before the config reply
	 * overwrites it, so only the latest text can be shown.
	 */
	private String pendingMessage;

	GotyeMessageDelegate(GotyeService service) {
		this.service = service;
	}

	@Override
	public void onGetGroupMsgConfig(int code, GotyeGroup group, int config) {
		super.onGetGroupMsgConfig(code, group, config);
		// Shown only when the config equals the ordinal of ReceivingGroupMsgAndNotice; any other
		// config drops the text without a notification.
		if (!AppUtils.isEmpty(pendingMessage)) {
			if (config == GotyeGroupMsgConfig.ReceivingGroupMsgAndNotice.ordinal()) {
				service.showNotification(pendingMessage);
			}
		}
		// Cleared on every config reply, including replies not triggered by a received message, so
		// an old text is not shown by a later reply.
		pendingMessage = null;
	}

	@Override
	public void onLogin(int code, GotyeUser user) {
		super.onLogin(code, user);
		// Stores the login result code, not a user id, in the shared AppConfig2.sessionId.
		AppConfig2.sessionId = code;
	}

	@Override
	public void onReceiveMessage(GotyeMessage message) {
		// Kept on the service so showNotification can read the target type of the most recent
		// message.
		service.targetType = message.getReceiver().getType();

		String senderName = "";
		try {
			UserEntity user = AppConfig2.dbUtils.findFirst(Selector.from(UserEntity.class).where("userId", "=",
					AppUtils.removeGroupPrefix(message.getSender().getName())));
			// An unknown sender starts a member-info fetch that saves the user for later messages;
			// this message still goes out with an empty name.
			if (user == null) {
				service.fetchMemberInfo(AppUtils.removeGroupPrefix(message.getSender().getName()));
			} else {
				senderName = user.getUserName();
			}

		} catch (DbException e) {
			// A database error is only logged; the notification is still built with an empty
			// sender name.
			Logger.logError(e.getMessage());
		}

		if (message.getType() == GotyeMessageType.GotyeMessageTypeText) {
			pendingMessage = service.getString(R.string.textMessage, senderName, message.getText());
		} else if (message.getType() == GotyeMessageType.GotyeMessageTypeImage) {
			pendingMessage = service.getString(R.string.imageMessage, senderName);
		} else if (message.getType() == GotyeMessageType.GotyeMessageTypeAudio) {
			pendingMessage = service.getString(R.string.audioMessage, senderName);
		} else if (message.getType() == GotyeMessageType.GotyeMessageTypeUserData) {
			pendingMessage = service.getString(R.string.userData);
		} else {
			pendingMessage = service.getString(R.string.userData);
		}
		// Targets that are neither user nor group leave pendingMessage set and show nothing until
		// a later config reply.
		if (service.targetType == GotyeChatTargetType.GotyeChatTargetTypeUser) {
			service.showNotification(pendingMessage);
			pendingMessage = null;
		} else if (service.targetType == GotyeChatTargetType.GotyeChatTargetTypeGroup) {
			// the notification is shown once the group's message config arrives
			service.api.getGroupMsgConfig(new GotyeGroup(message.getReceiver().getId()), true);
		}

	}

	@Override
	public void onReceiveNotify(GotyeNotify notify) {
		// Sender name, then the invitation text, then the group name in brackets, falling back to
		// the group id when the name is empty; for example an unnamed group with id 42 ends in
		// "[42]".
		String text = notify.getSender().getName() + "邀请您加入群[";

		if (!TextUtils.isEmpty(notify.getFrom().getName())) {
			text = text + notify.getFrom().getName() + "]";
		} else {
			text = text + notify.getFrom().getId() + "]";
		}

		service.showNotification(text);
	}

}
