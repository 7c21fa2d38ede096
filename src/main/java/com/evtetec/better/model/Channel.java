/*
 * Carries one channel's details between screens and from the reply. Gson fills the fields, and the
 * Parcel constructor and writeToParcel copy all of them except the moderator list. Setters let
 * screens patch a channel in place, for example its counts or its followed state. toString prints
 * the parcelled fields as one line of text.
 */
package com.evtetec.better.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One channel. As in ChannelGroup, the fields carry the reply's snake_case keys, because some
 * screens read channels with a plain Gson and others with LOWER_CASE_WITH_UNDERSCORES. The
 * moderator list comes with the channel info reply only, so it is not parcelled.
 */
public class Channel implements Parcelable {
	private String id;
	private String name;
	private String pic;
	private String desc;
	private int count;
	private int article_num;
	private int comment_count;
	private int is_attention;
	private List<Moderator> moderator_list;

	/**
	 * Android finds this field by name when it rebuilds a channel from a parcel, so it must stay
	 * public static final.
	 */
	public static final Creator<Channel> CREATOR = new Creator<Channel>() {
		@Override
		public Channel createFromParcel(Parcel source) {
			return new Channel(source);
		}

		@Override
		public Channel[] newArray(int size) {
			return new Channel[size];
		}
	};

	public Channel() {

	}

	/**
	 * Fields are read in the same order writeToParcel writes them.
	 */
	protected Channel(Parcel in) {
		this.id = in.readString();
		this.name = in.readString();
		this.pic = in.readString();
		this.desc = in.readString();
		this.count = in.readInt();
		this.article_num = in.readInt();
		this.comment_count = in.readInt();
		// moderator_list is not read, so a channel rebuilt from a parcel returns null from
		// getModeratorList until setModeratorList is called.
		this.is_attention = in.readInt();
	}

	@Override
	public int describeContents() {
		// Nothing here is a file descriptor, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the read order in the Parcel constructor.
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeString(this.pic);
		dest.writeString(this.desc);
		dest.writeInt(this.count);
		dest.writeInt(this.article_num);
		dest.writeInt(this.comment_count);
		dest.writeInt(this.is_attention);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public String getDesc() {
		return desc;
	}

	public int getCount() {
		return count;
	}

	public int getArticleNum() {
		return article_num;
	}

	public int getCommentCount() {
		return comment_count;
	}

	/**
	 * Any positive is_attention gives true; 0 or a negative value gives false.
	 */
	public boolean isAttention() {
		return is_attention > 0;
	}

	public List<Moderator> getModeratorList() {
		return moderator_list;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setArticleNum(int articleNum) {
		this.article_num = articleNum;
	}

	public void setCommentCount(int commentCount) {
		this.comment_count = commentCount;
	}

	public void setIsAttention(int isAttention) {
		this.is_attention = isAttention;
	}

	public void setModeratorList(List<Moderator> moderatorList) {
		this.moderator_list = moderatorList;
	}

	/**
	 * moderator_list is left out of the text, so two channels that differ only in moderators print
	 * the same.
	 */
	@Override
	public String toString() {
		// ChannelFragment compares group lists through this text to see whether a reply changed.
		return "Channel [id=" + id + ", name=" + name + ", pic=" + pic + ", desc=" + desc
				+ ", count=" + count + ", articleNum=" + article_num + ", commentCount="
				+ comment_count + ", isAttention=" + is_attention + "]";
	}

}
