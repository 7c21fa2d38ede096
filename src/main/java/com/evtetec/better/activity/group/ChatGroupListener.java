/*
 * Receives chat SDK callbacks for one ChatGroupActivity and pushes their results into that
 * activity's adapter and list view. History batches are checked against activity.groupId, and live
 * messages against the ID from activity.gotyeGroup. Messages for any other group are dropped. For
 * each sender seen, the local UserEntity table is queried, and activity.loadUserInfo is called
 * when no row exists for that user ID. The activity's loadingMore flag decides whether a history
 * batch is an older page requested by pull-to-refresh or the first load of the conversation.
 */
package com.evtetec.better.activity.group;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeMessage;
import com.evtetec.better.activity.ImagePagerActivity;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.model.UserEntity;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.List;

class ChatGroupListener extends GotyeDelegate {
    final ChatGroupActivity activity;
    
    ChatGroupListener(ChatGroupActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onDownloadMediaInMessage(int error, GotyeMessage message) {
        Intent intent=new Intent(activity,ImagePagerActivity.class);
        String path=message.getMedia().getPathEx();
        if (!AppUtils.isEmpty(path) && new File(path).exists()) {
            intent.putExtra("image_urls", new String[]{Uri.fromFile(new File(path)).toString()});
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }
    
    @Override
    public void onGetHistoryMessageList(int code,List<GotyeMessage> messages) {
       // An empty or null batch must still end a pending pull-to-refresh, otherwise the list's
       // refresh indicator would stay visible.
       if(messages == null || messages.isEmpty()){
    	   if(activity.loadingMore){
    		   activity.loadingMore = false;
               activity.listView.onRefreshComplete();    		   
    	   }
    	   return;
       }

       // Only the first message's receiver is compared, so the whole batch is treated as belonging
       // to one group.
       if(messages.get(0).getReceiver().getId() != activity.groupId){
    	  return;  
       }
       if(activity.loadingMore){
           if (messages != null) {
              // Example: 20 messages fetched while the adapter holds 15 rows gives 20 - 15 + 1 =
              // 6. A batch no larger than the current count gives 0, and then no selection is set
              // below.
              activity.scrollPosition = messages.size() - activity.adapter.getCount() > 0 ? messages.size() - activity.adapter.getCount() + 1 : 0;
              activity.adapter.addHistoryMessages(messages);
           } 
           activity.loadingMore = false;
           activity.listView.onRefreshComplete();
           if (activity.scrollPosition > 0){
              activity.listView.setSelection(activity.scrollPosition);
           }
       }else{
           activity.adapter.addHistoryMessages(messages);
           // On the first load the list jumps to its last row, so the newest message is in view.
           activity.listView.setSelection(activity.listView.getCount() - 1);          
       }
       
       for (int index = 0; index < messages.size(); index++) {
          GotyeMessage message =  messages.get(index);
          // The group prefix is stripped from the sender name to get the user ID used in the local
          // table. The literal text "null" is skipped.
          String sendUserId = AppUtils.removeGroupPrefix(message.getSender().getName());
          if(!sendUserId.equals("null")){
             try {
                UserEntity userEntity = (UserEntity) AppConfig2.dbUtils.findFirst(Selector.from(UserEntity.class).where("userId", "=",
                              sendUserId));
                if (userEntity == null) {
                    activity.loadUserInfo(sendUserId);
                }
             } catch (DbException e) {
                e.printStackTrace();
             }
          }
       }
    }
    
    @Override
    public void onReceiveMessage(GotyeMessage message) {
       if(message.getReceiver().getId() != activity.gotyeGroup.getGroupID()){
    	  return;  
       }
       String sendUserId = AppUtils.removeGroupPrefix(message.getSender().getName());
       try {
           UserEntity userEntity = (UserEntity) AppConfig2.dbUtils.findFirst(Selector.from(UserEntity.class).where("userId", "=",
                         sendUserId));
           if (userEntity == null) {
               activity.loadUserInfo(sendUserId);
           }
       } catch (DbException e) {
           e.printStackTrace();
       }
       activity.adapter.addMessage(message);
       // Scrolls to the end only when the last visible position equals the adapter count after the
       // add. Otherwise the user's current scroll position is kept.
       if (activity.listView.getLastVisiblePosition() == activity.adapter.getCount()) {
           activity.listView.setSelection(activity.adapter.getCount());
       }
    }
    
    @Override
    public void onSendMessage(int code,GotyeMessage message) {
       Log.d("OnSend", "code= "+code +"message = "+message);
       // An outgoing message's sender is the logged-in member, so the stored member ID is looked
       // up instead of a name taken from the message.
       String memberId = AppPreferences.getInstance(activity).getMemberId();
       try {
           UserEntity userEntity = (UserEntity) AppConfig2.dbUtils.findFirst(Selector.from(UserEntity.class).where("userId", "=",
                         memberId));
           if (userEntity == null) {
               activity.loadUserInfo(memberId);
           }
       } catch (DbException e) {
           e.printStackTrace();
       }
       activity.adapter.updateMessage(message);
       // After a send the list always scrolls to the end, whatever the user's position.
       activity.listView.setSelection(activity.adapter.getCount());
    }
    
}
