/*
 * Caches the child views of one article_list_item row, so ArticleListAdapter.getView finds them
 * once per inflated view. An instance lives in the row's tag, and the adapter fills its fields
 * directly.
 */
package com.evtetec.better.activity.channel.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.widget.DrawableCenterTextView;

class ArticleViewHolder {
	LinearLayout topLayout;
	View topDivider;
	TextView topTitle;
	View topBottomDivider;
	LinearLayout normalLayout;
	SimpleDraweeView avatar;
	TextView nickname;
	TextView time;
	TextView level;
	TextView school;
	TextView title;
	TextView content;
	GridView picGrid;
	DrawableCenterTextView likeButton;
	DrawableCenterTextView commentButton;
	final ArticleListAdapter adapter;
	
	ArticleViewHolder(ArticleListAdapter adapter) {
		this.adapter = adapter;
	}
}
