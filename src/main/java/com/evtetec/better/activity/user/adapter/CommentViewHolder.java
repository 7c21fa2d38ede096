/*
 * Caches the title, content, time and picture grid views of a reply row, so CommentListAdapter can
 * bind recycled rows without looking the views up again.
 */
package com.evtetec.better.activity.user.adapter;

import android.widget.GridView;
import android.widget.TextView;

class CommentViewHolder {
    final CommentListAdapter adapter;
    TextView title;
    TextView content;
    TextView time;
    GridView grid;
    
    CommentViewHolder(CommentListAdapter adapter) {
        this.adapter = adapter;
    }
}
