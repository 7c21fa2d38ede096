/*
 * Fetches pages of recommended and newest articles from the main channel for the logged-in member.
 * Both methods send the same five fields: the stored member id twice, a token signed from it,
 * pagesize and currentPage. They differ only in the EventCode and ApiUrls endpoint passed to
 * RequestManager.sendPost.
 */
package com.evtetec.better.channel;

import android.content.Context;

import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.network.ApiUrls;
import com.evtetec.better.network.RequestManager;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class RecommendRequest {
	private Context context;
	private static RecommendRequest instance;

	private RecommendRequest(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the Context from the first call. ArticleRequest.getRecommendUnregistered is the
	 * variant that sends no member id.
	 */
	public static RecommendRequest getInstance(Context context) {
		if (instance == null) {
			instance = new RecommendRequest(context);
		}

		return instance;
	}

	/**
	 * 获取主频道推荐的帖子列表
	 * 
	 * @param pageSize
	 * @param currentPage
	 * @param resultListener
	 */
	public void getRecommendArticles(int pageSize, int currentPage,
			ResultListener resultListener) {
		Map<String, String> map = new HashMap<String, String>();
		String memberId = AppPreferences.getInstance(context).getMemberId();
		map.put("member_id", memberId);
		map.put("login_member_id", memberId);
		map.put("token", AppUtils.getSignedToken(memberId));
		map.put("pagesize", String.valueOf(pageSize));
		// Page values go out as decimal text, so 20 and 1 become "20" and "1". There is no range
		// check, so 0 or negative values are sent as given.
		map.put("currentPage", String.valueOf(currentPage));

		RequestManager.getInstance(context).sendPost(
				EventCode.EventRecommendArticleMain, ApiUrls.getRecommendArticleMain,
				map, resultListener);
	}

	/**
	 * 获取主频道的最新帖子列表
	 * 
	 * @param pageSize
	 * @param currentPage
	 * @param resultListener
	 */
	public void getNewestArticles(int pageSize, int currentPage,
			ResultListener resultListener) {
		Map<String, String> map = new HashMap<String, String>();
		String memberId = AppPreferences.getInstance(context).getMemberId();
		map.put("member_id", memberId);
		map.put("login_member_id", memberId);
		map.put("token", AppUtils.getSignedToken(memberId));
		map.put("pagesize", String.valueOf(pageSize));
		map.put("currentPage", String.valueOf(currentPage));

		RequestManager.getInstance(context).sendPost(
				EventCode.EventNewestArticleMain, ApiUrls.getNewestArticleMain, map,
				resultListener);
	}
}
