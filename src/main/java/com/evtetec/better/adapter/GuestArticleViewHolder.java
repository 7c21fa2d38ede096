/*
 * Holds the child views of one guest_article_item row, found once in the constructor so that
 * GuestArticleAdapter can rebind recycled rows. The adapter stores each holder as its row's tag
 * and reuses it while the row is reused.
 */
package com.evtetec.better.adapter;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;
import com.evtetec.better.widget.DrawableCenterTextView;

/**
 * 游客状态下的话题视图Holder
 * 
 * 
 */
public class GuestArticleViewHolder {

	final GuestArticleAdapter adapter;
	public final View root;
	public final SimpleDraweeView avatar;
	public final TextView nickname;
	public final TextView level;
	public final TextView school;
	public final TextView commentTime;
	public final TextView channel;
	public final SimpleDraweeView picture;
	/**
	 * Shows the view count; tapping it, like the comment count, records a jump to the article.
	 */
	public final DrawableCenterTextView viewCount;
	public final DrawableCenterTextView commentCount;

	public GuestArticleViewHolder(GuestArticleAdapter adapter, View root) {
		this.adapter = adapter;
		this.avatar = (SimpleDraweeView) root.findViewById(R.id.avatar);
		this.nickname = (TextView) root.findViewById(R.id.nickname);
		this.level = (TextView) root.findViewById(R.id.level);
		this.school = (TextView) root.findViewById(R.id.school);
		this.commentTime = (TextView) root.findViewById(R.id.comment_time);
		this.picture = (SimpleDraweeView) root.findViewById(R.id.picture);
		this.channel = (TextView) root.findViewById(R.id.channel);
		this.viewCount = (DrawableCenterTextView) root.findViewById(R.id.view_count);
		this.commentCount = (DrawableCenterTextView) root.findViewById(R.id.comment_count);
		this.root = root;
	}

}
