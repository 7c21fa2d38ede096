/*
 * Applies chat SDK callbacks to the owning ChatUserActivity's adapter and list view. History
 * replies finish a pull-to-refresh by clearing the activity's loadingMore flag. Received messages
 * are added only when isFromChatUser accepts them, and a send result replaces the pending copy. A
 * finished media download opens ImagePagerActivity if the file exists.
 */
package com.evtetec.better.activity.msg;

import android.content.Intent;
import android.net.Uri;

import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeMessage;
import com.evtetec.better.activity.ImagePagerActivity;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;

import java.io.File;
import java.util.List;

class ChatMessageDelegate extends GotyeDelegate {
	final ChatUserActivity activity;
	
	ChatMessageDelegate(ChatUserActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onDownloadMediaInMessage(int code, GotyeMessage message)
    {
	    Intent intent = new Intent(activity, ImagePagerActivity.class);
	    
	    String imageUrl = message.getMedia().getPathEx();
	    
	    if(!AppUtils.isEmpty(imageUrl)){
	    	
	    	File tempFile = new File(imageUrl);
	    	if(tempFile.exists()){
	    		// The pager takes an array of URI strings, so the file becomes a one-element array
	    		// holding its file URI.
	    		intent.putExtra("image_urls", new String[]{Uri.fromFile(tempFile).toString()});
	    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    		activity.startActivity(intent);
	    	}
	    	
	    }
    }

	@Override
    public void onGetHistoryMessageList(int code, List<GotyeMessage> msg)
    {
		if (msg == null || msg.isEmpty()) {
			if (activity.loadingMore) {
				activity.loadingMore = false;
				activity.listView.onRefreshComplete();
			}
			return;
		}
		
		// only accept history that belongs to this one-to-one conversation
		GotyeMessage tempMsg = msg.get(0);
		// Only the first message is examined; the whole batch is dropped when it is neither self
		// to chat user nor chat user to self.
		if (!(tempMsg.getSender().getName().equals(activity.selfUser.getName()) && tempMsg.getReceiver().getName().equals(activity.chatUser.getName()))
				&& !(tempMsg.getSender().getName().equals(activity.chatUser.getName()) && tempMsg.getReceiver().getName().equals(activity.selfUser.getName()))) {
			return;
		}
		if (activity.loadingMore) {
			if (msg != null) {
				// The rows added by the older page, plus one, become the new selection: 30
				// messages over 20 shown gives 11, while no growth gives 0 and keeps the list in
				// place.
				activity.initialCount = msg.size() - activity.adapter.getCount() > 0 ? msg.size() - activity.adapter.getCount() + 1 : 0;
				activity.adapter.setMessages(msg);
			}
			activity.loadingMore = false;
			activity.listView.onRefreshComplete();
			if (activity.initialCount > 0) {
				activity.listView.setSelection(activity.initialCount);
			}
		} else {
			activity.adapter.setMessages(msg);
			activity.listView.setSelection(activity.listView.getCount() - 1);
		}
    }

    @Override
    public void onReceiveMessage(GotyeMessage message)
    {
        if (activity.isFromChatUser(message)) {
        	activity.adapter.appendMessage(message);
        	// Scrolls only when the last visible position equals the count after the append;
        	// otherwise the list stays where it is.
        	if (activity.listView.getLastVisiblePosition() == activity.adapter.getCount()) {
        		activity.listView.setSelection(activity.adapter.getCount());
        	}
        }
    }

	@Override
    public void onSendMessage(int code, GotyeMessage message)
    {
		Logger.logInfo("===>onSendMessage code= " + code + ", message = " + message);
		activity.adapter.replaceUnsentMessage(message);
		activity.listView.setSelection(activity.adapter.getCount());
    }
}
