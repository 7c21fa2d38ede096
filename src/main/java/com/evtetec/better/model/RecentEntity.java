/*
 * Models one entry of a recent-chats list: the chat partner, the last message and an unread count,
 * plus helpers that turn the stored data into display text. getDisplayLastMsg picks a localized
 * preview from chatType and lastMsgType and parses custom messages as JSON. getDisplayTime formats
 * lastMsgTime. before compares two entries by last message time, which callers can use for
 * ordering.
 */
package com.evtetec.better.model;

import android.annotation.SuppressLint;
import android.content.Context;

import com.evtetec.better.R;
import com.evtetec.better.utils.Logger;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class RecentEntity implements Serializable {

	// 聊天类型
	public enum CHAT_TYPE {
		User, Group
	}

	// 消息类型
	public enum MSG_TYPE {
		/**
		 * Unknown, like a null type, falls to the final else branches and shows
		 * message_custom_unknow.
		 */
		Text, Image, Voice, Custom, Unknown
	}

	private String id; // 主键
	private CHAT_TYPE chatType; // 聊天类型
	private String head; // 头像
	private String name; // 聊天名
	private String lastMsgContent; // 最后一条消息
	private MSG_TYPE lastMsgType; // 最后一条消息类型
	private String lastMsgSendNickname; // 最后一条消息发送人昵称
	/**
	 * Stored in seconds: getDisplayTime multiplies it by 1000 before it builds a Date.
	 */
	private long lastMsgTime; // 最后一条消息时间
	private int count; // 未读消息数

	public RecentEntity() {
		super();
	}

	public RecentEntity(String id, CHAT_TYPE chatType, String head, String name,
			MSG_TYPE lastMsgType, String lastMsgContent,
			String lastMsgSendNickname, long lastMsgTime, int count) {
		super();
		this.id = id;
		this.chatType = chatType;
		this.head = head;
		this.name = name;
		this.lastMsgType = lastMsgType;
		this.lastMsgContent = lastMsgContent;
		this.lastMsgSendNickname = lastMsgSendNickname;
		this.lastMsgTime = lastMsgTime;
		this.count = count;
	}

	/**
	 * Strict comparison: entries with equal lastMsgTime are not before each other, and a null
	 * argument throws NullPointerException.
	 */
	public boolean before(RecentEntity recentEntity) {
		return lastMsgTime < recentEntity.getLastMsgTime();
	}

	public CHAT_TYPE getChatType() {
		return chatType;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Returns an empty string when chatType is null, because neither branch runs, and also when a
	 * custom message fails to parse. Example: a User chat whose last Custom content is
	 * {"type":2,"title":"News"} yields message_custom_link formatted with News.
	 */
	public String getDisplayLastMsg(Context context) {
		String displayMsg = "";
		if (chatType == CHAT_TYPE.User) {
			if (lastMsgType == MSG_TYPE.Text)
				displayMsg = lastMsgContent;
			else if (lastMsgType == MSG_TYPE.Image)
				displayMsg = context.getString(R.string.message_pic);
			else if (lastMsgType == MSG_TYPE.Voice)
				displayMsg = context.getString(R.string.message_voice);
			else if (lastMsgType == MSG_TYPE.Custom) {
				// Any failure is logged and leaves displayMsg empty instead of propagating.
				// Failures include content that is not JSON, content without an int type, and
				// content without a title when type is 1, 2 or 3.
				try {
					JSONObject customJSON = new JSONObject(lastMsgContent);
					int type = customJSON.getInt("type");
					if (type == 1)
						displayMsg = context.getString(
								R.string.message_custom_general,
								customJSON.getString("title"));
					else if (type == 2 || type == 3)
						displayMsg = context.getString(
								R.string.message_custom_link,
								customJSON.getString("title"));
					else
						displayMsg = context
								.getString(R.string.message_custom_unknow);
				} catch (Exception e) {
					Logger.logError(e.toString());
				}
			} else
				displayMsg = context
						.getString(R.string.message_custom_unknow);
		} else if (chatType == CHAT_TYPE.Group) {
			if (lastMsgType == MSG_TYPE.Text) {
				// lastMsgSendNickname must be non-null for group text. When it equals the
				// localized owner string, the content is shown without a sender prefix.
				if (lastMsgSendNickname
						.equals(context.getString(R.string.owner)))
					displayMsg = lastMsgContent;
				else
					displayMsg = context.getString(
							R.string.message_text_group, lastMsgSendNickname,
							lastMsgContent);
			} else if (lastMsgType == MSG_TYPE.Image)
				displayMsg = context.getString(R.string.message_pic_group,
						lastMsgSendNickname);
			else if (lastMsgType == MSG_TYPE.Voice)
				displayMsg = context.getString(R.string.message_voice_group,
						lastMsgSendNickname);
			else if (lastMsgType == MSG_TYPE.Custom) {
				// Follows the same type rules as the User branch, but passes the sender nickname
				// as the first format argument.
				try {
					JSONObject customJSON = new JSONObject(lastMsgContent);
					int type = customJSON.getInt("type");
					if (type == 1)
						displayMsg = context.getString(
								R.string.message_custom_general_group,
								lastMsgSendNickname,
								customJSON.getString("title"));
					else if (type == 2 || type == 3)
						displayMsg = context.getString(
								R.string.message_custom_link_group,
								lastMsgSendNickname,
								customJSON.getString("title"));
					else
						displayMsg = context
								.getString(R.string.message_custom_unknow);
				} catch (Exception e) {
					Logger.logError(e.toString());
				}
			} else
				displayMsg = context
						.getString(R.string.message_custom_unknow);
		}
		return displayMsg;
	}

	@SuppressLint("SimpleDateFormat")
	public String getDisplayTime() {
		// Built on each call with the device's default time zone and locale. The pattern has no
		// year, so entries from different years can show the same text.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		// Converts seconds to milliseconds in long arithmetic; for example, 90 becomes 90000.
		return sdf.format(new Date(lastMsgTime * 1000));
	}

	public String getHead() {
		return head;
	}

	public String getId() {
		return id;
	}

	public String getLastMsgContent() {
		return lastMsgContent;
	}

	public String getLastMsgSendNickname() {
		return lastMsgSendNickname;
	}

	public long getLastMsgTime() {
		return lastMsgTime;
	}

	public MSG_TYPE getLastMsgType() {
		return lastMsgType;
	}

	public String getName() {
		return name;
	}

	public String getuserId() {
		// Removes every occurrence of the literal better_m_, not only a leading one, so
		// better_m_42 becomes 42. A null id throws NullPointerException.
		return this.id.replace("better_m_", "");
	}

	public boolean isGroupChatType() {
		return chatType == CHAT_TYPE.Group;
	}

	public void setChatType(CHAT_TYPE chatType) {
		this.chatType = chatType;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLastMsgContent(String lastMsgContent) {
		this.lastMsgContent = lastMsgContent;
	}

	public void setLastMsgSendNickname(String lastMsgSendNickname) {
		this.lastMsgSendNickname = lastMsgSendNickname;
	}

	public void setLastMsgTime(long lastMsgTime) {
		this.lastMsgTime = lastMsgTime;
	}

	public void setLastMsgType(MSG_TYPE lastMsgType) {
		this.lastMsgType = lastMsgType;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "RecentEntity{" + "id='" + id + '\'' + ", chatType=" + chatType
				+ ", head='" + head + '\'' + ", name='" + name + '\''
				+ ", lastMsgContent='" + lastMsgContent + '\''
				+ ", lastMsgType=" + lastMsgType + ", lastMsgSendNickname='"
				+ lastMsgSendNickname + '\'' + ", lastMsgTime=" + lastMsgTime
				+ ", count=" + count + '}';
	}
}
