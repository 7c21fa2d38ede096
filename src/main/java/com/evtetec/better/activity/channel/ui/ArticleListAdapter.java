/*
 * Backs a ListView of a channel's articles: pages are appended through addArticles, and each row
 * is rendered with a recycled ArticleViewHolder. A row shows either a compact top-article header
 * or a full card with author, time, level, school, title, content, picture grid, and like and
 * comment counts. Clickable card views carry their row position as a tag and share one
 * ArticleClickHandler, while row taps and picture taps get per-row listeners bound to the current
 * article. The like callbacks call back into updateLikeView to redraw the button after a request.
 */
package com.evtetec.better.activity.channel.ui;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity;
import com.evtetec.better.adapter.ArticleImageAdapter;
import com.evtetec.better.model.Article;
import com.evtetec.better.model.ImageBean;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.utils.SmileyManager;
import com.evtetec.better.widget.DrawableCenterTextView;
import com.evtetec.better.widget.chat.ReplySendCallback;

import java.util.ArrayList;
import java.util.List;

public class ArticleListAdapter extends BaseAdapter implements ReplySendCallback {
	/**
	 * Package-visible so the click handlers and callbacks can start activities, show toasts and
	 * log analytics against it.
	 */
	BaseActivity activity;
	private LayoutInflater inflater;
    private List<Article> articles;
    /**
     * A single handler serves all rows; it finds the article from the clicked view's position tag,
     * so it holds no per-row state.
     */
    private View.OnClickListener clickListener = new ArticleClickHandler(this);
    private int avatarSize;
    /**
     * channelId and channelPic are attached to an article when its detail screen opens, and
     * channelId is also sent with like requests.
     */
    String channelId;
    String channelPic;
	
    public ArticleListAdapter(BaseActivity activity, String channelId, String channelPic) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		articles = new ArrayList<Article>();
		this.channelId = channelId;
		this.channelPic = channelPic;
		// Avatar thumbnails are built at this size in pixels for both width and height, reusing a
		// margin dimension.
		avatarSize = (int)activity.getResources().getDimension(R.dimen.activity_vertical_margin);
	}
    
    /**
     * Puts a bracketed marker token before the title for each flag the article has, in the order
     * top, essence, recommend. For example, a top and essence article titled Hello yields
     * [ic_article_top][ic_article_essence]Hello. getView passes the result through
     * SmileyManager.replaceSmileys.
     */
    private CharSequence buildTitle(Article article) {
		StringBuffer buffer = new StringBuffer();
		if (article.isTopArticle()) {
			buffer.append("[ic_article_top]");
		}
		if (article.isEssenceArticle()) {
			buffer.append("[ic_article_essence]");
		}
		if (article.isRecommendArticle()) {
			buffer.append("[ic_article_recommend]");
		}
		buffer.append(article.getTitle());
		return buffer.toString();
	}
    
	/**
	 * Redraws the like button from the article's current state: the selected or plain thumb icon,
	 * and the like count as text. Bounds are set to the drawable's minimum size because
	 * setCompoundDrawables uses the bounds the drawable already has. Re-enabling here undoes the
	 * disable that ArticleClickHandler applied when the tap started.
	 */
	void updateLikeView(TextView likeButton, Article article) {
		Drawable drawable;
		if (article.hasLiked()) {
			drawable = activity.getResources().getDrawable(R.drawable.ic_thumb_up_selected);
		} else {
			drawable = activity.getResources().getDrawable(R.drawable.ic_thumb_up);
		}
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		likeButton.setCompoundDrawables(drawable, null, null, null);
		likeButton.setText(String.valueOf(article.getLikeNum()));
		likeButton.setEnabled(true);
	}

	/**
	 * Throws IndexOutOfBoundsException for any position outside 0 to size - 1, which includes
	 * every position when the list is empty.
	 */
	public Article getArticle(int position) {
		return articles.get(position);
	}
	
	/**
	 * Empties the backing list and notifies the ListView, which then shows no rows.
	 */
	public void clear() {
		articles.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public void onSend(CharSequence inputMsg, List<String> selectedImages) {
		Logger.logInfo("--->inputMsg:" + inputMsg + ", selectedImages:" + selectedImages.toString());
	}

	/**
	 * Appends after the existing rows, so pages must be added in order; duplicate articles are not
	 * filtered out.
	 */
	public void addArticles(List<Article> articles) {
		this.articles.addAll(articles);
		notifyDataSetChanged();
	}

	@Override
    public int getCount() {
        return articles == null ? 0 : articles.size();
    }

    @Override
    public Object getItem(int position) {
        return getArticle(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ArticleViewHolder holder;
    	// Child views are looked up only when a row is freshly inflated; a recycled row reuses the
    	// holder stored in its tag. Every view state set below must therefore be set again on each
    	// call, or values from the previous article would show.
    	if (convertView == null) {
    		convertView = inflater.inflate(R.layout.article_list_item, null);
    		holder = new ArticleViewHolder(this);
    		holder.topLayout  = (LinearLayout)convertView.findViewById(R.id.topLayout);
    		holder.topDivider = convertView.findViewById(R.id.item_top_divider);
    		holder.topTitle = (TextView) convertView.findViewById(R.id.topArticleTitleText);
    		holder.topBottomDivider = convertView.findViewById(R.id.item_bottom_divider);
    		holder.normalLayout = (LinearLayout)convertView.findViewById(R.id.normalLayout);
    		holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.avatar_image);
    		holder.nickname = (TextView) convertView.findViewById(R.id.nickname_text);
    		holder.time = (TextView) convertView.findViewById(R.id.time_text);
    		holder.level = (TextView) convertView.findViewById(R.id.level_text);
    		holder.school = (TextView) convertView.findViewById(R.id.schoolNameText);
    		holder.title = (TextView) convertView.findViewById(R.id.article_title);
    		holder.content = (TextView) convertView.findViewById(R.id.article_content);
    		holder.picGrid = (GridView) convertView.findViewById(R.id.picGrid);
    		holder.likeButton = (DrawableCenterTextView) convertView.findViewById(R.id.likeButton);
    		holder.commentButton = (DrawableCenterTextView) convertView.findViewById(R.id.commentButton);
    		convertView.setTag(holder);
    	} else {
    		holder = (ArticleViewHolder)convertView.getTag();
    	}
    	
    	Article article = getArticle(position);
    	// Top articles show only the header layout with the marked title, and the normal card is
    	// hidden.
    	if (article.isTopArticle()) {
    		holder.topLayout.setVisibility(View.VISIBLE);
    		holder.normalLayout.setVisibility(View.GONE);
    		if (TextUtils.isEmpty(article.getTitle())) {
    			holder.topTitle.setVisibility(View.GONE);
    		} else {
    			holder.topTitle.setVisibility(View.VISIBLE);
    			holder.topTitle.setText(SmileyManager.getInstance().replaceSmileys(buildTitle(article)));
    		}
    		
    		// The top divider appears only above row 0.
    		if (position == 0) {
    			holder.topDivider.setVisibility(View.VISIBLE);
        	} else {
        		holder.topDivider.setVisibility(View.GONE);
        	}
    		
    		// The bottom divider separates consecutive top articles. With top articles at rows 0
    		// and 1 and a normal one at row 2, row 0 shows it and row 1 does not. The bounds check
    		// keeps the last row from reading past the end of the list.
    		if (position < getCount() - 1 && getArticle(position + 1).isTopArticle()) {
    			holder.topBottomDivider.setVisibility(View.VISIBLE);
        	} else {
        		holder.topBottomDivider.setVisibility(View.GONE);
        	}
    	} else {
    		holder.topLayout.setVisibility(View.GONE);
    		holder.normalLayout.setVisibility(View.VISIBLE);
    		// Each clickable view stores its position, so the shared ArticleClickHandler can find
    		// the article.
    		holder.avatar.setTag(Integer.valueOf(position));
    		holder.avatar.setOnClickListener(clickListener);
    		holder.nickname.setText(article.getNickname());
    		holder.nickname.setTag(Integer.valueOf(position));
    		holder.nickname.setOnClickListener(clickListener);
    		holder.time.setText(AppUtils.formatRelativeTime(activity, article.getNewCommentTime()));
    		// The avatar URL is built by AppUtils.buildThumbnailUrl from the raw avatar, with
    		// avatarSize for both dimensions.
    		holder.avatar.setImageURI(Uri.parse(AppUtils.buildThumbnailUrl(false, article.getAvatar(), avatarSize, avatarSize)));
    		holder.level.setText(String.format("LV%d", article.getLevel()));
    		holder.level.setTag(Integer.valueOf(position));
    		holder.level.setOnClickListener(clickListener);
    		// Without a school name, the view is hidden and gets no new tag or listener.
    		if (TextUtils.isEmpty(article.getNewSchoolName()))  {
    			holder.school.setVisibility(View.GONE);
    		} else {
    			holder.school.setVisibility(View.VISIBLE);
        		holder.school.setText(article.getNewSchoolName());
        		holder.school.setTag(Integer.valueOf(position));
        		holder.school.setOnClickListener(clickListener);
    		}
    		
    		if (TextUtils.isEmpty(article.getTitle())) {
    			holder.title.setVisibility(View.GONE);
    		} else {
    			holder.title.setVisibility(View.VISIBLE);
    			holder.title.setText(SmileyManager.getInstance().replaceSmileys(buildTitle(article)));
    		}
    		
    		if (!article.isTopArticle() && !TextUtils.isEmpty(article.getContent())) {
    			holder.content.setVisibility(View.VISIBLE);
        		holder.content.setText(SmileyManager.getInstance().replaceSmileys(article.getContent()));
    		} else {
    			holder.content.setVisibility(View.GONE);
    		}
    		
    		
    		List<ImageBean> picBeans = article.getPicBeans();
    		if (!article.isTopArticle() && picBeans != null && !picBeans.isEmpty()) {
        		holder.picGrid.setVisibility(View.VISIBLE);
        		
        		ArticleImageAdapter imageAdapter = new ArticleImageAdapter(activity, picBeans);
        		// Columns are capped at three: 1 or 2 pictures give that many columns, and 3 or
        		// more give 3.
        		int numColms = picBeans.size() < 3 ? picBeans.size() : 3; 
        		holder.picGrid.setNumColumns(numColms);
        		
        		int margin = (int)activity.getResources().getDimension(R.dimen.article_grid_padding);
        		// Width fits numColms thumbnails plus a margin on each side. Height is rows times
        		// (margin + thumbnail), where rows = (size - 1) / 3 + 1 in integer division.
        		// Example: 5 pictures, an 8 px margin and 100 px thumbnails give 3 columns and 2
        		// rows, so width is 316 and height is 216.
        		int gridViewWidth = (int) (numColms * activity.getResources().getDimension(R.dimen.grid_thumbnail_size) + margin * 2);
        		int gridViewHeight = (int) (((picBeans.size() - 1) / 3 + 1) * (margin + activity.getResources().getDimension(R.dimen.grid_thumbnail_size)));
        		holder.picGrid.setHorizontalSpacing(margin);
        		holder.picGrid.setVerticalSpacing(margin);
        		
        		// Layout params are rebuilt on every bind because the grid size depends on this
        		// article's picture count.
        		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridViewWidth, gridViewHeight);
        		int leftMargin = (int)activity.getResources().getDimension(R.dimen.left_side_margin_normal);
        		int topMargin = (int)activity.getResources().getDimension(R.dimen.sidebar_padding_large);
        		params.setMargins(leftMargin, topMargin, 0, 0);
        		holder.picGrid.setLayoutParams(params);
        		
        		// A new image adapter and click listener are attached on every bind, so a recycled
        		// grid shows and opens this article's pictures.
        		holder.picGrid.setAdapter(imageAdapter);
        		holder.picGrid.setOnItemClickListener(new ArticleLargePicClickListener(this, article));
        	} else {
        		holder.picGrid.setVisibility(View.GONE);
        	}
    		
    		// The like icon and count come from the article, and the position tag lets
    		// ArticleClickHandler find it on tap.
    		updateLikeView(holder.likeButton, article);
    		holder.likeButton.setTag(Integer.valueOf(position));
        	holder.likeButton.setOnClickListener(clickListener);
    		holder.commentButton.setText(String.valueOf(article.getCommentNum()));
    	}
    	// This listener is set for both row kinds and replaced on every bind, because it holds the
    	// article object rather than a position.
    	convertView.setOnClickListener(new ArticleItemClickListener(this, article));
        return convertView;
    }
}
