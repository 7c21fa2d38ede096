// Local replacement for the Gotye IM SDK (not served): a text, image or user-data message.
package com.gotye.api;

import java.util.Arrays;

/**
 * A new message has id 0 and is Sending; GotyeAPI gives the sent copy an id (ids increase) and the
 * send time. Dates are in seconds.
 */
public class GotyeMessage {
	final GotyeMessageType type;
	final GotyeChatTarget receiver;
	GotyeUser sender;
	long id;
	long date;
	GotyeMessageStatus status = GotyeMessageStatus.GotyeMessageStatusSending;
	String text;
	byte[] userData;
	GotyeMedia media = new GotyeMedia(null);
	/** Set only on the messages that the session list reports. */
	GotyeUser senderDetail;
	GotyeUser receiverDetail;
	GotyeGroup receiverGroupDetail;

	private GotyeMessage(GotyeMessageType type, GotyeUser sender, GotyeChatTarget receiver) {
		this.type = type;
		this.sender = sender;
		this.receiver = receiver;
		this.date = System.currentTimeMillis() / 1000L;
	}

	public static GotyeMessage createTextMessage(GotyeUser sender, GotyeChatTarget receiver, String text) {
		GotyeMessage message = new GotyeMessage(GotyeMessageType.GotyeMessageTypeText, sender, receiver);
		message.text = text;
		return message;
	}

	public static GotyeMessage createImageMessage(GotyeUser sender, GotyeChatTarget receiver, String imagePath) {
		GotyeMessage message = new GotyeMessage(GotyeMessageType.GotyeMessageTypeImage, sender, receiver);
		message.media = new GotyeMedia(imagePath);
		return message;
	}

	public static GotyeMessage createUserDataMessage(GotyeUser sender, GotyeChatTarget receiver, byte[] data, int length) {
		GotyeMessage message = new GotyeMessage(GotyeMessageType.GotyeMessageTypeUserData, sender, receiver);
		message.userData = Arrays.copyOf(data, length);
		return message;
	}

	/** A copy for another member's side (or for the session list), with targets of its own. */
	GotyeMessage copy() {
		GotyeMessage copy = new GotyeMessage(type, new GotyeUser(sender.getName()), receiver.copy());
		copy.id = id;
		copy.date = date;
		copy.status = status;
		copy.text = text;
		copy.userData = userData;
		copy.media = new GotyeMedia(media.getPath());
		copy.media.setPathEx(media.getPathEx());
		return copy;
	}

	public long getId() {
		return id;
	}

	public GotyeMessageType getType() {
		return type;
	}

	public GotyeMessageStatus getStatus() {
		return status;
	}

	public long getDate() {
		return date;
	}

	public String getText() {
		return text;
	}

	public byte[] getUserData() {
		return userData;
	}

	/** Nothing in the app attaches extra data, so there is none. */
	public byte[] getExtraData() {
		return null;
	}

	public GotyeUser getSender() {
		return sender;
	}

	public GotyeChatTarget getReceiver() {
		return receiver;
	}

	public GotyeChatTargetType getReceiverType() {
		return receiver.getType();
	}

	public GotyeUser getSenderDetail() {
		return senderDetail != null ? senderDetail : sender;
	}

	public GotyeUser getReceiverDetail() {
		return receiverDetail != null ? receiverDetail : receiver instanceof GotyeUser ? (GotyeUser) receiver : null;
	}

	public GotyeGroup getReceiverGroupDetail() {
		return receiverGroupDetail != null ? receiverGroupDetail : receiver instanceof GotyeGroup ? (GotyeGroup) receiver : null;
	}

	public GotyeMedia getMedia() {
		return media;
	}
}
