/*
 * Holds the child views of one inflated article_item row, found once in the constructor so that
 * ArticleAdapter.getView can rebind a recycled row without searching its view tree again.
 * ArticleAdapter stores each holder as its row view's tag and reads it back on reuse.
 */
package com.evtetec.better.adapter;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;
import com.evtetec.better.widget.DrawableCenterTextView;

public class ArticleViewHolder {

	final ArticleAdapter adapter;
	public final View root;
	public final SimpleDraweeView avatar;
	public final TextView nickname;
	public final TextView level;
	public final TextView school;
	public final TextView commentTime;
	public final TextView title;
	public final TextView content;
	public final TextView channel;
	public final SimpleDraweeView picture;
	/**
	 * Bound by ArticleAdapter.bindLikeButton to show the heart icon and the like count.
	 */
	public final DrawableCenterTextView likeButton;
	/**
	 * Looked up by the comment_count id; it shows the article's comment count.
	 */
	public final DrawableCenterTextView commentButton;

	public ArticleViewHolder(ArticleAdapter adapter, View root) {
		this.adapter = adapter;
		this.avatar = (SimpleDraweeView) root.findViewById(R.id.avatar);
		this.nickname = (TextView) root.findViewById(R.id.nickname);
		this.level = (TextView) root.findViewById(R.id.level);
		this.school = (TextView) root.findViewById(R.id.school);
		this.commentTime = (TextView) root.findViewById(R.id.comment_time);
		this.title = (TextView) root.findViewById(R.id.title);
		this.content = (TextView) root.findViewById(R.id.content);
		this.picture = (SimpleDraweeView) root.findViewById(R.id.picture);
		this.channel = (TextView) root.findViewById(R.id.channel);
		this.likeButton = (DrawableCenterTextView) root.findViewById(R.id.like_button);
		this.commentButton = (DrawableCenterTextView) root.findViewById(R.id.comment_count);
		this.root = root;
	}

}
