/*
 * Handles taps on a reply's picture grid by opening the image pager through
 * AppUtils.openImagePager. The pager starts at the tapped grid position over the reply's raw
 * picture URLs and uses the comment adapter's context.
 */
package com.evtetec.better.activity.user.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.model.ReplyBean;
import com.evtetec.better.utils.AppUtils;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
    final CommentListAdapter adapter;
    final ReplyBean reply;
    
    ImageItemClickListener(CommentListAdapter adapter, ReplyBean reply) {
        this.adapter = adapter;
        this.reply = reply;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppUtils.openImagePager(adapter.context, position, reply.getRawPicUrls());
    }
}
