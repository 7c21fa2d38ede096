/*
 * Backs the comment list on ArticleDetailActivity, holding the loaded comments and rendering each
 * one as a row through a CommentViewHolder. Clickable row views carry their position as a tag and
 * share one CommentActionListener, while picture grids get a per-row CommentPicClickListener. The
 * adapter is also the send listener of the reply tool box: onSend posts a reply to the comment at
 * replyPosition and hands the result to PostCommentCallback. Deletion goes through
 * showDeleteDialog, whose confirm button runs DeleteCommentListener with the comment and its
 * position.
 */
package com.evtetec.better.activity.channel.ui;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;
import com.evtetec.better.activity.channel.ArticleDetailActivity;
import com.evtetec.better.adapter.ImageGridAdapter;
import com.evtetec.better.channel.CommentRequest;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.model.Article;
import com.evtetec.better.model.ArticleComment;
import com.evtetec.better.model.ImageBean;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.utils.SmileyManager;
import com.evtetec.better.widget.DrawableCenterTextView;
import com.evtetec.better.widget.chat.ReplyArticleCommentInputToolBox;
import com.evtetec.better.widget.chat.ReplyInputToolBox;
import com.evtetec.better.widget.chat.ReplySendCallback;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseAdapter implements ReplySendCallback {
	/**
	 * Typed as ArticleDetailActivity because onSend calls its showLoading.
	 */
	ArticleDetailActivity activity;
	private LayoutInflater inflater;
    private List<ArticleComment> comments;
    private View.OnClickListener clickListener = new CommentActionListener(this);
    /**
     * Supplies the channel and article ids for replies, and the author id used to mark comments
     * written by the article's author.
     */
    Article article;
    /**
     * onSend reads this to pick the reply target, so it must be set before a reply is sent.
     */
    int replyPosition; // 被回复评论的位置（0基）
    /**
     * When true, the delete control shows on every comment; otherwise it shows only on the current
     * member's own comments.
     */
    private boolean canManage;
    ReplyArticleCommentInputToolBox replyToolBox;
    /**
     * Read once in the constructor and compared with each comment's author in getView.
     */
    private String currentMemberId;
    ReplyInputToolBox replyInputToolBox;
    DrawableCenterTextView likeButton;
	
    public CommentListAdapter(ArticleDetailActivity activity, Article article, boolean canManage, DrawableCenterTextView likeButton) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		comments = new ArrayList<ArticleComment>();
		this.article = article;
		this.canManage = canManage;
		this.likeButton = likeButton;
		currentMemberId = AppPreferences.getInstance(activity).getMemberId();
	}
    
    /**
     * The clicked view's Integer tag is the row position, and both the comment and that position
     * are passed to DeleteCommentListener. Cancel has a null listener, so it only dismisses the
     * dialog.
     */
    void showDeleteDialog(View view) {
    	int position = (Integer)view.getTag();
    	ArticleComment comment = getComment(position);
    	new AlertDialog.Builder(activity)
    		.setTitle(R.string.operation)
			.setMessage(R.string.are_you_sure_to_delete_this_question)
			.setNegativeButton(R.string.cancel, null)
			.setPositiveButton(R.string.confirm, new DeleteCommentListener(this, comment, position))
			.show();
    }
    
    /**
     * Follows the same drawing rule as ArticleListAdapter.updateLikeView, but with smile icons and
     * the comment's like count. Bounds must be set because setCompoundDrawables uses the
     * drawable's existing bounds.
     */
    void updateLikeView(TextView likeButton, ArticleComment comment) {
		Drawable drawable;
		if (comment.hasLiked()) {
			drawable = activity.getResources().getDrawable(R.drawable.ic_smile_big_selected);
		} else {
			drawable = activity.getResources().getDrawable(R.drawable.ic_smile_big);
		}
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		likeButton.setCompoundDrawables(drawable, null, null, null);
		likeButton.setText(String.valueOf(comment.getLikeNum()));
		likeButton.setEnabled(true);
	}
    
    public void clear() {
		comments.clear();
		notifyDataSetChanged();
	}
    
    /**
     * Removes by index and shifts later rows up. The position must be in range, or List.remove
     * throws.
     */
    public void removeComment(int position) {
    	if (comments != null) {
    		comments.remove(position);
    		notifyDataSetChanged();
    	}
    }
    
    /**
     * Registers this adapter as the tool box listener, so text sent from the tool box arrives in
     * onSend; replyToolBox must be non-null.
     */
    public void setReplyToolBox(ReplyArticleCommentInputToolBox replyToolBox) {
		this.replyToolBox = replyToolBox;
		this.replyToolBox.setReplyInputToolBoxListener(this);
	}
    
    public void setReplyInputToolBox(ReplyInputToolBox replyInputToolBox) {
		this.replyInputToolBox = replyInputToolBox;
	}
    
	@Override
	public void onSend(CharSequence inputMsg, List<String> selectedImages) {
		Logger.logInfo("--->inputMsg:" + inputMsg + ", selectedImages:" + selectedImages.toString());
		// Messages longer than 2000 characters are rejected with a toast and no request is sent;
		// exactly 2000 characters passes.
		if (inputMsg.length() > 2000) {
			AppUtils.showShortToast(activity, R.string.reply_comment_hint1);
			return;
		}
		// The reply carries the target comment's author id, nickname, comment id and floor, and
		// the message is sent trimmed.
		ArticleComment toComment = getComment(replyPosition);
		// The loading indicator shows before the request is sent; PostCommentCallback receives the
		// outcome.
		activity.showLoading();
		CommentRequest.getInstance(activity).replyComment(article.getChannelId(), article.getId(), inputMsg.toString().trim(), toComment.getMemberId(), toComment.getNickname(), toComment.getId(), toComment.getFloor(), selectedImages, new PostCommentCallback(this));
	}

	/**
	 * Appends after the existing comments and redraws; duplicates are not filtered out.
	 */
	public void addComments(List<ArticleComment> comments) {
		this.comments.addAll(comments);
		notifyDataSetChanged();
	}
	
	public ArticleComment getComment(int position) {
		return comments.get(position);
	}

	@Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	CommentViewHolder holder;
    	// Child views are looked up only for a fresh row; recycled rows reuse the holder in their
    	// tag, so every state below is set again on each call.
    	if (convertView == null) {
    		convertView = inflater.inflate(R.layout.article_comment_item, null);
    		holder = new CommentViewHolder(this);
    		holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.comment_avatar);
    		holder.author = (TextView) convertView.findViewById(R.id.nickname_text);
    		// Holder fields are bound to these ids as written, and getView uses each field by the
    		// id it holds: for example, content shows the LV level and likeButton shows the
    		// comment text.
    		holder.content = (TextView) convertView.findViewById(R.id.level_text);
    		holder.time = (TextView) convertView.findViewById(R.id.author_tag);
    		holder.floor = (TextView) convertView.findViewById(R.id.floor_text);
    		holder.replyButton = (TextView) convertView.findViewById(R.id.schoolNameText);
    		holder.likeButton = (TextView) convertView.findViewById(R.id.article_content);
    		holder.imageGrid = (GridView) convertView.findViewById(R.id.picGrid);
    		holder.inputBox = (TextView) convertView.findViewById(R.id.time_text);
    		holder.commentCountView = (TextView) convertView.findViewById(R.id.commentCountText);
    		holder.likeCountView = (TextView) convertView.findViewById(R.id.likeCountText);
    		holder.replyLabel = (TextView) convertView.findViewById(R.id.commentText);
    		convertView.setTag(holder);
    	} else {
    		holder = (CommentViewHolder)convertView.getTag();
    	}
    	// The position tag lets the shared CommentActionListener find this comment.
    	holder.avatar.setTag(Integer.valueOf(position));
    	holder.avatar.setOnClickListener(clickListener);
    	ArticleComment comment = getComment(position);
    	holder.avatar.setImageURI(Uri.parse(comment.getAvatar()));
    	holder.author.setText(comment.getNickname());
    	holder.content.setText(String.format("LV%d", comment.getLevel()));
    	// The author_tag view, held as time, shows only when the comment's author is the article's
    	// author; a null article member id hides it.
    	if (article.getMemberId() != null && article.getMemberId().equals(comment.getMemberId())) {
    		holder.time.setVisibility(View.VISIBLE);
    	} else {
    		holder.time.setVisibility(View.GONE);
    	}
    	if (TextUtils.isEmpty(comment.getNewSchoolName()))  {
    		holder.replyButton.setVisibility(View.GONE);
		} else {
			holder.replyButton.setVisibility(View.VISIBLE);
    		holder.replyButton.setText(comment.getNewSchoolName());
		}
    	holder.floor.setText(activity.getString(R.string.floor, comment.getFloor()));
    	if (TextUtils.isEmpty(comment.getContent())) {
    		holder.likeButton.setVisibility(View.GONE);
		} else {
			holder.likeButton.setVisibility(View.VISIBLE);
			// Plain comments show only their text. Replies get a quote prefix from
			// reply_comment_quote with the target floor and name, and that prefix is passed to
			// AppUtils.colorText with the range 2 to length - 1. The smiley-processed content is
			// then appended.
			if (TextUtils.isEmpty(comment.getToMemberId())) {
	    		holder.likeButton.setText(SmileyManager.getInstance().replaceSmileys(comment.getContent()));
			} else {
				String prefix = activity.getString(R.string.reply_comment_quote, comment.getToFloor(), comment.getToMemberName());
				CharSequence colorCs = AppUtils.colorText(prefix, activity.getResources().getColor(R.color.reply_text_color), 2, prefix.length() - 1);
				holder.likeButton.setText(colorCs);
				holder.likeButton.append(SmileyManager.getInstance().replaceSmileys(comment.getContent()));
			}
		}
    	// currentMemberId must be non-null here, or equals throws; the delete control gets its tag
    	// only when it is shown.
    	if (canManage || currentMemberId.equals(comment.getMemberId())) {
    		holder.commentCountView.setVisibility(View.VISIBLE);
        	holder.commentCountView.setTag(Integer.valueOf(position));
        	holder.commentCountView.setOnClickListener(clickListener);
    	} else {
    		holder.commentCountView.setVisibility(View.GONE);
    	}
    	List<ImageBean> picBeans = comment.getPicBeans();
    	if (picBeans != null && !picBeans.isEmpty()) {
    		holder.imageGrid.setVisibility(View.VISIBLE);
    		// 图片宽度 = 屏幕宽度 - 两侧边距 - 头像宽度 - 间距
    		int imageWidth = (int)(AppUtils.getScreenWidth(activity)
    				- 2 * activity.getResources().getDimension(R.dimen.left_side_margin_normal)
    				- activity.getResources().getDimension(R.dimen.activity_vertical_margin)
    				- activity.getResources().getDimension(R.dimen.sidebar_padding_large));
    		// The image adapter receives the computed width, so its cells match the heights summed
    		// below.
    		ImageGridAdapter imageAdapter = new ImageGridAdapter(activity, picBeans, imageWidth);
    		
    		int margin = (int) activity.getResources().getDimension(R.dimen.sidebar_padding_large);
    		int totalHeight = 0;
    		// Each picture is scaled to imageWidth with its aspect ratio kept, in integer math,
    		// and a margin is added between pictures. Example: imageWidth 600, pictures 1000x500
    		// and 500x500, and a margin of 10 give 300 + 600 + 10 = 910. Every bean's width must
    		// be nonzero.
    		for (ImageBean bean: picBeans) {
    			int height = imageWidth * bean.getHeight() / bean.getWidth();
    			totalHeight += height;
    		}
    		int gridViewHeight = totalHeight + margin * (picBeans.size() - 1);
    		
    		holder.imageGrid.setVerticalSpacing(margin);
    		// The grid takes the full width, sits below the comment text view and is aligned with
    		// the nickname.
    		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, gridViewHeight);
    		params.addRule(RelativeLayout.BELOW, R.id.article_content);
    		params.addRule(RelativeLayout.ALIGN_LEFT, R.id.nickname_text);
    		params.topMargin = margin;
    		holder.imageGrid.setLayoutParams(params);
    		
    		holder.imageGrid.setAdapter(imageAdapter);
    		holder.imageGrid.setOnItemClickListener(new CommentPicClickListener(this, comment));
    	} else {
    		holder.imageGrid.setVisibility(View.GONE);
    	}
    	// The inputBox field, bound to time_text, shows the relative creation time.
    	holder.inputBox.setText(AppUtils.formatRelativeTime(activity, comment.getCreateTime()));
    	// Like icon and count come from the comment, and the tag and shared listener let a tap
    	// find it.
    	updateLikeView(holder.likeCountView, comment);
    	holder.likeCountView.setTag(Integer.valueOf(position));
    	holder.likeCountView.setOnClickListener(clickListener);
    	// The reply label also carries the position, so the shared listener knows which comment to
    	// answer.
    	holder.replyLabel.setTag(Integer.valueOf(position));
    	holder.replyLabel.setOnClickListener(clickListener);
        return convertView;
    }
}
