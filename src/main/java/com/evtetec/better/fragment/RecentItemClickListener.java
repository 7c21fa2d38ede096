package com.evtetec.better.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeUser;
import com.evtetec.better.activity.group.ChatGroupActivity;
import com.evtetec.better.activity.msg.ChatUserActivity;
import com.evtetec.better.model.RecentEntity;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Opens the chat for a tapped recent entry and clears its unread state.
 */
class RecentItemClickListener implements AdapterView.OnItemClickListener {
    final RecentChatFragment fragment;

    RecentItemClickListener(RecentChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The adapter index is the row position minus 2. For example, row 2 is entry 0, so the
        // first two rows never map to an entry.
        RecentEntity entity = fragment.recentAdapter.getEntity(position-2);

        //聊天对象id放入一个bundle中
        Bundle bundle = new Bundle();

        if (entity.getChatType() == RecentEntity.CHAT_TYPE.User) {

            // "uid" comes from getuserId(), while unread clearing below uses getId().
            bundle.putString("uid", entity.getuserId());
            bundle.putString("name", entity.getName());

            //新建、开启一个个人消息Activity
            AppUtils.startActivityWithBundle(fragment.getActivity(), ChatUserActivity.class, bundle);

            //清理该条聊天对应的未读数
            GotyeAPI.getInstance().markMessagesAsRead(new GotyeUser(entity.getId()), true);

            MobclickAgent.onEvent(fragment.getActivity(), "msg_item_click");
        } else if (entity.getChatType() == RecentEntity.CHAT_TYPE.Group) {

            // The group id must be numeric. It is parsed with Long.parseLong after the chat screen
            // has been started, and a non-numeric id throws there.
            bundle.putString("group_id", entity.getId());
            bundle.putString("name", entity.getName());

            //新建、开启一个群聊消息Activity
            AppUtils.startActivityWithBundle(fragment.getActivity(), ChatGroupActivity.class, bundle);

            //清理该条聊天对应的未读数
            GotyeAPI.getInstance().markMessagesAsRead(new GotyeGroup(Long.parseLong(entity.getId())), true);

            MobclickAgent.onEvent(fragment.getActivity(), "msg_grp_item_click");
        }
        //将该未读数对应的数字清除
        if (entity.getCount() > 0) {
            // The local count is reset right away rather than waiting for the SDK, and update
            // redraws the row.
            entity.setCount(0);
        }

        //更新界面
        fragment.recentAdapter.update(entity);

        //调用该接口，会激发总未读数的更新
        GotyeAPI.getInstance().getTotalUnreadMessageCount();
        //注销获取会话的请求
        GotyeAPI.getInstance().cancelGetSessionList();
    }
}
