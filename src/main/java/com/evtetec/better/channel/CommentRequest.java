/*
 * Sends comment traffic for the logged-in member: listing an article's comments, liking or
 * unliking one, deleting one, and posting new comments or replies. The list, like and delete calls
 * put the stored member id and a token signed from it into a string map and post it with an
 * EventCode through RequestManager.sendPost. publishComment and replyComment both go through the
 * private sendComment and report to an xUtils RequestCallBack instead of a ResultListener.
 */
package com.evtetec.better.channel;

import android.content.Context;

import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.network.ApiUrls;
import com.evtetec.better.network.RequestManager;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.utils.PhotoHelper;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.multipart.HttpMultipartMode;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentRequest {
	private Context context;
	private static CommentRequest instance;
	
	private CommentRequest(Context context){
		this.context = context;
	}
	
	/**
	 * The Context from the first call is kept for every later request.
	 */
	public static CommentRequest getInstance(Context context){
		if(instance == null){
			instance = new CommentRequest(context);
		}
		
		return instance;
	}
	
	/**
	 * type 1 is a new comment and type 2 is a reply; only type 2 sends the to_* fields. With
	 * photos the fields go as body parameters through PhotoHelper.uploadImages. Without photos
	 * they go as a UTF-8 strict multipart entity through uploadFile. Both branches send the same
	 * field set, so a new field has to be added to both.
	 */
	private void sendComment(int type, String channelId, String articleId, 
							String content, String toMemberId, String toMemberName, String toCommentId,
							int toFloor, List<String> photoList, RequestCallBack<String> requestCallBack){
		// Read once, so the member fields and the signed token always match within one request.
		String memberId = AppPreferences.getInstance(context).getMemberId();

		RequestParams params = new RequestParams();
		// A null list and an empty list both take the multipart branch.
		if (photoList != null && !photoList.isEmpty()) {
			params.addBodyParameter("nickname", AppPreferences.getInstance(context).getNickname());
			params.addBodyParameter("member_id", memberId);
			params.addBodyParameter("login_member_id", memberId);
			params.addBodyParameter("token", AppUtils.getSignedToken(memberId));
			params.addBodyParameter("channel_id", channelId);
			params.addBodyParameter("article_id", articleId);
			// For type 1 the to_* arguments are ignored, which is why publishComment can pass
			// nulls and 0.
			if(type==2){
				params.addBodyParameter("to_member_id", toMemberId);
				params.addBodyParameter("to_member_name", toMemberName);
				params.addBodyParameter("to_comment_id", toCommentId);
				params.addBodyParameter("to_floor", String.valueOf(toFloor));
			}
			params.addBodyParameter("content", content);
			PhotoHelper.uploadImages(context, ApiUrls.publishComment, params, photoList, requestCallBack);
		} else {
			// The charset applies to the whole entity, and the null argument leaves the boundary
			// to be generated.
			MultipartEntity content1 = new MultipartEntity(
					HttpMultipartMode.STRICT, null, Charset.forName("UTF-8"));
			try {
				content1.addPart("nickname", new StringBody(AppPreferences.getInstance(context).getNickname()));
				content1.addPart("member_id", new StringBody(memberId));
				content1.addPart("login_member_id", new StringBody(memberId));
				content1.addPart("token", new StringBody(
						AppUtils.getSignedToken(memberId)));
				content1.addPart("channel_id", new StringBody(channelId));
				content1.addPart("article_id", new StringBody(articleId));
				if(type==2){
					content1.addPart("to_member_id", new StringBody(toMemberId));
					content1.addPart("to_member_name", new StringBody(toMemberName));
					content1.addPart("to_comment_id", new StringBody(toCommentId));
					content1.addPart("to_floor", new StringBody(String.valueOf(toFloor)));
				}
				// Parts are written in the order they are added, so content comes last in both
				// branches.
				content1.addPart("content", new StringBody(content));
			} catch (UnsupportedEncodingException e) {
				Logger.logError(e.toString());
			}
			// Set after the try, so an encoding failure still sends the parts added before it.
			params.setBodyEntity(content1);
			RequestManager.getInstance(context).uploadFile(
					ApiUrls.publishComment, params, requestCallBack);
		}
	}

	/**
	 * 获取帖子评论列表
	 * 
	 * @param pageSize
	 * @param articleId
	 * @param currentPage
	 * @param resultListener
	 */
	public void getArticleComments(int pageSize, String articleId, 
			int currentPage, ResultListener resultListener) {
		String memberId = AppPreferences.getInstance(context).getMemberId();
		Map<String, String> map = new HashMap<String, String>();

		map.put("member_id", memberId);
		map.put("login_member_id", memberId);
		map.put("token", AppUtils.getSignedToken(memberId));
		map.put("article_id", articleId);
		// A pageSize of 0 or below omits pagesize entirely, so no page length is requested;
		// currentPage is always sent.
		if (pageSize > 0) {
			map.put("pagesize", String.valueOf(pageSize));
		}
		map.put("currentPage", String.valueOf(currentPage));

		RequestManager.getInstance(context).sendPost(
				EventCode.EventCodeGetArticleComments,
				ApiUrls.articleComment, map, resultListener);
	}

    
	public void likeComment(int type, String commentId, ResultListener resultListener){
		String memberId = AppPreferences.getInstance(context).getMemberId();
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("member_id", memberId);
		map.put("login_member_id", memberId);
		map.put("token", AppUtils.getSignedToken(memberId));       
		map.put("type", String.valueOf(type));
		map.put("comment_id", commentId);
		
		// type 0 selects the cancel event, and any other value, such as 1, is treated as a like.
		// One endpoint serves both cases and receives type unchanged.
		EventCode eventCode = EventCode.EventCodeLikeArticleComments;
		if(type == 0){
			eventCode = EventCode.EventCodeCancelLikeArticleComments;
		}
		RequestManager.getInstance(context).sendPost(eventCode,
				ApiUrls.likeOrCancel, map, resultListener);
	}
	
	public void deleteComment(String commentId, String channelId, 
			ResultListener resultListener){
		String memberId = AppPreferences.getInstance(context).getMemberId();
		Map<String, String> map = new HashMap<String, String>();

		map.put("member_id", memberId);
		map.put("login_member_id", memberId);
		map.put("token", AppUtils.getSignedToken(memberId));
		map.put("comment_id", commentId);
		// As in ArticleRequest.deleteArticle, the channel id is sent alongside the item id.
		map.put("channel_id", channelId);

		RequestManager.getInstance(context).sendPost(
				EventCode.EventCodeDeleteArticleComment,
				ApiUrls.deleteComment, map, resultListener);
	}

	/**
	 * Posts a reply to comment toCommentId, sending the target member id, name and floor as to_*
	 * fields; the photo list picks the upload path as in sendComment.
	 */
	public void replyComment(String channelId, String articleId, String content, String toMemberId,
			String toMemberName, String toCommentId, int toFloor, List<String> photoList,
			RequestCallBack<String> requestCallBack){
		sendComment(2, channelId, articleId, content, toMemberId,
				toMemberName, toCommentId, toFloor, photoList, requestCallBack);
	}
	
	/**
	 * 评论帖子，新的评论
	 * 
	 * @param channelId
	 * @param articleId
	 * @param content
	 * @param photoList
	 * @param requestCallBack
	 */
	public void publishComment(String channelId, String articleId,
			String content, List<String> photoList,
			RequestCallBack<String> requestCallBack) {
		// Uses type 1 with null reply fields and floor 0; these are never sent, because
		// sendComment adds to_* only for type 2.
		sendComment(1, channelId, articleId, content, null,
				null, null, 0, photoList, requestCallBack);
	}
}
