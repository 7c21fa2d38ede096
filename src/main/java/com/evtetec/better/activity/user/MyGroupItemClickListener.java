/*
 * Handles taps in the group list during inner sharing. Each tap records an analytics event and
 * reads the GroupListDetil at that adapter position. It then opens ShareDialogActivity with
 * chatType 2, the group id as a string and the activity's share info. The request code is 270, the
 * same code the friend list uses for sharing.
 */
package com.evtetec.better.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.evtetec.better.activity.ShareDialogActivity;
import com.evtetec.better.model.GroupListDetil;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

class MyGroupItemClickListener implements OnItemClickListener {
    final MyGroupListActivity activity;

    MyGroupItemClickListener(MyGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        MobclickAgent.onEvent(activity, "inner_share_grp_item");
        GroupListDetil group = (GroupListDetil) parent.getAdapter().getItem(
                position);

        Bundle bundle = new Bundle();
        bundle.putInt("chatType", 2);
        bundle.putString("group_id", String.valueOf(group.getId()));
        bundle.putParcelable("info", activity.shareInfo);
        AppUtils.startActivityForResultWithBundle(activity,
                ShareDialogActivity.class, bundle, 270);
    }
}
