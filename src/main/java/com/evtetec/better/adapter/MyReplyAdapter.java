/*
 * Shows a user's replies in a list. Replies live in an internal list that clear and addReplies
 * change before telling the attached view to refresh, and getView binds one reply into a recycled
 * row. Each row gets the reply text, with a coloured floor-and-member hint in front when the reply
 * answers another member, an optional grid of picture thumbnails sized from the picture count, the
 * article title and a relative time.
 */
package com.evtetec.better.adapter;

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
import com.evtetec.better.model.ImageBean;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.SmileyManager;

import java.util.ArrayList;
import java.util.List;

public class MyReplyAdapter extends BaseAdapter {

    /**
     * The constructor creates this list, and it is only grown by addReplies or emptied by clear,
     * so it is never null after construction.
     */
    private List<ReplyBean> replies;
    Context context;
    private LayoutInflater inflater;

    public MyReplyAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        replies = new ArrayList<ReplyBean>();
    }

    public ReplyBean getReplyBean(int position) {
        return replies.get(position);
    }
    
    public void clear(){
        replies.clear();
        notifyDataSetChanged();
    }
    
    /**
     * Appends rather than replaces, so replies loaded later are added after the earlier ones; call
     * clear first to reload from scratch.
     */
    public void addReplies(List<ReplyBean> replies){
        this.replies.addAll(replies);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return replies == null ? 0 : replies.size();
    }

    @Override
    public Object getItem(int position) {
        return getReplyBean(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change meaning after clear.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReplyViewHolder holder = null;
        // A new row is inflated and its child views are cached in a holder stored as the tag; a
        // recycled row reuses that holder instead of looking its views up again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_reply_item, null);
            holder = new ReplyViewHolder(this);
            holder.replyText = (TextView) convertView.findViewById(R.id.tv_reply);
            holder.picsGrid = (GridView) convertView.findViewById(R.id.gv_pics);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ReplyViewHolder) convertView.getTag();
        }

        ReplyBean reply = getReplyBean(position);
        // With no target member the row shows only the content with smileys replaced, using an
        // empty string for empty content; otherwise the hint string goes first and the content is
        // appended after it.
        if (TextUtils.isEmpty(reply.toMemberId)) {
            holder.replyText.setText(SmileyManager.getInstance().replaceSmileys(AppUtils.isEmpty(reply.content) ? "" : reply.content));
        } else {
            String replyHint = context.getString(R.string.hint_reply_comment, reply.toFloor, reply.toMemberName);
            // colour the hint from index 2 up to (but not including) its last character
            CharSequence cs = AppUtils.colorText(replyHint, context.getResources()
                    .getColor(R.color.text_color_reply), 2, replyHint.length() - 1);
            holder.replyText.setText(cs);
            holder.replyText.append(SmileyManager.getInstance().replaceSmileys(reply.content));
        }

        List<ImageBean> picBeans = reply.getPicBeans();
        // Hiding the grid matters because a recycled row may still show the grid of an earlier
        // reply that had pictures.
        if (picBeans == null || picBeans.isEmpty()) {
            holder.picsGrid.setVisibility(View.GONE);
        } else {
            holder.picsGrid.setVisibility(View.VISIBLE);
            ArticleImageAdapter adapter = new ArticleImageAdapter(context, picBeans);
            // Columns cap at three and rows round up. For five pictures col is 3 and rows are (5 -
            // 1) / 3 + 1 = 2, so the grid is two paddings plus three thumbs wide and two (padding
            // + thumb) steps high; one picture gives one column and one row.
            int col = picBeans.size() < 3 ? picBeans.size() : 3;
            holder.picsGrid.setNumColumns(col);
            int padding = (int) context.getResources().getDimension(R.dimen.padding_basic_size);
            int width = (int) ((padding * 2) + (context.getResources().getDimension(R.dimen.thumb_width) * col));
            int height = (int) ((padding + context.getResources().getDimension(R.dimen.thumb_width))
                    * (((picBeans.size() - 1) / 3) + 1));
            holder.picsGrid.setHorizontalSpacing(padding);
            holder.picsGrid.setVerticalSpacing(padding);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            lp.setMargins(0, (int) context.getResources().getDimension(R.dimen.padding_middle), 0, 0);
            holder.picsGrid.setLayoutParams(lp);
            holder.picsGrid.setAdapter(adapter);
            holder.picsGrid.setOnItemClickListener(new ReplyPicClickListener(this, reply));
        }
        holder.titleText.setText(SmileyManager.getInstance().replaceSmileys(context.getString(R.string.reply_article_variable, reply.title)));
        holder.timeText.setText(AppUtils.formatRelativeTime(context, reply.createTime));

        // Listeners are set on every bind, not only on inflation, so a recycled row opens the
        // reply it now shows.
        convertView.setOnClickListener(new ReplyItemClickListener(this, reply));
        return convertView;
    }
}
