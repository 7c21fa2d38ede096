/*
 * Shows the hot article list with pull-to-refresh and load-more paging driven by a page counter.
 * Each load asks ArticleRequester for 15 articles of the current page, with this fragment as
 * callback. Replies reach onJsonResponse through the base class, which replaces the list on a
 * refresh and appends otherwise. Whether the list is refreshing decides both the reply handling
 * and the error handling.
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
import com.evtetec.better.better.adapter.HotArticleAdapter;
import com.evtetec.better.better.api.ArticleRequester;
import com.evtetec.better.chn.model.Article;
import com.evtetec.better.common.utils.Logger;
import com.evtetec.better.common.widget.ViewLoading;
import com.evtetec.better.common.widget.ViewTip;
import com.evtetec.better.http.EventCode;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Better一级页面"最热"
 */
public class BetterHotFragment extends BaseFragment {

    private UltimateRecyclerView recyclerView;
    private ViewTip tipView;
    private ViewLoading loadingView;
    HotArticleAdapter adapter;
    private List<Article> articles = new ArrayList<>();
    /**
     * Starts at 1, is reset to 1 on refresh, incremented before each load-more request and
     * decremented again when that request fails with a network error.
     */
    int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflate(R.layout.fragment_better_hot, null);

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
        adapter = new HotArticleAdapter(getActivity(), articles);
        adapter.setOnItemClickListener(new HotArticleClickListener(this));
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        recyclerView.d();
        adapter.setFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.item_add_blank_footer, null));
        // Refreshing is set before the first loadArticles, so the first reply takes the replace
        // branch in onJsonResponse.
        recyclerView.setRefreshing(true);
        recyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadArticles();
            }
        });
        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                page++;
                loadArticles();
            }
        });

        loadArticles();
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

    final void loadArticles() {
        // 15 is the page size, and onJsonResponse compares each reply's size against the same
        // number.
        ArticleRequester.getInstance(getActivity()).requestHotArticles(15, page, this);
    }

    @Override
    public void onJsonResponse(EventCode event, JSONObject results) {
        switch (event) {
            case EventRecommendArticleMain:
                Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                try {
                    // Snake-case field naming maps JSON keys onto the Article fields.
                    List<Article> localArticles = gson.fromJson(results.getJSONArray("data").toString(),new TypeToken<List<Article>>() {}.getType());
                    // While refreshing, the adapter is cleared and refilled; otherwise only a
                    // non-empty page is appended.
                    if (recyclerView.s.isRefreshing()) {
                        adapter.clearArticles();
                        adapter.addArticles(localArticles);
                        recyclerView.setRefreshing(false);
                    } else if (!localArticles.isEmpty()) {
                        adapter.addArticles(localArticles);
                    }
                    // Example: a load-more for page 3 that returns 7 articles appends them and,
                    // since 7 < 15, calls g(). A full page of 15 calls d().
                    if (localArticles.size() < 15) recyclerView.g();
                    else  recyclerView.d();

                    loadingView.hide();
                    // The tip is hidden only when articles arrived; an empty reply leaves it as it
                    // was.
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
        // A failed refresh just stops refreshing. A failed load-more steps page back, so the next
        // load-more asks for the same page again.
        if (recyclerView.s.isRefreshing())
            recyclerView.setRefreshing(false);
        else {
            page--;
            recyclerView.g();
        }

        loadingView.hide();
        // The tip stays visible only when the adapter holds no articles at all.
        if (adapter.getArticleCount() == 0) {
            tipView.show();
        } else {
            tipView.hide();
        }
    }
}
