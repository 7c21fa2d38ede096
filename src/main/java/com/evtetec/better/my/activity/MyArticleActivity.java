/*
 * Lists the session user's articles in a pull-to-refresh recycler, asking for 15 rows per request.
 * initViews wires the list and fires the first loadData, and ArticleApi answers through
 * onDataLoaded. onDataLoaded parses the "data" array with Gson and either replaces the rows, when
 * s reports a refresh, or appends them. onRequestEnd then resets the refresh, loading and tip
 * views. page is shared state: onRefresh sets it back to 1 before reloading.
 */
package com.evtetec.better.my.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.event.EventCode;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.chn.api.ArticleApi;
import com.evtetec.better.chn.model.Article;
import com.evtetec.better.common.utils.Logger;
import com.evtetec.better.common.widget.ViewLoading;
import com.evtetec.better.common.widget.ViewTip;
import com.evtetec.better.my.adapter.MyArticleAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyArticleActivity extends BaseActivity2 implements SwipeRefreshLayout.OnRefreshListener {

	private UltimateRecyclerView recyclerView;

	MyArticleAdapter adapter;

	/**
	 * Backing list handed to MyArticleAdapter at construction; rows reach the screen through the
	 * adapter's clearItems and addItems.
	 */
	private List<Article> articles = new ArrayList<Article>();

	private ViewLoading loadingView;

	private ViewTip tipView;

	/**
	 * 1-based page number sent by loadData; in this class only onRefresh writes it.
	 */
	int page = 1;
	
	@Override
	protected View createView() {
		setHeaderTitle(R.string.title_my_article);
		View view = inflateView(R.layout.activity_my_article, null);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		loadingView = (ViewLoading) view.findViewById(R.id.view_loading);
		loadingView.show();
		tipView = (ViewTip) view.findViewById(R.id.view_tip);
		recyclerView = (UltimateRecyclerView) view.findViewById(R.id.ultimate_recycler_view);
		adapter = new MyArticleAdapter(this, articles);
		recyclerView.setHasFixedSize(false);
		final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		recyclerView.setItemAnimator(null);
		// Same d() call that onDataLoaded makes after a full page of 15 rows, made here before any
		// data arrives.
		recyclerView.d();
		
		adapter.c(LayoutInflater.from(this).inflate(R.layout.layout_article_empty_space_bottom_recycler, null));
		// Refreshing is switched on before the first loadData; onDataLoaded picks its replace
		// branch from s.isRefreshing() and switches it off there.
		recyclerView.setRefreshing(true);
		recyclerView.setDefaultOnRefreshListener(this);
		recyclerView.setOnLoadMoreListener(new ArticleLoadMoreListener(this));
		adapter.setOnItemClickListener(new ArticleItemClickListener(this));
		loadData();
	}

	@Override
	public void onRefresh() {
		page = 1;
		loadData();
	}

	/**
	 * Requests page `page` of 15 items for the session user and passes this activity as callback,
	 * so results come back through onDataLoaded and onRequestEnd.
	 */
	final void loadData() {
		ArticleApi.getInstance(this).getMyArticles(15, userSession.getUserId(), page, this);
	}

	@Override
	protected void onDataLoaded(EventCode eventCode, JSONObject results) {
		// LOWER_CASE_WITH_UNDERSCORES maps JSON keys such as user_id onto Java fields such as
		// userId in Article.
		final Gson gson = new GsonBuilder().setFieldNamingPolicy(
				FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

		try {
			// getJSONArray throws when "data" is missing or not an array; the catch below then
			// leaves the list untouched and shows a server error toast.
			List<Article> datas = gson.fromJson(results.getJSONArray("data").toString(),
					new ArticleListType(this).getType());
			// A refresh replaces all rows and decides between list and empty tip; any other
			// response is a further page and only appends.
			if (recyclerView.s.isRefreshing()) {
				recyclerView.setRefreshing(false);

				adapter.clearItems();
				if (datas.isEmpty() == false) {
					adapter.addItems(datas);
					tipView.hide();
				} else {
					tipView.setTipDesc(R.string.my_article_empty);
					tipView.setTipImg(R.drawable.coral_img_no_atticle);
					tipView.show();
				}

			} else {
				if (datas.isEmpty() == false) {
					adapter.addItems(datas);
				}
			}

			// The 15 here matches the page size in loadData: 9 rows arriving calls g(), 15 rows
			// calls d(), and an empty page also calls g().
			if (datas.size() < 15) {
				recyclerView.g();
			} else {
				recyclerView.d();
			}

			loadingView.hide();
		} catch (Exception e) {
			// Parse or binding failures only log and toast; loadingView is still hidden later by
			// onRequestEnd.
			Logger.e(e.toString());
			showToast(R.string.else_error_server);
		}
	}

	@Override
	protected void onRequestEnd() {
		// super runs first so BaseActivity2's own end-of-request handling happens before the
		// list's indicators are reset.
		super.onRequestEnd();
		recyclerView.setRefreshing(false);
		loadingView.hide();
		tipView.showDefault();
	}
}
