/*
 * Turns the chat service's session message list into RecentEntity rows for RecentChatFragment and
 * keeps its unread totals current. Each message is keyed by user name or group id. A new key gets
 * an entity describing the last message, which is stored in recentEntities and handed to
 * resolveUserChat or resolveGroupChat to fill in names and pictures. Keys already in the map are
 * skipped, so for each key only the first message in the list creates a row.
 */
package com.evtetec.better.fragment;

import com.gotye.api.GotyeChatTargetType;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeMessageType;
import com.evtetec.better.model.RecentEntity;
import com.evtetec.better.utils.Logger;

import java.util.List;

class RecentSessionDelegate extends GotyeDelegate {
    final RecentChatFragment fragment;

    RecentSessionDelegate(RecentChatFragment fragment) {
        this.fragment = fragment;
    }

    /*
     * 获取会话回调
     */
    @Override
    public void onGetSessionMessageList(List<GotyeMessage> list) {
        // A null list adds nothing.
        if(null!=list)
            for (GotyeMessage message : list) {

                // Messages whose receiver is neither a user nor a group are skipped.
                if(message.getReceiverType()==GotyeChatTargetType.GotyeChatTargetTypeUser)//收件方为个人
                {
                    String id;
                    int cnt ;
                    // The key and unread count come from the other party: the sender when the
                    // sender is the session target, otherwise the receiver.
                    if(message.getSenderDetail().get_isSessionTarget())
                    {
                        id = message.getSenderDetail().getName();
                        cnt = message.getSenderDetail().get_unreadMessageCount();
                    }
                    else
                    {
                        id = message.getReceiverDetail().getName();
                        cnt = message.getReceiverDetail().get_unreadMessageCount();
                    }

                    // If the list holds two messages for user u1, only the first builds an entity
                    // and the second is skipped.
                    if (!fragment.recentEntities.containsKey(id))//会话列表中不存在该个人的会话
                    {
                        RecentEntity entity = new RecentEntity();
                        entity.setChatType(RecentEntity.CHAT_TYPE.User);
                        entity.setId(id);
                        entity.setCount(cnt);
                        // Only text and custom-data messages set content; image, voice and unknown
                        // types record the type alone.
                        entity.setLastMsgTime(message.getDate());

                        //最后一条消息表现形式
                        if (message.getType() == GotyeMessageType.GotyeMessageTypeText) {
                            entity.setLastMsgContent(message.getText());
                            entity.setLastMsgType(RecentEntity.MSG_TYPE.Text);
                        } else if (message.getType() == GotyeMessageType.GotyeMessageTypeImage) {
                            entity.setLastMsgType(RecentEntity.MSG_TYPE.Image);
                        } else if (message.getType() == GotyeMessageType.GotyeMessageTypeAudio) {
                            entity.setLastMsgType(RecentEntity.MSG_TYPE.Voice);
                        } else if (message.getType() == GotyeMessageType.GotyeMessageTypeUserData) {
                            String msg = "";
                            try {
                                // Custom data is decoded as UTF-8; on failure the content is the
                                // empty string.
                                msg = new String(message.getUserData(), "UTF8");
                            } catch (Exception e) {
                                Logger.logError(e.toString());
                            }
                            entity.setLastMsgContent(msg);
                            entity.setLastMsgType(RecentEntity.MSG_TYPE.Custom);
                        } else {
                            entity.setLastMsgType(RecentEntity.MSG_TYPE.Unknown);
                        }

                        fragment.recentEntities.put(entity.getId(), entity);

                        // The entity is stored before resolving, so a later message for the same
                        // key is skipped even while resolution is pending.
                        fragment.resolveUserChat(entity,entity.getuserId());
                    }

                }
                else if(message.getReceiverType()==GotyeChatTargetType.GotyeChatTargetTypeGroup)//收件方为群
                {
                    String id;
                    int cnt;

                    // When the sender is the session target the key is the sender's name;
                    // otherwise it is the group's numeric id as text.
                    if(message.getSenderDetail().get_isSessionTarget())
                    {
                        id = message.getSenderDetail().getName();
                        cnt = message.getSenderDetail().get_unreadMessageCount();
                    }
                    else
                    {
                        // Group ids become text here, the form that DeleteSessionClickListener
                        // parses back to long.
                        id = String.valueOf(message.getReceiverGroupDetail().getId());
                        cnt = message.getReceiverGroupDetail().get_unreadMessageCount();
                    }

                    if (!fragment.recentEntities.containsKey(id))//会话列表中不存在该群的会话
                    {
                        RecentEntity entity = new RecentEntity();
                        entity.setChatType(RecentEntity.CHAT_TYPE.Group);
                        entity.setId(id);
                        entity.setCount(cnt);
                        entity.setLastMsgTime(message.getDate());

                        //最后一条消息表现形式
                        if (message.getType() == GotyeMessageType.GotyeMessageTypeText) {
                            entity.setLastMsgContent(message.getText());
                            entity.setLastMsgType(RecentEntity.MSG_TYPE.Text);
                        } else if (message.getType() == GotyeMessageType.GotyeMessageTypeImage) {
                            entity.setLastMsgType(RecentEntity.MSG_TYPE.Image);
                        } else if (message.getType() == GotyeMessageType.GotyeMessageTypeAudio) {
                            entity.setLastMsgType(RecentEntity.MSG_TYPE.Voice);
                        } else if (message.getType() == GotyeMessageType.GotyeMessageTypeUserData) {
                            String msg = "";
                            try {
                                msg = new String(message.getUserData(), "UTF8");
                            } catch (Exception e) {
                                Logger.logError(e.toString());
                            }
                            entity.setLastMsgContent(msg);
                            entity.setLastMsgType(RecentEntity.MSG_TYPE.Custom);
                        } else {
                            entity.setLastMsgType(RecentEntity.MSG_TYPE.Unknown);
                        }

                        fragment.recentEntities.put(entity.getId(), entity);

                        // resolveGroupChat gets the whole message rather than an id.
                        fragment.resolveGroupChat(entity,message);
                    }
                }
            }
    }

    /*
     *	获取总未读数回调
     */
    @Override
    public void onGetTotalUnreadMessageCount(int count) {
        // The service total is kept as groupUnread, contactUnread is read from the header, and
        // updateUnreadCount shows the result.
        fragment.groupUnread = count;
        fragment.contactUnread = fragment.headerView.getUnreadCount();
        fragment.updateUnreadCount();
    }

}
