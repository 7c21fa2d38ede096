/*
 * Groups the reply text, picture grid, title and time views of one row together with its
 * MyReplyAdapter.
 */
package com.evtetec.better.adapter;

import android.widget.GridView;
import android.widget.TextView;

/**
 * View references of one reply row, filled in by MyReplyAdapter.getView.
 */
class ReplyViewHolder {

    final MyReplyAdapter adapter;
    TextView replyText;
    GridView picsGrid;
    TextView titleText;
    TextView timeText;

    ReplyViewHolder(MyReplyAdapter adapter) {
        this.adapter = adapter;
    }
}
