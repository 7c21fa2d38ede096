/*
 * Completes a recent group chat once its brief group info arrives. onSuccess parses the response,
 * saves the group locally only when it has a picture, copies the name and picture onto the
 * RecentEntity, then hands it to RecentChatFragment.resolveUserChat with the sender's name. The
 * entity and message are fixed at construction, so each request needs its own callback.
 */
package com.evtetec.better.fragment;

import com.gotye.api.GotyeMessage;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.model.GroupEntity;
import com.evtetec.better.model.RecentEntity;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class GroupInfoCallback implements ResultListener {
    final RecentChatFragment fragment;
    final RecentEntity entity;
    final GotyeMessage messageGroup;

    GroupInfoCallback(RecentChatFragment fragment, RecentEntity entity, GotyeMessage messageGroup) {
        this.fragment = fragment;
        this.entity = entity;
        this.messageGroup = messageGroup;
    }

    /**
     * Failures are ignored, so the entity keeps whatever name and head it had before.
     */
    @Override
    public void onFailure(EventCode event, HttpException e, String msg) {

    }

    /**
     * 获取群简要信息成功后，将群信息保存到本地数据库，并更新该会话项
     */
    @Override
    public void onSuccess(EventCode event, ResponseInfo<String> info) {
        // Responses for any other event are skipped.
        if (event!=EventCode.EventgetGroupSimpleInfo) return;

        try {
            JSONObject json = new JSONObject(info.result);
            if (json.has("data")&&!json.isNull("data")){
                // data is read as a string and parsed again, which accepts it when it arrives as a
                // nested JSON object.
                JSONObject group = new JSONObject(json.getString("data"));
                GroupEntity groupEntity = new GroupEntity();
                groupEntity.setGroupName(group.getString("name"));
                groupEntity.setGroupId(group.getString("id"));
                if (group.has("pic")&&!group.isNull("pic")){
                    groupEntity.setGroupPic(group.getString("pic"));
                    try {
                        AppConfig2.dbUtils.save(groupEntity);//如果图片为空，不存储进数据库
                    } catch (DbException e1) {
                        e1.printStackTrace();
                    }
                }
                entity.setName(groupEntity.getGroupName());
                if(!AppUtils.isEmpty(groupEntity.getGroupPic())){
                    entity.setHead(groupEntity.getGroupPic());
                }
                // resolveUserChat receives the group entity together with the sender name minus
                // its group prefix.
                fragment.resolveUserChat(entity, AppUtils.removeGroupPrefix(messageGroup.getSenderDetail().getName()));
            }
        } catch (JSONException e) {
            Logger.logError(e.toString());
        }
    }
}
