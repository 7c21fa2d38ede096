/*
 * Binds a list of articles into article_item rows for a list view, keeping each row's child views
 * in an ArticleViewHolder stored as the row's tag. getView fills the author line, title, body,
 * channel, like and comment counts, and the first picture, sized to the screen width. Each
 * clickable child view gets its position as tag and this adapter as listener, so onClick reads the
 * position back to open the channel's article list or the author's profile. The hot flag switches
 * off the comment time and picks which analytics event names a click logs.
 */
package com.evtetec.better.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.activity.channel.ArticleListActivity;
import com.evtetec.better.activity.user.OtherCenterActivity;
import com.evtetec.better.model.Article;
import com.evtetec.better.model.Channel;
import com.evtetec.better.model.ImageBean;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.SmileyManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 文章列表适配器
 * 
 */
public class ArticleAdapter extends BaseAdapter implements OnClickListener {

	private Context context;
	private LayoutInflater inflater;
	private List<Article> articles;
	/**
	 * Screen width in pixels; it is the picture's width and also the upper bound for its height.
	 */
	private int imageSize;
	/**
	 * When true, rows hide the comment time and clicks log the hot-list event names instead of the
	 * newest-list ones.
	 */
	private boolean hot;

	public ArticleAdapter(Context context, List<Article> articles) {
		this.context = context;
		this.articles = articles;
		this.inflater = LayoutInflater.from(this.context);
		this.imageSize = AppUtils.getScreenWidth(context);
	}

	/**
	 * Picks the yellow or gray heart from hasLiked and sets its bounds from its minimum size,
	 * because setCompoundDrawables draws a drawable with its own bounds, which would otherwise be
	 * empty and leave the icon unseen.
	 */
	private void bindLikeButton(TextView tv, Article article) {
		Drawable likeIcon = null;
		if (article.hasLiked()){
			likeIcon = context.getResources().getDrawable(R.drawable.ic_heart_yellow);
		} else {
			likeIcon = context.getResources().getDrawable(R.drawable.ic_heart_gray);
		}
		likeIcon.setBounds(0, 0, likeIcon.getMinimumWidth(), likeIcon.getMinimumHeight());
		tv.setCompoundDrawables(likeIcon, null, null, null);
		tv.setText(String.valueOf(article.getLikeNum()));
		tv.setEnabled(true);
	}

	public Article getArticle(int position){
		return this.articles.get(position);
	}
	
	/**
	 * clear and addArticles change the same list object passed to the constructor, so the caller's
	 * list changes too; each then notifies the view to redraw.
	 */
	public void clear(){
		articles.clear();
		this.notifyDataSetChanged();
	}
	
	public void addArticles(List<Article> articles){
		this.articles.addAll(articles);
		this.notifyDataSetChanged();
	}

	public void setHot(boolean hot){
		this.hot = hot;
	}

	@Override
	public int getCount() {
		return this.articles.size();
	}

	@Override
	public Object getItem(int position) {
		return getArticle(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArticleViewHolder holder = null;
		// A recycled row brings back its holder from the tag; because it still shows the previous
		// article, every step below sets both states of text, image and visibility.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.article_item, null);
			holder = new ArticleViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ArticleViewHolder) convertView.getTag();
		}
		
		Article article = getArticle(position);
		if (!AppUtils.isEmpty(article.getAvatar())){
			holder.avatar.setImageURI(Uri.parse(article.getAvatar()));
		} else {
			// Clearing the image keeps a recycled row from showing the previous author's avatar.
			holder.avatar.setImageURI(null);
		}
		// onClick reads this tag to find the article, so it is reset on every bind; a recycled row
		// may now stand for a different position.
		holder.avatar.setTag(position);
		holder.avatar.setOnClickListener(this);

		holder.nickname.setText(article.getNickname());
		holder.nickname.setTag(position);
		holder.nickname.setOnClickListener(this);
		
		// For example a level of 5 shows as "LV5".
		holder.level.setText(String.format("LV%d", article.getLevel()));
		holder.level.setTag(position);
		holder.level.setOnClickListener(this);

		if (!TextUtils.isEmpty(article.getNewSchoolName())){
			holder.school.setText(article.getNewSchoolName());
			holder.school.setVisibility(View.VISIBLE);
		} else {
			holder.school.setVisibility(View.GONE);
		}
		holder.school.setTag(position);
		holder.school.setOnClickListener(this);
		
		// In hot mode the comment time is hidden and not computed at all.
		if (this.hot){
			holder.commentTime.setVisibility(View.GONE);
		} else {
			holder.commentTime.setVisibility(View.VISIBLE);
			holder.commentTime.setText(AppUtils.formatRelativeTime(context, article.getNewCommentTime()));
		}

		holder.title.setText(SmileyManager.getInstance().replaceSmileys(article.getTitle()));

		if (TextUtils.isEmpty(article.getContent())){
			holder.content.setVisibility(View.GONE);
		} else {
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(SmileyManager.getInstance().replaceSmileys(article.getContent()));
		}
		
		holder.channel.setText(article.getChannelName());
		holder.channel.setTag(position);
		holder.channel.setOnClickListener(this);

		bindLikeButton(holder.likeButton, article);
		holder.commentButton.setText(String.valueOf(article.getCommentNum()));

		List<ImageBean> images = article.getPicBeans();
		// Only the first picture is shown; no pictures or an empty URL hide the picture view.
		if (images != null && !images.isEmpty()){
			ImageBean image = images.get(0);
			String imageUrl = image.getUrl();
			if (!TextUtils.isEmpty(imageUrl)){
				holder.picture.setVisibility(View.VISIBLE);
				String url = imageUrl;
				// A picture taller than the screen width is shown as a square of screen width and
				// fetched as a thumbnail of that size; with a width of 1080, a 1500-high picture
				// becomes 1080 by 1080.
				if (image.getHeight() > this.imageSize){
					url = AppUtils.buildThumbnailUrl(false, url, this.imageSize, this.imageSize);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
					params.topMargin = (int)context.getResources().getDimension(R.dimen.activity_margin);
					holder.picture.setLayoutParams(params);
				} else {
					// Otherwise the height keeps the picture's aspect ratio at full width and is
					// capped at the width: 800 by 600 gives 1080 × 600 / 800 = 810, while 400 by
					// 1000 gives 2700, capped to 1080.
					int height = imageSize * image.getHeight() / image.getWidth();
					if (height > imageSize)
						height = imageSize;
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, height);
					params.topMargin = (int)context.getResources().getDimension(R.dimen.activity_margin);
					holder.picture.setLayoutParams(params);
				}
				holder.picture.setImageURI(Uri.parse(url));
			} else {
				holder.picture.setVisibility(View.GONE);
			}
		} else {
			holder.picture.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.channel: {
				// The cast relies on getView having stored an Integer position in the tag of every
				// view that uses this listener.
				int position = (Integer)v.getTag();
				Bundle args = new Bundle();
				Channel channel = new Channel();
				// The channel is rebuilt from the article's channel id, name and picture and
				// handed to ArticleListActivity as the "channel" parcelable.
				channel.setId(getArticle(position).getChannelId());
				channel.setName(getArticle(position).getChannelName());
				channel.setPic(getArticle(position).getChannelPic());
				args.putParcelable("channel", channel);
				AppUtils.startActivityWithBundle(context, ArticleListActivity.class, args);
				if (this.hot)
					MobclickAgent.onEvent(context, "better_hot_list_click_chn");
				else
					MobclickAgent.onEvent(context, "better_newest_list_click_chn");
				break;
			}
			// All four author views lead to the same profile screen, keyed by the article's member
			// id.
			case R.id.avatar:
			case R.id.school:
			case R.id.nickname:
			case R.id.level: {
				int position = (Integer)v.getTag();
				Bundle args = new Bundle();
				args.putString("other_member_id", getArticle(position).getMemberId());
				AppUtils.startActivityWithBundle(context, OtherCenterActivity.class, args);
				if (this.hot)
					MobclickAgent.onEvent(context, "better_hot_list_view_avatar");
				else
					MobclickAgent.onEvent(context, "better_newest_list_view_avatar");
				break;
			}
		}
	}

}
