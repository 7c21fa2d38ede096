/*
 * Handles the HTTP reply to posting a comment on an article. A failure logs the error, shows a
 * send-failed toast and dismisses loading. A success parses the body as JSON; for code 200 it
 * raises the local comment count, clears the reply box, confirms channel focus through
 * CommentCallbackSetFlag and calls loadMoreIfNeeded.
 */
package com.evtetec.better.activity.channel;

import com.evtetec.better.R;
import com.evtetec.better.channel.ChannelManager;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class CommentPostCallback extends RequestCallBack<String> {
	
	final CommentSubmitHandler submitter;
	
	CommentPostCallback(CommentSubmitHandler submitter) {
		this.submitter = submitter;
	}
	
	@Override
	public void onFailure(HttpException e, String info) {
		Logger.logError("--->post article comment failed" + info);
		submitter.activity.showToast(R.string.send_failed);
		submitter.activity.dismissLoading();
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// Loading is dismissed before parsing, so it closes even when the body turns out to be bad
		// JSON.
		submitter.activity.dismissLoading();
		Logger.logInfo("--->post article comment success" + responseInfo.result);
		
		try {
			JSONObject json = new JSONObject(responseInfo.result);
			if (json.getInt("code") == 200) {
				submitter.activity.showToast(R.string.article_comment_succ);
				// The count is raised locally instead of reloaded; for example, 4 becomes 5 and
				// the comment button shows "5".
				submitter.activity.article.setCommentNum(submitter.activity.article.getCommentNum() + 1);
				submitter.activity.commentButton.setText(String.valueOf(submitter.activity.article.getCommentNum()));
				if (submitter.activity.replyInputToolBox != null) {
					submitter.activity.replyInputToolBox.clearInput();
					submitter.activity.replyInputToolBox.showBox();
				}
				ChannelManager.confirmFocus(submitter.activity, submitter.activity.article.getChannelId(), new CommentCallbackSetFlag(this));
				submitter.activity.loadMoreIfNeeded();
			} else {
				// Any other code shows the server's msg text. A body that is not JSON, or that
				// lacks code or msg, shows the server-exception toast instead.
				submitter.activity.showToast(json.getString("msg"));
			}
		} catch (JSONException e) {
			Logger.logError(e.toString());
			submitter.activity.showToast(R.string.server_exception);
		}
	}
}
