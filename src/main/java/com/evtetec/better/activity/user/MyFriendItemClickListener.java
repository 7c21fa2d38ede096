/*
 * Handles taps on the friend list. Items of type 1 are ignored. For other items the row position
 * is remembered and the friend's id is passed as other_member_id. In inner-share mode the tap
 * opens ShareDialogActivity as a one-to-one share (chatType 1) with the activity's share info and
 * request code 270. Otherwise it opens OtherCenterActivity, flagged with from_friend_list, using
 * request code 264.
 */
package com.evtetec.better.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.evtetec.better.activity.ShareDialogActivity;
import com.evtetec.better.activity.user.adapter.FriendListItem;
import com.evtetec.better.model.Friend;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

class MyFriendItemClickListener implements OnItemClickListener {
    final MyFriendListActivity activity;

    MyFriendItemClickListener(MyFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        FriendListItem item = activity.friendAdapter.getItemAt(position);
        if (item.type != 1) {
            // selectedPosition is activity state, and MyFriendItemLongClickListener writes the
            // same field.
            activity.selectedPosition = position;

            Friend friend = item.friend;

            Bundle bundle = new Bundle();
            bundle.putString("other_member_id", friend.getId());
            if (activity.innerShare) {
                bundle.putInt("chatType", 1);
                bundle.putParcelable("info", activity.shareInfo);
                AppUtils.startActivityForResultWithBundle(activity,
                        ShareDialogActivity.class, bundle, 270);
                MobclickAgent.onEvent(activity, "inner_share_friend_item");
            } else {
                bundle.putBoolean("from_friend_list", true);
                AppUtils.startActivityForResultWithBundle(activity,
                        OtherCenterActivity.class, bundle, 264);
                MobclickAgent.onEvent(activity, "my_friend_item_click");
            }
        }
    }
}
