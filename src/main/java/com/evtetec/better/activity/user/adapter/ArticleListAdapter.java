/*
 * Supplies article rows to a list from an in-memory list that callers extend with addArticles and
 * empty with clearArticles. Both calls trigger a redraw. getView recycles rows through
 * ArticleViewHolder and binds the title, content, a picture grid and a relative date. For list
 * types 1 and 3 it also binds like and comment counts. Listener classes in this package read the
 * package-private fields, and the like callbacks call bindLikeState to redraw a row's like view
 * after a request.
 */
package com.evtetec.better.activity.user.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.adapter.ArticleImageAdapter;
import com.evtetec.better.model.Article;
import com.evtetec.better.model.ImageBean;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.utils.SmileyManager;
import com.evtetec.better.widget.chat.ReplyInputToolBox;
import com.evtetec.better.widget.chat.ReplySendCallback;

import java.util.ArrayList;
import java.util.List;

public class ArticleListAdapter extends BaseAdapter implements
    ReplySendCallback {
  /**
   * Used for inflating, resources, toasts and starting activities, both here and by the listener
   * classes.
   */
  Context context;
  /**
   * May be null; ArticleActionListener uses it only when it is non-null.
   */
  ReplyInputToolBox inputToolBox;
  TextView activeTextView;
  private LayoutInflater inflater;
  private List<Article> articles;
  /**
   * One listener shared by every row's like view; it finds the row through the view's position
   * tag.
   */
  private View.OnClickListener actionListener = new ArticleActionListener(this);
  /**
   * Values 1 and 3 show the like and comment counters, and other values hide them;
   * ArticleItemClickListener also picks its analytics event from this value.
   */
  int listType;

  public ArticleListAdapter(Context context, int listType) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    articles = new ArrayList<Article>();
    this.listType = listType;
  }

  /**
   * Puts one bracketed token per flag in front of the title, in the order top, essence, recommend.
   * For a top and essence article titled Hi, the result is [ic_article_top][ic_article_essence]Hi,
   * which getView then passes through SmileyManager.replaceSmileys.
   */
  private CharSequence buildTitle(Article article) {
    StringBuffer sBuffer = new StringBuffer();
    if (article.isTopArticle()) {
      sBuffer.append("[ic_article_top]");
    }
    if (article.isEssenceArticle()) {
      sBuffer.append("[ic_article_essence]");
    }
    if (article.isRecommendArticle()) {
      sBuffer.append("[ic_article_recommend]");
    }
    sBuffer.append(article.getTitle());
    return sBuffer.toString();
  }

  /**
   * Redraws the like view from the article: the filled or empty icon by liked state, the like
   * count as text, and the view enabled again. This ends the disabled state set by
   * ArticleActionListener when the request was sent.
   */
  void bindLikeState(TextView likeView, Article article) {
    Drawable iconDrawable;
    if (article.hasLiked()) {
      iconDrawable = context.getResources().getDrawable(R.drawable.ic_action_liked);
    } else {
      iconDrawable = context.getResources().getDrawable(R.drawable.ic_action_like);
    }
    // setCompoundDrawables draws a drawable at its existing bounds, so the bounds are set to its
    // minimum size first; without this the icon would not show.
    iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(),
        iconDrawable.getMinimumHeight());
    likeView.setCompoundDrawables(iconDrawable, null, null, null);
    likeView.setText(String.valueOf(article.getLikeNum()));
    likeView.setEnabled(true);
  }

  /**
   * List.get throws IndexOutOfBoundsException for a position outside the current list.
   */
  public Article getArticle(int idx) {
    return articles.get(idx);
  }

  public void clearArticles() {
    articles.clear();
    notifyDataSetChanged();
  }

  @Override
  public void onSend(CharSequence msg, List<String> selectedImages) {
    Logger.logInfo("--->inputMsg:" + msg + ", selectedImages:"
        + selectedImages.toString());
  }

  /**
   * Appends after the existing articles, so successive pages extend the list; duplicates are kept.
   */
  public void addArticles(List<Article> newArticles) {
    articles.addAll(newArticles);
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return articles == null ? 0 : articles.size();
  }

  @Override
  public Object getItem(int pos) {
    return getArticle(pos);
  }

  @Override
  public long getItemId(int pos) {
    return pos;
  }

  @Override
  public View getView(int pos, View convertView, ViewGroup parent) {
    ArticleViewHolder viewHolder;
    // Only a new row inflates the layout and looks up its child views. A recycled row reuses the
    // holder stored in its tag, so each branch below sets visibility both ways to clear the
    // previous article's state.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.item_channel, null);
      viewHolder = new ArticleViewHolder(this);
      viewHolder.titleView = (TextView) convertView.findViewById(R.id.channel_item_title);
      viewHolder.contentView = (TextView) convertView.findViewById(R.id.channel_item_content);
      viewHolder.picGrid = (GridView) convertView.findViewById(R.id.channel_item_imgs);
      viewHolder.dateView = (TextView) convertView
          .findViewById(R.id.channel_item_date);
      viewHolder.likeView = (TextView) convertView
          .findViewById(R.id.channel_item_liked);
      viewHolder.commentView = (TextView) convertView
          .findViewById(R.id.channel_item_comment);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ArticleViewHolder) convertView.getTag();
    }

    Article article = getArticle(pos);
    // TextUtils.isEmpty treats null as empty, so a missing title or content hides its view rather
    // than leaving a blank line.
    if (TextUtils.isEmpty(article.getTitle())) {
      viewHolder.titleView.setVisibility(View.GONE);
    } else {
      viewHolder.titleView.setVisibility(View.VISIBLE);
      viewHolder.titleView.setText(SmileyManager.getInstance().replaceSmileys(buildTitle(article)));
    }
    if (TextUtils.isEmpty(article.getContent())) {
      viewHolder.contentView.setVisibility(View.GONE);
    } else {
      viewHolder.contentView.setVisibility(View.VISIBLE);
      viewHolder.contentView.setText(SmileyManager.getInstance().replaceSmileys(article.getContent()));
    }
    List<ImageBean> picBeans = article.getPicBeans();
    if (picBeans != null && !picBeans.isEmpty()) {
      viewHolder.picGrid.setVisibility(View.VISIBLE);
      ArticleImageAdapter imageAdapter = new ArticleImageAdapter(context,
          picBeans);

      int columnNum;
      // One column per picture when there are fewer than three, otherwise three columns.
      if (picBeans.size() < 3) {
        columnNum = picBeans.size();
      } else {
        columnNum = 3;
      }
      viewHolder.picGrid.setNumColumns(columnNum);

      int horizontalSpacingInt = (int) context.getResources().getDimension(R.dimen.image_item_spacing);
      int verticalSpacingInt = (int) context.getResources().getDimension(R.dimen.image_item_spacing);
      float itemWidth = context.getResources().getDimension(R.dimen.image_item_width);
      // For five pictures: 3 columns, so width is 3 item widths plus 2 spacings; rows = (5 - 1) /
      // 3 + 1 = 2, so height = 2 × (item width + spacing).
      int width = (int) (itemWidth * columnNum + horizontalSpacingInt * 2);

      int rowNum = (picBeans.size() - 1) / 3 + 1;
      int height = (int) (rowNum * (itemWidth + verticalSpacingInt));

      viewHolder.picGrid.setHorizontalSpacing(horizontalSpacingInt);
      viewHolder.picGrid.setVerticalSpacing(verticalSpacingInt);

      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
          width, height);
      // Fresh LinearLayout params replace whatever the recycled grid had, so each bind sizes the
      // grid for its own picture count.
      params.setMargins(0, (int) context.getResources().getDimension(R.dimen.article_title_margin), 0, 0);
      viewHolder.picGrid.setLayoutParams(params);
      // A new image adapter and click listener are set on every bind, so the grid shows and opens
      // this row's pictures and not those of the recycled row.
      viewHolder.picGrid.setAdapter(imageAdapter);
      viewHolder.picGrid
          .setOnItemClickListener(new ArticleImageClickListener(this, article));
    } else {
      viewHolder.picGrid.setVisibility(View.GONE);
    }
    viewHolder.dateView.setText(AppUtils.formatRelativeTime(context, article.getCreateTime()));
    // The position tag lets the shared actionListener find this article; list types other than 1
    // and 3 hide both counters.
    if (listType == 1 || listType == 3) {
      viewHolder.likeView.setVisibility(View.VISIBLE);
      bindLikeState(viewHolder.likeView, article);
      viewHolder.likeView.setTag(pos);
      viewHolder.likeView.setOnClickListener(actionListener);
      viewHolder.commentView.setVisibility(View.VISIBLE);
      viewHolder.commentView.setText(String.valueOf(article.getCommentNum()));
    } else {
      viewHolder.likeView.setVisibility(View.GONE);
      viewHolder.commentView.setVisibility(View.GONE);
    }
    // The row click listener is replaced on every bind, so it always refers to the article now
    // shown.
    convertView.setOnClickListener(new ArticleItemClickListener(this, article));
    return convertView;
  }
}
