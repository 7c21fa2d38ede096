/*
 * Summary of one hot article for today: id, text, comment count and a "|"-separated picture list.
 * Only getIndexPic does any work, turning the first picture entry into an ImageBean.
 */
package com.evtetec.better.model;

import android.text.TextUtils;

import com.evtetec.better.utils.AppUtils;

/**
 * @description 今日热门文章
 */
public class TodayHotArticle {
	private String id; // 文章id
	private String content; // 文章内容
	private String commentNum; // 文章评论数量
	private String pics; // 文章图片列表，以 | 分隔

	public String getCommentNum() {
		return commentNum;
	}

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public ImageBean getIndexPic() {
		ImageBean indexPic = null;
		if (!TextUtils.isEmpty(pics)) {
			// split takes a regex, so the bar is escaped. For example, "a|b" yields "a".
			String[] picItems = pics.split("\\|");
			// A string of only bars, such as "|", splits to an empty array, so the result stays
			// null.
			if (0 < picItems.length) {
				indexPic = AppUtils.parseImageBean(picItems[0]);
			}
		}
		return indexPic;
	}

	public String getPics() {
		return pics;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}
}
