/*
 * Holds one article comment and turns its pics string, a "|"-separated list of image entries, into
 * ImageBean objects, processed URLs or raw strings on demand. Each of the three pic methods splits
 * pics again on every call and returns null, not an empty result, when pics is null or empty, so
 * callers must check for null.
 */
package com.evtetec.better.model;

import android.text.TextUtils;

import com.evtetec.better.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ArticleComment{
	private String id;
	private String content;
	private String createTime;
	private int floor;
	private String memberId;
	private String nickname;
	private String avatar;
	private String newSchoolName;
	private int level;
	private String toMemberName;
	private String toMemberId;
	private int toFloor;
	private int isLiked;
	private int likeNum;
	private String pics;
	
	public String getId() {
		return id;
	}
	public String getContent() {
		return content;
	}
	public String getCreateTime() {
		return createTime;
	}
	public int getFloor() {
		return floor;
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
	public String getNewSchoolName() {
		return newSchoolName;
	}
	public int getLevel() {
		return level;
	}
	public String getToMemberName() {
		return toMemberName;
	}
	public String getToMemberId() {
		return toMemberId;
	}
	public int getToFloor() {
		return toFloor;
	}
	public int getIsLiked() {
		return isLiked;
	}

	/**
	 * True for any positive isLiked value; 0 and negative values read as not liked.
	 */
	public boolean hasLiked() {
		return isLiked > 0;
	}
	
	public int getLikeNum() {
		return likeNum;
	}

	public String getPics() {
		return pics;
	}
	
	public List<ImageBean> getPicBeans() {
		List<ImageBean> list = null;
		if(!TextUtils.isEmpty(pics)) {
			list = new ArrayList<ImageBean>();
			// The pipe is escaped because split takes a regex, and a bare "|" would split between
			// every character. Java's split drops trailing empty pieces, so "a.jpg|b.jpg|" gives
			// two entries while "a.jpg||b.jpg" gives three, with the empty middle one passed to
			// AppUtils.parseImageBean.
			String[] raws = pics.split("\\|");
			for(String raw : raws) {
				list.add(AppUtils.parseImageBean(raw));
			}
		}
		return list;
	}

	public String[] getPicUrls() {
		String[] urls = null;
		if(!TextUtils.isEmpty(pics)) {
			String[] raws = pics.split("\\|");
			// The array is sized to the split result, so urls[i] always corresponds to raw entry
			// i; each entry goes through AppUtils.stripQuery.
			urls = new String[raws.length];
			for(int i = 0; i < raws.length; ++i) {
				urls[i] = AppUtils.stripQuery(raws[i]);
			}
		}
		return urls;
	}
	
	/**
	 * Returns the split pieces unchanged, e.g. "a.jpg?x=1|b.jpg" yields {"a.jpg?x=1", "b.jpg"}.
	 */
	public String[] getRawPicUrls() {
		String[] raw = null;
		if(!TextUtils.isEmpty(pics)) {
			raw = pics.split("\\|");
		}
		return raw;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setFloor(int floor) {
		this.floor = floor;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setNewSchoolName(String newSchoolName) {
		this.newSchoolName = newSchoolName;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setToMemberName(String toMemberName) {
		this.toMemberName = toMemberName;
	}
	public void setToMemberId(String toMemberId) {
		this.toMemberId = toMemberId;
	}
	public void setToFloor(int toFloor) {
		this.toFloor = toFloor;
	}
	public void setIsLiked(int isLiked) {
		this.isLiked = isLiked;
	}

	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	/**
	 * Lists every field, including the raw pics string rather than the parsed images.
	 */
	@Override
	public String toString() {
		return "Comment [id=" + id + ", content=" + content + ", createTime="
				+ createTime + ", floor=" + floor + ", memberId=" + memberId
				+ ", nickname=" + nickname + ", avatar=" + avatar
				+ ", newSchoolName=" + newSchoolName + ", level=" + level
				+ ", toMemberName=" + toMemberName + ", toMemberId="
				+ toMemberId + ", toFloor=" + toFloor + ", isLiked=" + isLiked
				+ ", likeNum=" + likeNum + ", pics=" + pics + "]";
	}

}
