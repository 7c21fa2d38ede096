/*
 * Binds ReplyBean replies to rows of R.layout.item_reply, each showing the reply text with
 * smileys, an optional picture grid, a title and a relative time. Callers fill it through clear
 * and addReplies, and both refresh the list. getView reads the current reply on each bind and
 * reuses rows through a CommentViewHolder stored in the view tag. Every bind attaches new
 * ImageItemClickListener and ReplyClickListener objects that hold the reply being shown, so a
 * recycled row never acts on an earlier reply.
 */
package com.evtetec.better.activity.user.adapter;

import android.content.Context;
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
import com.evtetec.better.model.ImageBean;
import com.evtetec.better.model.ReplyBean;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.SmileyManager;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Backing list, created empty in the constructor and changed only by clear and addReplies.
     */
    private List<ReplyBean> replies;
    /**
     * Package-visible so the click listeners in this package can use it to start activities and
     * open the image pager.
     */
    Context context;

    public CommentListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        replies = new ArrayList<ReplyBean>();
    }
    
    public ReplyBean getReply(int position) {
        return replies.get(position);
    }

    public void clear() {
        replies.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, so paged loading keeps earlier replies; call clear first to
     * start over.
     */
    public void addReplies(List<ReplyBean> content) {
        replies.addAll(content);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == replies ? 0 : replies.size();
    }

    @Override
    public Object getItem(int position) {
        return getReply(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder viewHolder = null;
        // A null convertView means a new row is inflated and its views cached in the tag;
        // otherwise the cached holder is reused, and every field below is rewritten for the new
        // reply.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_reply, null);
            viewHolder = new CommentViewHolder(this);

            viewHolder.content = (TextView) convertView.findViewById(R.id.footer_content);
            viewHolder.grid = (GridView) convertView.findViewById(R.id.picture_grid);
            viewHolder.title = (TextView) convertView.findViewById(R.id.msg_title);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }

        final ReplyBean reply = getReply(position);
        // No target member means a plain reply, so only its content is shown, with an empty string
        // used when the content is missing.
        if (TextUtils.isEmpty(reply.getToMemberId())) {
            String content = AppUtils.isEmpty(reply.getContent()) ? "" : reply.getContent();

            // 回复的不是楼主和回复，显示没有关联的回复
            viewHolder.content.setText(SmileyManager.getInstance().replaceSmileys(content));

        } else {
            // 回复是楼主或某个回复者
            String content = context.getString(R.string.reply_title, reply.getToFloor(), reply.getToMemberName());
            // The prefix from R.string.reply_title, filled with the target floor and member name,
            // is colored red from character 2 up to its length minus 1, and the reply content is
            // appended after it.
            CharSequence spannable = AppUtils.colorText(content, context.getResources().getColor(R.color.red), 2,
                    content.length() - 1);
            viewHolder.content.setText(spannable);
            viewHolder.content.append(SmileyManager.getInstance().replaceSmileys(reply.getContent()));
        }

        final List<ImageBean> imageBeans = reply.getPicBeans();

        // A recycled row may have shown pictures before, so the grid is hidden with GONE when this
        // reply has none.
        if (imageBeans != null && !imageBeans.isEmpty()) {
            viewHolder.grid.setVisibility(View.VISIBLE);
            ArticleImageAdapter imageAdapter = new ArticleImageAdapter(context, imageBeans);
            // At most three columns; fewer pictures get one column each, e.g. 2 pictures give 2
            // columns.
            int columnCount = 3;
            if (imageBeans.size() < 3) {
                columnCount = imageBeans.size();
            }
            viewHolder.grid.setNumColumns(columnCount);
            int padding = (int) context.getResources().getDimension(R.dimen.padding_vertical);
            // Width fits the columns plus padding on both sides, e.g. 1 picture gives one image
            // width plus 2 paddings.
            int width = (int) (columnCount * context.getResources().getDimension(R.dimen.item_grid_image_width)
                    + padding * 2);
            // Rows are (size - 1) / 3 + 1 with integer division, e.g. 5 pictures give 4 / 3 + 1 =
            // 2 rows, each one image width plus padding tall.
            int height = (int) ((((imageBeans.size() - 1) / 3) + 1) * (padding + context.getResources().getDimension(
                    R.dimen.item_grid_image_width)));

            viewHolder.grid.setHorizontalSpacing(padding);
            viewHolder.grid.setVerticalSpacing(padding);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            layoutParams.setMargins(0, (int) context.getResources().getDimension(R.dimen.top_padding_left_big), 0, 0);
            viewHolder.grid.setLayoutParams(layoutParams);
            viewHolder.grid.setAdapter(imageAdapter);

            viewHolder.grid.setOnItemClickListener(new ImageItemClickListener(this, reply));
        } else {
            viewHolder.grid.setVisibility(View.GONE);
        }

        viewHolder.title.setText(SmileyManager.getInstance().replaceSmileys(
            context.getString(R.string.fagment_mine_item, reply.getTitle())));
        viewHolder.time.setText(AppUtils.formatRelativeTime(context, reply.getCreateTime()));
        // Tapping anywhere on the row opens the reply's article through ReplyClickListener.
        convertView.setOnClickListener(new ReplyClickListener(this, reply));

        return convertView;
    }
}
