/*
 * Parcelable model read through getters. The int flags isCollect, liked, topArticle,
 * essenceArticle and recommendArticle are exposed as booleans that are true for any positive
 * value. pics is kept as one pipe-separated string and split on demand. The Parcel constructor and
 * writeToParcel must list the same 23 fields in the same order and with the same types, or every
 * later field is read wrongly.
 */
package com.evtetec.better.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evtetec.better.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One article as the list and detail replies give it. Screens pass it to the detail screen as a
 * Parcelable; links come with the detail reply only, so they are not parcelled.
 */
public class Article implements Parcelable {
	private String id;
	private String title;
	private String content;
	private String pics;
	private String channelId;
	private String channelName;
	private String channelPic;
	private String memberId;
	private String nickname;
	private String avatar;
	/**
	 * level is written and read with writeInt and readInt, so its place in the order matters as
	 * much as the strings'.
	 */
	private int level;
	private String newSchoolName;
	private String createTime;
	private String newCommentTime;
	private int commentNum;
	private int likeNum;
	/**
	 * viewNum is a String while the other counts are ints, and it is parcelled with writeString to
	 * match.
	 */
	private String viewNum;
	private int isCollect;
	private int liked;
	private int topArticle;
	private int essenceArticle;
	private int recommendArticle;
	private String sharePic;
	/**
	 * Not written to the Parcel, so an Article rebuilt from a Parcel has null links until setLinks
	 * is called.
	 */
	private List<Links> links;

	/**
	 * CREATOR is the public static field Android looks up to rebuild an Article from a Parcel.
	 */
	public static final Creator<Article> CREATOR = new Creator<Article>() {
		@Override
		public Article createFromParcel(Parcel source) {
			return new Article(source);
		}

		@Override
		public Article[] newArray(int size) {
			return new Article[size];
		}
	};

	/**
	 * Leaves every field at null or 0, so all the flag getters return false.
	 */
	public Article() {

	}

	/**
	 * Fields are read in the same order writeToParcel writes them.
	 */
	protected Article(Parcel in) {
		this.id = in.readString();
		this.title = in.readString();
		this.content = in.readString();
		this.pics = in.readString();
		this.channelId = in.readString();
		this.channelName = in.readString();
		this.channelPic = in.readString();
		this.memberId = in.readString();
		this.nickname = in.readString();
		this.avatar = in.readString();
		this.level = in.readInt();
		this.newSchoolName = in.readString();
		this.createTime = in.readString();
		this.newCommentTime = in.readString();
		this.commentNum = in.readInt();
		this.likeNum = in.readInt();
		this.viewNum = in.readString();
		this.isCollect = in.readInt();
		this.liked = in.readInt();
		this.topArticle = in.readInt();
		this.essenceArticle = in.readInt();
		this.recommendArticle = in.readInt();
		this.sharePic = in.readString();
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the read order in the Parcel constructor.
		dest.writeString(this.id);
		dest.writeString(this.title);
		dest.writeString(this.content);
		dest.writeString(this.pics);
		dest.writeString(this.channelId);
		dest.writeString(this.channelName);
		dest.writeString(this.channelPic);
		dest.writeString(this.memberId);
		dest.writeString(this.nickname);
		dest.writeString(this.avatar);
		dest.writeInt(this.level);
		dest.writeString(this.newSchoolName);
		dest.writeString(this.createTime);
		dest.writeString(this.newCommentTime);
		dest.writeInt(this.commentNum);
		dest.writeInt(this.likeNum);
		dest.writeString(this.viewNum);
		dest.writeInt(this.isCollect);
		dest.writeInt(this.liked);
		dest.writeInt(this.topArticle);
		dest.writeInt(this.essenceArticle);
		dest.writeInt(this.recommendArticle);
		dest.writeString(this.sharePic);
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	/**
	 * pics holds image entries separated by '|', as in ArticleComment. Null when pics is empty.
	 */
	public List<ImageBean> getPicBeans() {
		List<ImageBean> list = null;
		if (!TextUtils.isEmpty(pics)) {
			list = new ArrayList<ImageBean>();
			// split takes a regex, so the pipe is escaped. Trailing empty entries are dropped, so
			// "a|b|" gives two entries.
			for (String raw : pics.split("\\|")) {
				// Each entry goes through AppUtils.parseImageBean, one bean per entry in the same
				// order as getRawPicUrls.
				list.add(AppUtils.parseImageBean(raw));
			}
		}
		return list;
	}

	/**
	 * Same split as getPicBeans without parsing, so index i here matches bean i there; null when
	 * pics is null or empty.
	 */
	public String[] getRawPicUrls() {
		String[] raw = null;
		if (!TextUtils.isEmpty(pics)) {
			raw = pics.split("\\|");
		}
		return raw;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getChannelPic() {
		return channelPic;
	}

	public String getMemberId() {
		return memberId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getLevel() {
		return level;
	}

	public String getNewSchoolName() {
		return newSchoolName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getNewCommentTime() {
		return newCommentTime;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public int getLikeNum() {
		return likeNum;
	}

	public String getViewNum() {
		return viewNum;
	}

	public boolean isCollect() {
		return isCollect > 0;
	}

	public boolean hasLiked() {
		return liked > 0;
	}

	public boolean isTopArticle() {
		return topArticle > 0;
	}

	public boolean isEssenceArticle() {
		return essenceArticle > 0;
	}

	public boolean isRecommendArticle() {
		return recommendArticle > 0;
	}

	public String getSharePic() {
		return sharePic;
	}

	public List<Links> getLinks() {
		return links;
	}

	/**
	 * Only some fields have setters; the rest have no setter here.
	 */
	public void setContent(String content) {
		this.content = content;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setChannelPic(String channelPic) {
		this.channelPic = channelPic;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Counts are stored as given; nothing here keeps them non-negative.
	 */
	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}

	/**
	 * Takes the raw int: 1 marks the article collected and 0 clears it, matching the > 0 test in
	 * isCollect.
	 */
	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}

	public void setLiked(int liked) {
		this.liked = liked;
	}

	public void setLinks(List<Links> links) {
		this.links = links;
	}

}
