/*
 * Holds a reply to a post. Its images are packed into one |-separated string, which three
 * accessors split on demand: into raw pieces, into pieces passed through AppUtils.stripQuery, or
 * into ImageBean objects built by AppUtils.parseImageBean.
 */
package com.evtetec.better.model;

import android.text.TextUtils;

import com.evtetec.better.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ReplyBean {

	private String articleId; // 帖子Id
	private String content; // 用户发表的内容
	private String createTime; // 创建时间
	private String pics; // 图片，单位用“|”
	private String title; // 标题
	private int toFloor; // 用户层数
	private String toMemberId; // 用户Id
	private String toMemberName; // 用户名称

	public String getArticleId() {
		return articleId;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	/**
	 * Returns null, not an empty list, when pics is null or empty. The bar is escaped because
	 * split takes a regex. Trailing empty pieces are dropped, so a|b| gives two beans while a||b
	 * gives three, the middle one parsed from an empty string.
	 */
	public List<ImageBean> getPicBeans() {
		if (TextUtils.isEmpty(pics))
			return null;

		List<ImageBean> list = new ArrayList<ImageBean>();
		String[] pic_info = pics.split("\\|");
		for (String string : pic_info) {
			ImageBean parseImageBean = AppUtils.parseImageBean(string);
			list.add(parseImageBean);
		}
		return list;
	}

	public String[] getPicUrls() {
		if (TextUtils.isEmpty(pics))
			return null;

		String[] pic_urls = pics.split("\\|");
		// Has the same length as the split result, with each entry being the stripped form of the
		// piece at the same index.
		String[] result = new String[pic_urls.length];
		for (int i = 0; i < pic_urls.length; i++) {
			result[i] = AppUtils.stripQuery(pic_urls[i]);
		}
		return result;
	}

	public String getPics() {
		return pics;
	}

	public String[] getRawPicUrls() {
		if (TextUtils.isEmpty(pics))
			return null;

		// Returns the unprocessed pieces, with the same null and splitting rules as the other two
		// accessors.
		String[] pic_urls = pics.split("\\|");
		return pic_urls;
	}

	public String getTitle() {
		return title;
	}

	public int getToFloor() {
		return toFloor;
	}

	public String getToMemberId() {
		return toMemberId;
	}

	public String getToMemberName() {
		return toMemberName;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setToFloor(int toFloor) {
		this.toFloor = toFloor;
	}

	public void setToMemberId(String toMemberId) {
		this.toMemberId = toMemberId;
	}

	public void setToMemberName(String toMemberName) {
		this.toMemberName = toMemberName;
	}
}
