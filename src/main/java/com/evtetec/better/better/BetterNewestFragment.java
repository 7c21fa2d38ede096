/*
 * Shows the newest article list, first from data held by articleCache under a per-user key and
 * then from the network, with an optional banner header. Paging uses a cursor: a refresh requests
 * 15 articles with an empty cursor, while load-more passes the new-comment time of an adapter
 * article. On a successful refresh, the raw data array is passed back to articleCache when it
 * differs from the current list, and the adapter contents are replaced; load-more replies are
 * appended. The banner header is added at start when possible, removed on network errors and
 * re-created on the next successful reply.
 */
package com.evtetec.better.better;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evtetec.better.R;
import com.evtetec.better.base.fragment.BaseFragment;
import com.evtetec.better.better.adapter.NewestArticleAdapter;
import com.evtetec.better.better.api.ArticleRequester;
import com.evtetec.better.better.view.BannerHeaderView;
import com.evtetec.better.chn.model.Article;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.Logger;
import com.evtetec.better.common.widget.ViewLoading;
import com.evtetec.better.common.widget.ViewTip;
import com.evtetec.better.http.EventCode;
import com.evtetec.better.http.RequestCallback;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import b.a.a.a_2;

/**
 * Better一级页面"最新"
 */
public class BetterNewestFragment extends BaseFragment implements RequestCallback {

    private String cacheKey;
    private a_2 articleCache;
    private UltimateRecyclerView recyclerView;
    private ViewTip tipView;
    private ViewLoading loadingView;
    NewestArticleAdapter adapter;
    private List<Article> articles = new ArrayList<>();
    BannerHeaderView header;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        articleCache = a_2.a(getActivity());

        // Example: a user id of 42 gives the key better_newest_info_42, so each account gets its
        // own entry.
        cacheKey = String.format("better_newest_info_%s", account.getUserId());

        rootView = inflate(R.layout.fragment_better_newest, null);

        initViews();

        return rootView;
    }

    /**
     * 初始化View对象
     */
    private void initViews() {
        tipView = (ViewTip) rootView.findViewById(R.id.view_tip);
        loadingView = (ViewLoading) rootView.findViewById(R.id.view_loading);
        loadingView.show();

        recyclerView = (UltimateRecyclerView) rootView.findViewById(R.id.recycler_view);
        // Must come before the adapter is built: loadCache may replace articles with a new list,
        // and the adapter receives whichever list articles holds then.
        loadCache();
        adapter = new NewestArticleAdapter(getActivity(), articles);
        adapter.setOnItemClickListener(new NewestArticleClickListener(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);

        // Set before the first loadFromNetwork, so that request uses the empty cursor and its
        // reply takes the replace branch.
        recyclerView.setRefreshing(true);
        // The header is added only when the network is available or the banner_info lookup returns
        // non-null. Otherwise onJsonResponse adds it after the first successful reply.
        if (AppUtils.isNetworkAvailable(getActivity()) || a_2.a(getActivity()).b("banner_info") != null) {
            header = new BannerHeaderView(getActivity());
            recyclerView.setNormalHeader(header);
            header.loadBanner();
        }
        recyclerView.d();
        adapter.setFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.item_add_blank_footer, null));
        recyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFromNetwork();
            }
        });
        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                loadFromNetwork();
            }
        });

        loadFromNetwork();
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.a(0);
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        if (recyclerView != null) {
            recyclerView.a(enabled);
        }
    }

    private void loadCache() {
        JSONArray jsonArray = articleCache.b(cacheKey);
        // When articleCache returns an array for this user, it is parsed into articles and the
        // loading view is hidden at once.
        if (jsonArray != null) {
            Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            articles = gson.fromJson(jsonArray.toString(), new TypeToken<List<Article>>() {}.getType());
            loadingView.hide();
        } else {
            loadingView.show();
        }
    }

    final void loadFromNetwork() {
        // The refresh state chooses the cursor: an empty string for a refresh, otherwise the
        // new-comment time of the article at index getArticleCount().
        if (recyclerView.s.isRefreshing()){
            ArticleRequester.getInstance(getActivity()).requestNewestArticles(15, "", this);
        } else {
            ArticleRequester.getInstance(getActivity()).requestNewestArticles(15, adapter.getArticle(adapter.getArticleCount()).getNewCommentTime(), this);
        }
    }

    @Override
    public void onJsonResponse(EventCode event, JSONObject results) {
        switch (event) {
            case EventNewestArticleMain:
                Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                try {
                    List<Article> localArticles = gson.fromJson(results.getJSONArray("data").toString(), new TypeToken<List<Article>>() {}.getType());

                    if (recyclerView.s.isRefreshing()) {
                        // The toString forms are compared, so the data is passed to articleCache
                        // when nothing was loaded before or the fresh page differs from the
                        // current list.
                        if (articles.isEmpty() || !articles.toString().equals(localArticles.toString())) {
                            articleCache.a(cacheKey, results.getJSONArray("data").toString());
                        }
                        adapter.clearArticles();
                        adapter.addArticles(localArticles);
                        recyclerView.setRefreshing(false);
                    } else if (!localArticles.isEmpty()) {
                        adapter.addArticles(localArticles);
                    }
                    // Example: a load-more returning 9 articles appends them and calls g(), since
                    // 9 < 15; a full page of 15 calls d().
                    if (localArticles.size() < 15) recyclerView.g();
                    else  recyclerView.d();

                    // Covers a start without network or banner data, and a header removed by an
                    // earlier network error.
                    if (header == null) {
                        header = new BannerHeaderView(getActivity());
                        recyclerView.setNormalHeader(header);
                        header.loadBanner();
                    }
                    loadingView.hide();
                    if (localArticles.size() > 0) {
                        tipView.hide();
                    }
                } catch (Exception e) {
                    Logger.e(e.toString());
                    showToast(R.string.exception_json);
                }
                break;
        }
    }

    @Override
    protected void showNetworkError() {
        super.showNetworkError();
        // There is no page counter to roll back here; the next request takes its cursor from the
        // adapter again.
        if (recyclerView.s.isRefreshing())
            recyclerView.setRefreshing(false);
        else
            recyclerView.g();

        loadingView.hide();
        // Removing the header and nulling the field lets the next successful reply add a fresh
        // one.
        if (header != null) {
            adapter.getHeaderLayout().removeView(header);
            header = null;
        }
        // The tip stays visible only when the adapter holds no articles.
        if (adapter.getArticleCount() == 0) {
            tipView.show();
        } else {
            tipView.hide();
        }
    }
}
