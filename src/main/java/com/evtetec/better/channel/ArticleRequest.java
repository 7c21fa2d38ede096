/*
 * Builds the article API calls for the logged-in member: lists, detail, like or collect, report,
 * delete and publish. Each list or action method reads the member id from AppPreferences and puts
 * it, with a token signed from it and the method's own fields, into a string map. The map goes to
 * RequestManager.sendPost with an EventCode and an ApiUrls endpoint, and the reply reaches the
 * ResultListener. publishArticle instead sends form data through an upload path and reports to a
 * RequestCallBack. The Context kept from the first getInstance call is used for every request.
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

public class ArticleRequest {
	private Context context;
	private static ArticleRequest instance;
	
	private ArticleRequest(Context context){
		this.context = context;
	}
	
	/**
	 * The first Context passed is kept; Context arguments on later calls are ignored.
	 */
	public static ArticleRequest getInstance(Context context){
		if(instance == null){
			instance = new ArticleRequest(context);
		}
		
		return instance;
	}
	
	/**
	 * 获取我收藏的帖子列表
	 * 
	 * @param pageSize
	 * @param currentPage
	 * @param resultListener
	 */
	public void getMyCollectArticles(int pageSize, int currentPage,
			ResultListener resultListener) {
		Map<String, String> map = new HashMap<String, String>();

		// Both member fields take the logged-in id, and the token is signed with that same id.
		String memberId = AppPreferences.getInstance(context).getMemberId();
		map.put("member_id", memberId);
		map.put("login_member_id", memberId);
		map.put("token", AppUtils.getSignedToken(memberId));
		map.put("pagesize", String.valueOf(pageSize));
		map.put("currentPage", String.valueOf(currentPage));

		RequestManager.getInstance(context).sendPost(
				EventCode.EventCodeGetMyCollectArticles,
				ApiUrls.myVoice, map, resultListener);
	}
	
	/**
	 * 获取某个人的帖子列表
	 * 
	 * @param pageSize
	 * @param memberId
	 * @param currentPage
	 * @param resultListener
	 */
	public void getMyArticles(int pageSize, String memberId, int currentPage,
			ResultListener resultListener) {
		Map<String, String> map = new HashMap<String, String>();
		// Unlike the other list calls, member_id here is the caller's argument naming whose
		// articles to list. login_member_id and the token stay tied to the stored login id.
		String loginIdString = AppPreferences.getInstance(context).getMemberId();
		map.put("login_member_id", loginIdString);
		map.put("token", AppUtils.getSignedToken(loginIdString));
		map.put("member_id", memberId);
		map.put("pagesize", String.valueOf(pageSize));
		map.put("currentPage", String.valueOf(currentPage));

		RequestManager.getInstance(context).sendPost(
				EventCode.EventCodeGetMyArticles, ApiUrls.myArticle, map,
				resultListener);
	}
	
	/**
	 * 根据频道ID获取帖子列表
	 * 
	 * @param channelId
	 * @param type
	 * @param currentPage
	 * @param resultListener
	 */
	public void getArticlesByChannel(String channelId, int type,
			int currentPage, ResultListener resultListener) {

		Map<String, String> map = new HashMap<String, String>();

		String memberId = AppPreferences.getInstance(context).getMemberId();
		map.put("member_id", memberId);
		map.put("login_member_id", memberId);
		map.put("token", AppUtils.getSignedToken(memberId));
		map.put("channel_id", channelId);
		// No pagesize is sent here, unlike the other list calls, so no page length is requested.
		map.put("type", String.valueOf(type));
		map.put("currentPage", String.valueOf(currentPage));

		RequestManager.getInstance(context).sendPost(
				EventCode.EventCodeGetArticlesByChannelId,
				ApiUrls.articleByChannel, map, resultListener);
	}
	
	/**
	 * 取消点赞或收藏
	 * 
	 * @param articleId
	 * @param type
	 *            1收藏， 2点赞
	 * @param resultListener
	 */
	public void cancelCollectOrLike(String articleId, int type,
			ResultListener resultListener) {
		Map<String, String> map = new HashMap<String, String>();
		String memberId = AppPreferences.getInstance(context).getMemberId();
		map.put("member_id", memberId);
		map.put("login_member_id", memberId);
		map.put("token", AppUtils.getSignedToken(memberId));
		map.put("article_id", articleId);
		map.put("type", String.valueOf(type));

		// The event code follows type: 1 picks EventCodeCancelCollectArticle, and any other value,
		// such as 2, keeps EventCodeCancelLikeArticle. The type is sent unchanged, and both cases
		// post to ApiUrls.cancelLikeOrCollect.
		EventCode eventCode = EventCode.EventCodeCancelLikeArticle;
		if (type == 1) {
			eventCode = EventCode.EventCodeCancelCollectArticle;
		}
		RequestManager.getInstance(context).sendPost(eventCode,
				ApiUrls.cancelLikeOrCollect, map, resultListener);
	}
	
	/**
	 * 收藏或点赞帖子
	 * 
	 * @param channelId
	 * @param articleId
	 * @param type
	 *            1收藏 2点赞
	 * @param resultListener
	 */
	public void collectOrLikeArticle(String channelId, String articleId,
			int type, ResultListener resultListener) {
		Map<String, String> map = new HashMap<String, String>();
		String memberId = AppPreferences.getInstance(context).getMemberId();
		map.put("member_id", memberId);
		map.put("login_member_id", memberId);
		map.put("token", AppUtils.getSignedToken(memberId));
		map.put("channel_id", channelId);
		map.put("article_id", articleId);
		map.put("type", String.valueOf(type));

		// Same choice as in cancelCollectOrLike: type 1 gives EventCodeCollectArticle and any
		// other value gives EventCodeLikeArticle. Both post to ApiUrls.doLikeOrCollect.
		EventCode eventCode = EventCode.EventCodeLikeArticle;
		if (type == 1) {
			eventCode = EventCode.EventCodeCollectArticle;
		}
		RequestManager.getInstance(context).sendPost(eventCode,
				ApiUrls.doLikeOrCollect, map, resultListener);
	}
	
	/**
	 * 举报帖子
	 * 
	 * @param articleId
	 * @param reason
	 *            1：广告推销，2：淫秽色情，3：政治谣言，4：诈骗，5：人身攻击，6：其他
	 * @param resultListener
	 */
	public void reportArticle(String articleId, String reason,
			ResultListener resultListener) {
		Map<String, String> map = new HashMap<String, String>();
		String memberId = AppPreferences.getInstance(context).getMemberId();
		map.put("member_id", memberId);
		map.put("login_member_id", memberId);
		map.put("token", AppUtils.getSignedToken(memberId));
		map.put("article_id", articleId);
		// reason is already a String, so String.valueOf only matters for null, which it turns into
		// the text "null".
		map.put("reason", String.valueOf(reason));

		RequestManager.getInstance(context).sendPost(
				EventCode.EventCodeReportArticle, ApiUrls.reportArticle, map,
				resultListener);
	}
	
	/**
	 * 发帖
	 * 
	 * @param channelId
	 * @param title
	 * @param content
	 * @param photoList
	 * @param requestCallBack
	 */
	public void publishArticle(String channelId, String title, String content,
			List<String> photoList, RequestCallBack<String> requestCallBack) {
		String memberId = AppPreferences.getInstance(context).getMemberId();
		RequestParams params = new RequestParams();
		// Same two paths as sendComment in CommentRequest. Photos go through
		// PhotoHelper.uploadImages as body parameters; otherwise a UTF-8 strict multipart entity
		// goes through uploadFile. Both must carry the same fields.
		if (photoList != null && !photoList.isEmpty()) {
			params.addBodyParameter("nickname", AppPreferences.getInstance(context).getNickname());
			params.addBodyParameter("member_id", memberId);
			params.addBodyParameter("login_member_id", memberId);
			params.addBodyParameter("token",
					AppUtils.getSignedToken(memberId));
			params.addBodyParameter("channel_id", channelId);
			params.addBodyParameter("title", title);
			params.addBodyParameter("content", content);
			PhotoHelper.uploadImages(context, ApiUrls.publishArticle,
					params, photoList, requestCallBack);
		} else {
			// STRICT mode with a UTF-8 charset; the null argument leaves the entity to generate
			// its own boundary.
			MultipartEntity content1 = new MultipartEntity(
					HttpMultipartMode.STRICT, null, Charset.forName("UTF-8"));
			try {
				// Each part is a StringBody built without a charset argument. If one throws
				// UnsupportedEncodingException, the parts added before it are still sent, because
				// setBodyEntity and uploadFile run after the catch.
				content1.addPart("nickname", new StringBody(AppPreferences.getInstance(context).getNickname()));
				content1.addPart("member_id", new StringBody(memberId));
				content1.addPart("login_member_id", new StringBody(memberId));
				content1.addPart("token", new StringBody(
						AppUtils.getSignedToken(memberId)));
				content1.addPart("channel_id", new StringBody(channelId));
				content1.addPart("title", new StringBody(title));
				content1.addPart("content", new StringBody(content));
			} catch (UnsupportedEncodingException e) {
				Logger.logError(e.toString());
			}
			params.setBodyEntity(content1);
			RequestManager.getInstance(context).uploadFile(
					ApiUrls.publishArticle, params, requestCallBack);
		}
	}
	
	/**
	 * 获取我的评论列表
	 * 
	 * @param pageSize
	 * @param currentPage
	 * @param resultListener
	 */
	public void getMyComments(int pageSize, int currentPage,
			ResultListener resultListener) {
		Map<String, String> map = new HashMap<String, String>();
		String memberId = AppPreferences.getInstance(context).getMemberId();
		map.put("member_id", memberId);
		map.put("login_member_id", memberId);
		map.put("token", AppUtils.getSignedToken(memberId));
		map.put("pagesize", String.valueOf(pageSize));
		map.put("currentPage", String.valueOf(currentPage));

		RequestManager.getInstance(context).sendPost(
				EventCode.EventCodeGetMyComments, ApiUrls.myComments, map,
				resultListener);
	}
	
	/**
	 * 获取帖子详情，并且获取评论列表
	 * 
	 * @param articleId
	 * @param mode
	 * @param resultListener
	 */
	public void getArticleDetail(String articleId, int mode,
			ResultListener resultListener) {
		Map<String, String> map = new HashMap<String, String>();
		String memberId = AppPreferences.getInstance(context).getMemberId();
		map.put("login_member_id", memberId);
		map.put("token", AppUtils.getSignedToken(memberId));
		map.put("member_id", memberId);
		map.put("article_id", articleId);
		// mode is sent as decimal text with no range check.
		map.put("mode", String.valueOf(mode));

		RequestManager.getInstance(context).sendPost(
				EventCode.EventCodeGetArticleDetail, ApiUrls.getArticleInfo, map,
				resultListener);
	}
	
	
	/**
	 * Note the parameter order, article id then channel id, which is the reverse of
	 * collectOrLikeArticle.
	 */
	public void deleteArticle(String articleId, String channelId, ResultListener resultListener){
		Map<String, String> map = new HashMap<String, String>();
		String memberId = AppPreferences.getInstance(context).getMemberId();
		map.put("member_id", memberId);
		map.put("login_member_id", memberId);
		map.put("token", AppUtils.getSignedToken(memberId));
		map.put("article_id", articleId);
		map.put("channel_id", channelId);

		RequestManager.getInstance(context).sendPost(
				EventCode.EventCodeDeleteArticle, ApiUrls.deleteArticle, map,
				resultListener);
	}
	
	/**
	 * 获取未注册推荐帖子
	 * 
	 * @param pageSize
	 * @param currentPage
	 * @param resultListener
	 */
	public void getRecommendUnregistered(int pageSize, int currentPage,
			ResultListener resultListener) {
		Map<String, String> map = new HashMap<String, String>();
		// Needs no login: the token is the app key from AppUtils.getAppKey rather than a
		// member-signed token, and no member fields are sent.
		map.put("token", AppUtils.getAppKey());
		map.put("pagesize", String.valueOf(pageSize));
		map.put("currentPage", String.valueOf(currentPage));

		RequestManager.getInstance(context).sendPost(
				EventCode.EventUnregisteredRecommendArticle,
				ApiUrls.getUnregisteredRecommendArticleMain, map, resultListener);
	}
}
