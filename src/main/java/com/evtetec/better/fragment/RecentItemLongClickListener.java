/*
 * Opens a menu of the fragment's menuItems on a long press of a recent chat row, passing the row
 * position to DeleteSessionClickListener.
 */
package com.evtetec.better.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class RecentItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final RecentChatFragment fragment;

    RecentItemLongClickListener(RecentChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        //长按消息item，弹出alertDialog进行项目菜单的选择
        new AlertDialog.Builder(fragment.getActivity())
                .setItems(fragment.menuItems,new DeleteSessionClickListener(this,position))
                .show();
        // Returning true consumes the long press, so a normal item click does not also fire.
        return true;
    }
}
