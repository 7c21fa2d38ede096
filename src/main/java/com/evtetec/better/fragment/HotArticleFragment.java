/*
 * Shows the hot-article list with a banner header, first from a per-user JSON cache and then from
 * the server. onCreateView sets cache and cacheKey before initViews. initViews loads the cache,
 * builds the adapter on the articles list and requests page data. handleResponse then either
 * appends a page, or replaces the list and rewrites the cache. The choice between appending and
 * replacing comes from the list view's loading-more state, not from page.
 */
package com.evtetec.better.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.adapter.ArticleAdapter;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.RecommendRequest;
import com.evtetec.better.model.Article;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.widget.OnLoadMoreListener;
import com.evtetec.better.widget.OnPullListener;
import com.evtetec.better.widget.PullToRefreshListView;
import com.evtetec.better.widget.banner.BannerView;

import data.cache.store.CacheManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotArticleFragment extends BaseFragment implements OnLoadMoreListener,OnPullListener {
    private String cacheKey;
    private CacheManager cache;
    /**
     * Replaced wholesale by loadCache when a cache exists; the adapter is built on whichever list
     * is held at that time.
     */
    private List<Article> articles = new ArrayList<Article>();
    /**
     * Page number sent with each request for 15 articles.
     */
    private int page = 1;

    private LinearLayout loadingLayout;
    private ImageView loadingIcon;
    private PullToRefreshListView listView;
    private BannerView headerView;
    ArticleAdapter adapter;

    public HotArticleFragment() {
        super();
    }

    private void initViews() {
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
        loadingIcon = (ImageView) rootView.findViewById(R.id.loading_icon);

        listView = (PullToRefreshListView) rootView.findViewById(R.id.article_list);

        //有网络或已缓存横幅信息时添加横幅头部
        if (AppUtils.isNetworkConnected(getActivity()) || CacheManager.getInstance(getActivity()).getJsonArray("banner_info") != null) {
            // Without a network or cached banner data, the header is skipped here and added after
            // the first successful response.
            headerView = new BannerView(getActivity());
            listView.addHeaderView(headerView);
        }


        // Must run before the adapter is created, because it can replace articles and the adapter
        // is given the list held at construction.
        loadCache();

        adapter = new ArticleAdapter(getActivity(), articles);
        adapter.setHot(true);
        listView.setAdapter(adapter);
        listView.setonRefreshListener(this);
        listView.setOnItemClickListener(new ArticleItemClickListener(this));
        listView.setRecyclerListener(new ArticleRecycleListener(this));

        requestArticles();
    }

    private void loadCache() {
        // A null array means nothing is cached, so the loading animation is started instead of
        // hiding the layout.
        JSONArray array = cache.getJsonArray(cacheKey);
        if (array != null) {
            loadingLayout.setVisibility(View.GONE);
            // Uses the same naming policy as handleResponse, because the cache stores the raw data
            // array from the server.
            Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            articles = gson.fromJson(array.toString(), new CachedArticleListType(this).getType());
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            ((AnimationDrawable) loadingIcon.getDrawable()).start();
        }
    }

    private void requestArticles() {
        // Asks for 15 articles of the current page, passing this fragment as the listener whose
        // handleResponse receives the reply.
        RecommendRequest.getInstance(getActivity()).getRecommendArticles(15, page, this);
    }

    @Override
    public void handleResponse(EventCode event, JSONObject jsonObject) {
        switch (event) {
            case EventRecommendArticleMain://推荐文章列表
                Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                try {
                    List<Article> list = gson.fromJson(jsonObject.getJSONArray("data").toString(), new RemoteArticleListType(this).getType());
                    // While loading more, the page is appended; otherwise the reply replaces the
                    // list as a refresh.
                    if (listView.isLoadingMore()) {//上拉加载过程
                        listView.onLoadMoreComplete();
                        if (!list.isEmpty()) {
                            adapter.addArticles(list);
                        }
                    } else {//下拉刷新过程
                        // The cache is rewritten only when nothing was held or the toString forms
                        // of the two lists differ, so an identical refresh leaves it untouched.
                        if (articles.isEmpty() || !articles.toString().equals(list.toString())) {
                            cache.put(cacheKey, jsonObject.getJSONArray("data").toString());
                        }
                        adapter.clear();
                        adapter.addArticles(list);
                        listView.onRefreshComplete();
                    }

                    //尚未添加横幅头部时补充添加
                    if (headerView==null) {
                        headerView = new BannerView(getActivity());
                        listView.addHeaderView(headerView);
                    }


                    // A short page ends paging: with 12 items the load-more listener is removed,
                    // while with 15 it stays.
                    if (list.size() < 15) {
                        listView.setOnLoadMoreListener(null);
                    } else {
                        listView.setOnLoadMoreListener(this);
                    }
                    // Hides the first-load spinner once any response parses.
                    if (loadingLayout.getVisibility() == View.VISIBLE) {
                        loadingLayout.setVisibility(View.GONE);
                        ((AnimationDrawable) loadingIcon.getDrawable()).stop();
                    }
                } catch (Exception e) {
                    // Any parse or JSON error is logged and shown as a parse-error toast.
                    Logger.logError(e.toString());
                    showToast(R.string.parse_error);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onPull() {
        // Each pull moves to the next page before requesting.
        ++page;
        requestArticles();
    }

    @Override
    public void onLoadMore() {
        // Load-more starts again from page 1.
        page = 1;
        requestArticles();
    }

    @Override
    protected void showNetworkError() {
        super.showNetworkError();
        //如果listView正处于刷新状态，则需要完成刷新
        if (listView.isRefreshing()) {
            // Ends a pending refresh so the list leaves its refreshing state after a network
            // error.
            listView.onRefreshComplete();
        }
        //如果listVIew处于加载更多状态，则取消加载
        if (listView.isLoadingMore()) {
            listView.onLoadMoreComplete();
            // Removing the listener stops further load-more attempts until a response with 15
            // items adds it back.
            listView.setOnLoadMoreListener(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        cache = CacheManager.getInstance(getActivity());
        // The cache is kept per user, so user id 42 reads the key better_hot_info_42.
        cacheKey = String.format("better_hot_info_%s", app.getUserId());

        rootView = inflate(R.layout.hot_article_fragment_layout, null);
        initViews();
        return rootView;


    }
}
