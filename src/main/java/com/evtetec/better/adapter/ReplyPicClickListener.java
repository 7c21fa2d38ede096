/*
 * Bound to the picture grid of one reply row. The grid position is passed as the start index, so
 * it must line up with the order of getPicUrls.
 */
package com.evtetec.better.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.utils.AppUtils;

/**
 * Opens the image pager at the tapped grid position over the reply's picture URLs.
 */
class ReplyPicClickListener implements AdapterView.OnItemClickListener {
    final MyReplyAdapter adapter;
    final ReplyBean reply;

    ReplyPicClickListener(MyReplyAdapter adapter, ReplyBean reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppUtils.openImagePager(adapter.context, position, reply.getPicUrls());
    }
}
