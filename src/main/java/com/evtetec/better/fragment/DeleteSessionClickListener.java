/*
 * Handles the menu choice made after a long press on a recent chat. When the delete item is
 * picked, it removes the session from the chat service and from the adapter, then logs an
 * analytics event.
 */
package com.evtetec.better.fragment;

import android.content.DialogInterface;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeUser;
import com.evtetec.better.R;
import com.evtetec.better.model.RecentEntity;
import com.umeng.analytics.MobclickAgent;

class DeleteSessionClickListener implements DialogInterface.OnClickListener {
    final RecentItemLongClickListener listener;
    final int position;

    DeleteSessionClickListener(RecentItemLongClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The chosen item is matched by its text against the delete string; any other item only
        // closes the dialog.
        if (listener.fragment.menuItems[i].equals(listener.fragment.getResources().getString(R.string.delete_recent_session))) {//删除会话记录
            // The list position is shifted by 2, so position 2 maps to entity 0.
            RecentEntity entity = listener.fragment.recentAdapter.getEntity(position-2);
            if(entity.getChatType() == RecentEntity.CHAT_TYPE.User)//如果会话类型是个人
            {
                GotyeAPI.getInstance().deleteSession(new GotyeUser(entity.getId()),true);
            }
            else if(entity.getChatType() == RecentEntity.CHAT_TYPE.Group)//如果会话类型是群
            {
                // Group ids are stored as text and parsed to long here; a non-numeric id throws
                // NumberFormatException.
                GotyeAPI.getInstance().deleteSession(new GotyeGroup(Long.parseLong(entity.getId())),true);
            }
            listener.fragment.recentAdapter.removeEntity(entity);
            GotyeAPI.getInstance().getTotalUnreadMessageCount();
            //友盟页面统计--点击删除聊天
            MobclickAgent.onEvent(listener.fragment.getActivity(), "chat_delete_msg");
        }
        dialogInterface.dismiss();
    }
}
