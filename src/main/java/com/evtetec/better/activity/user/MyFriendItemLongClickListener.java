/*
 * On a long press of a row whose type is not 1, outside inner-share mode, records the row in
 * selectedPosition and registers the friend list view for context menus. Returning false leaves
 * the event unconsumed, so the list continues its long-press handling.
 */
package com.evtetec.better.activity.user;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import com.evtetec.better.activity.user.adapter.FriendListItem;

class MyFriendItemLongClickListener implements OnItemLongClickListener {

    final MyFriendListActivity activity;

    MyFriendItemLongClickListener(MyFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        FriendListItem item = activity.friendAdapter.getItemAt(position);
        if (item.type != 1 && !activity.innerShare) {
            activity.selectedPosition = position;
            activity.registerForContextMenu(activity.friendListView);
        }
        return false;
    }
}
