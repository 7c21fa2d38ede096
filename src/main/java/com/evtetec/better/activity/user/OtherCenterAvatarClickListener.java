/*
 * On click, opens the image pager at index 0 with a single page. That page is the avatar URL given
 * at construction, with its query removed by AppUtils.stripQuery. It also records an analytics
 * event.
 */
package com.evtetec.better.activity.user;

import android.view.View;
import android.view.View.OnClickListener;

import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

class OtherCenterAvatarClickListener implements OnClickListener {
    final OtherCenterActivity activity;
    final String avatarUrl;

    OtherCenterAvatarClickListener(OtherCenterActivity activity,
        String avatarUrl) {
        this.activity = activity;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openImagePager(activity, 0,
            new String[] { AppUtils.stripQuery(avatarUrl) });
        MobclickAgent.onEvent(activity, "ta_view_avatar");
    }
}
