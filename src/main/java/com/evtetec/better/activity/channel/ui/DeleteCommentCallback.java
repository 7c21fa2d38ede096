/*
 * Handles the server reply to a comment deletion started by DeleteCommentListener. Both outcomes
 * first dismiss the loading indicator that the listener showed. On a code of 200 it removes the
 * comment at the position captured when the dialog was built, then lowers the article's comment
 * count and shows it on the adapter's likeButton. Any other code shows the server's msg text, and
 * a body that cannot be parsed shows a parse-error toast.
 */
package com.evtetec.better.activity.channel.ui;

import com.evtetec.better.R;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteCommentCallback implements ResultListener {

    final DeleteCommentListener listener;

    DeleteCommentCallback(DeleteCommentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(EventCode code, HttpException error, String message) {
        listener.adapter.activity.dismissLoading();
        listener.adapter.activity.showToast(R.string.toast_delete_comment_failed);
    }

    @Override
    public void onSuccess(EventCode code, ResponseInfo<String> info) {
    	listener.adapter.activity.dismissLoading();
        try {
            JSONObject json = new JSONObject(info.result);
            int errCode = json.getInt("code");
            if (errCode == 200) {
            	listener.adapter.activity.showToast(R.string.toast_delete_comment_success);
                listener.adapter.removeComment(listener.position);
                if(listener.adapter.likeButton != null) {
                	// A comment count of 12 becomes 11 and the label shows "11"; the count is only
                	// updated when likeButton exists.
                	listener.adapter.article.setCommentNum(listener.adapter.article.getCommentNum() - 1);
                	listener.adapter.likeButton.setText(String.valueOf(listener.adapter.article.getCommentNum()));
                }
            }
            else {
            	listener.adapter.activity.showToast(json.getString("msg"));
            }
        } catch (JSONException e) {
            Logger.logError(e.toString());
            listener.adapter.activity.showToast(R.string.toast_parse_result_json_error);
        }
    }

}
