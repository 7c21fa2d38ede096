/*
 * Binds articles into guest_article_item rows for a visitor who has not joined. Clicks never
 * navigate directly: onClick records a code in mode and a MessageData jump target holding that
 * code and a Bundle, then starts JoinDialogActivity, and callers read getMode and getJumpTarget to
 * learn which screen was asked for. The first picture of each article is remembered in imageCache
 * by article id until replaceArticles clears it.
 */
package com.evtetec.better.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.evtetec.better.R;
import com.evtetec.better.activity.JoinDialogActivity;
import com.evtetec.better.event.MessageData;
import com.evtetec.better.model.Article;
import com.evtetec.better.model.Channel;
import com.evtetec.better.model.ImageBean;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 游客状态下的话题列表适配器
 * 
 */
public class GuestArticleAdapter extends BaseAdapter implements OnClickListener {

	private Context context;
	private LayoutInflater inflater;
	private List<Article> articles;
	private int imageSize;
	/**
	 * Last click's target code and arguments, replaced on each click; it is null until the first
	 * click.
	 */
	private MessageData jumpTarget;
	private int mode;
	/**
	 * Maps article id to the first picture of that article; articles without pictures have no
	 * entry.
	 */
	private HashMap<String, ImageBean> imageCache = new HashMap<String, ImageBean>();

	public GuestArticleAdapter(Context context, List<Article> articles) {
		this.context = context;
		this.articles = articles;
		this.inflater = LayoutInflater.from(this.context);
		this.imageSize = AppUtils.getScreenWidth(context);
	}
	
	private void prepareJump(int code, Bundle args){
		this.jumpTarget = new MessageData(code, args);
	}

	public int getMode(){
		return this.mode;
	}
	
	public Article getArticle(int position){
		return this.articles.get(position);
	} 
	
	/**
	 * Unlike ArticleAdapter, this swaps in the new list object; the cache is cleared since its
	 * entries belong to the old articles.
	 */
	public void replaceArticles(List<Article> articles){
		this.articles = articles;
		this.imageCache.clear();
		this.notifyDataSetChanged();
	}
	
	public MessageData getJumpTarget(){
		return this.jumpTarget;
	}

	@Override
	public int getCount() {
		return this.articles.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getArticle(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GuestArticleViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.guest_article_item, null);
			holder = new GuestArticleViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (GuestArticleViewHolder) convertView.getTag();
		}
		
		Article article = getArticle(position);
		if (!AppUtils.isEmpty(article.getAvatar())){
			holder.avatar.setImageURI(Uri.parse(article.getAvatar()));
		} else {
			holder.avatar.setImageURI(null);
		}
		holder.avatar.setTag(position);
		holder.avatar.setOnClickListener(this);

		holder.nickname.setText(article.getNickname());
		holder.nickname.setTag(position);
		holder.nickname.setOnClickListener(this);
		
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
		
		holder.channel.setText(article.getChannelName());
		holder.channel.setTag(position);
		holder.channel.setOnClickListener(this);
		holder.viewCount.setText(article.getViewNum());
		holder.viewCount.setTag(position);
		holder.viewCount.setOnClickListener(this);
		holder.commentCount.setText(String.valueOf(article.getCommentNum()));
		holder.commentCount.setTag(position);
		holder.commentCount.setOnClickListener(this);
		holder.picture.setTag(position);
		holder.picture.setOnClickListener(this);
		
		ImageBean image = null;
		// With no cache entry the first picture is stored, or the key is removed when the article
		// has none; the lookup below then yields null for picture-less articles, which hides the
		// picture view.
		if (imageCache.get(article.getId()) == null){
			List<ImageBean> images = article.getPicBeans();
			if (images != null && !images.isEmpty()){
				imageCache.put(article.getId(), article.getPicBeans().get(0));
			} else {
				imageCache.remove(article.getId());
			}
		}
		image = imageCache.get(article.getId());
		
		if (image == null){
			holder.picture.setVisibility(View.GONE);
		} else {
			String imageUrl = image.getUrl();
			if (!TextUtils.isEmpty(imageUrl)){
				holder.picture.setVisibility(View.VISIBLE);
				String url = imageUrl;
				// Same sizing as ArticleAdapter: a picture taller than the screen width becomes a
				// square thumbnail of that width, otherwise the height follows the aspect ratio
				// and is capped at the width.
				if (image.getHeight() > this.imageSize){
					url = AppUtils.buildThumbnailUrl(false, url, this.imageSize, this.imageSize);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
					params.topMargin = (int)context.getResources().getDimension(R.dimen.activity_margin);
					holder.picture.setLayoutParams(params);
				} else {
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
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.channel: {
			// A channel click records code 3 with the channel, rebuilt from the article, under
			// "channel".
			mode = 3;
			int position = (Integer)v.getTag();
			Bundle args = new Bundle();
			Channel channel = new Channel();
			channel.setId(this.getArticle(position).getChannelId());
			channel.setName(this.getArticle(position).getChannelName());
			channel.setPic(this.getArticle(position).getChannelPic());
			args.putParcelable("channel", channel);
			this.prepareJump(mode, args);
			MobclickAgent.onEvent(context, "guest_click_chn");
			break;
		}
		case R.id.picture:
		case R.id.view_count:
		case R.id.comment_count: {
			// Picture and count clicks record code 1, with "mode" 2 and the article id in the
			// arguments.
			mode = 1;
			int position = (Integer)v.getTag();
			Bundle args = new Bundle();
			args.putInt("mode", 2);
			args.putString("article_id", this.getArticle(position).getId());
			this.prepareJump(mode, args);
			MobclickAgent.onEvent(context, "guest_click_image");
			break;
		}
		case R.id.avatar:
		case R.id.school:
		case R.id.nickname:
		case R.id.level: {
			// Author clicks record code 2 with the author's member id.
			mode = 2;
			int position = (Integer)v.getTag();
			Bundle args = new Bundle();
			args.putString("other_member_id", this.getArticle(position).getMemberId());
			this.prepareJump(mode, args);
			MobclickAgent.onEvent(context, "guest_click_user");
			break;
		}
		}
		// This runs after each click, once the target has been recorded, so JoinDialogActivity
		// opens whichever view was tapped.
		AppUtils.startActivity(context, JoinDialogActivity.class);
	}

}
