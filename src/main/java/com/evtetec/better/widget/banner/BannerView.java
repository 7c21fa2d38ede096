/*
 * Image carousel of promotional banners. setup sizes the view, shows any banners cached under
 * banner_info at once, and then requests the latest list from the server. The response arrives
 * through the ResultListener callbacks. A changed list replaces the cached JSON, the items and the
 * displayed images together. Taps are routed by each banner's action code to an article page or to
 * the built-in browser.
 */
package com.evtetec.better.widget.banner;

import android.content.Context;
import android.os.Bundle;
import android.widget.AbsListView;

import com.evtetec.better.activity.BuiltinBrowserActivity;
import com.evtetec.better.activity.channel.ArticleDetailActivity;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.model.BannerItem;
import com.evtetec.better.network.ApiUrls;
import com.evtetec.better.network.RequestManager;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.slider.view.ImageSlider;
import com.slider.view.listener.OnPageClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import data.cache.store.CacheManager;

public class BannerView extends ImageSlider implements OnPageClickListener, ResultListener {
	
	private CacheManager cache;
	
	private List<BannerItem> items;
	
	private Context context;
	
	public BannerView(Context context) {
		super(context);
		this.context = context;
		setup();
	}
	
	/**
	 * Reads type, pic and target from each object. A malformed entry stops parsing, and the
	 * entries read before it are still returned, so a bad array yields a short or empty list
	 * rather than an error.
	 */
	private List<BannerItem> parseBanners(JSONArray jsonAry) {
		List<BannerItem> temp = new ArrayList<BannerItem>();
		try {
			for (int i = 0; i < jsonAry.length(); i++) {
				JSONObject obj = jsonAry.getJSONObject(i);
				BannerItem item = new BannerItem();
				item.setAction(obj.getInt("type"));
				item.setImgUrl(obj.getString("pic"));
				item.setTarget(obj.getString("target"));
				temp.add(item);
			}
		} catch (JSONException e) {
		}
		return temp;
	}
	
	private void setup() {
		int screenWidth = AppUtils.getScreenWidth(context);
		// The height is 0.584 of the screen width; for example, 1080 pixels wide gives 630 pixels
		// high after truncation.
		setLayoutParams(new AbsListView.LayoutParams(screenWidth, (int) (0.584F * screenWidth)));
		
		setOnPageClickListener(this);
		
		cache = CacheManager.get(context);
		JSONArray cachedBanners = cache.getJsonArray("banner_info");
		// Cached banners are shown before the request, so the carousel is not blank while waiting.
		// items stays null when nothing is cached.
		if (cachedBanners != null) {
			items = parseBanners(cachedBanners);
			refreshImages();
		}
		
		loadBanners();
	}
	
	private void loadBanners() {
		HashMap<String, String> params = new HashMap<String, String>();
		String loginMemberId = AppPreferences.getInstance(context).getMemberId();
		params.put("login_member_id", loginMemberId);
		// The token is signed from the same member id that is sent with it.
		params.put("token", AppUtils.getSignedToken(loginMemberId));
		// The reply comes back to this view's onSuccess or onFailure, tagged with
		// EventCodeGetBanner.
		RequestManager.getInstance(context).sendPost(EventCode.EventCodeGetBanner, ApiUrls.bannerList, params, this);
	}
	
	private void refreshImages() {
		ArrayList<String> list = new ArrayList<String>();
		// Image order matches items, so the page index given to onPageClick indexes items
		// directly.
		for (BannerItem item : items) {
			list.add(item.getImgUrl());
		}
		setImageUris(list);
	}
	
	@Override
	public void onPageClick(int which) {
		// Taps are ignored until some banner list has been parsed.
		if (items != null) {
			BannerItem item = items.get(which);
			Bundle bundle = new Bundle();
			// Action 1 opens an article by id in mode 2, action 2 opens the target in the built-in
			// browser, and other codes open nothing.
			switch (item.getAction()) {
				case 1:
					bundle.putInt("mode", 2);
					bundle.putString("article_id", item.getTarget());
					AppUtils.startActivityWithBundle(context, ArticleDetailActivity.class, bundle);
					break;
				case 2:
					bundle.putString("uri", item.getTarget());
					AppUtils.startActivityWithBundle(context, BuiltinBrowserActivity.class, bundle);
					break;
			}
			// The analytics event is logged for every tap with a one-based position; for example,
			// the first banner logs chn_banner_1.
			MobclickAgent.onEvent(context, "chn_banner_" + (which + 1));
		}
	}
	
	@Override
	public void onSuccess(EventCode event, ResponseInfo<String> responseInfo) {
		// 获取Banner
		if (event == EventCode.EventCodeGetBanner) {
			try {
				JSONObject jsonResp = new JSONObject(responseInfo.result);
				// A response with any other code leaves the current banners unchanged.
				if (jsonResp.getInt("code") == 200) {
					JSONArray jsonAry = jsonResp.getJSONArray("data");
					// When nothing was cached, the first good response is always stored and shown.
					if (items == null) {
						cache.put("banner_info", jsonAry);
						items = parseBanners(jsonAry);
						refreshImages();
					} else {
						List<BannerItem> latestItems = parseBanners(jsonAry);
						// The lists are compared by their string forms, so the cache is rewritten
						// and the images reloaded only when that text differs.
						if (!items.toString().equals(latestItems.toString())) {
							cache.put("banner_info", jsonAry);
							items = latestItems;
							refreshImages();
						}
					}
				}
			} catch (JSONException e) {
				Logger.logError(e.toString());
			}
		}
	}

	@Override
	public void onFailure(EventCode event, HttpException error, String msg) {
	}
}
