/*
 * Lists the newest articles in pages of 15, with pull-to-refresh and load-more. initViews starts a
 * loading animation and sends the first request. RecommendRequest replies reach handleResponse,
 * which either appends a page or replaces the list, then turns load-more on or off by page size.
 * onPull and onLoadMore change the shared page counter before requesting again. showNetworkError
 * ends whichever indicator is running.
 */
package com.evtetec.better.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.activity.channel.ArticleDetailActivity;
import com.evtetec.better.adapter.ArticleAdapter;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.RecommendRequest;
import com.evtetec.better.model.Article;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.widget.OnLoadMoreListener;
import com.evtetec.better.widget.OnPullListener;
import com.evtetec.better.widget.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 最新文章
 */
public class NewestArticleFragment extends BaseFragment implements AdapterView.OnItemClickListener, ResultListener,
        OnPullListener, OnLoadMoreListener {

    private PullToRefreshListView listView;
    private List<Article> articles = new ArrayList<Article>();
    private ArticleAdapter adapter;
    private LinearLayout loadingLayout;
    private ImageView loadingIcon;
    /**
     * Starts at 1; onPull and onLoadMore both change it before each request.
     */
    private int page = 1; // 加载页号

    private void initViews() {
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.layout_loading);
        loadingIcon = (ImageView) rootView.findViewById(R.id.iv_loading_image);
        // The animation keeps running until a parsed response hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        ((AnimationDrawable) loadingIcon.getDrawable()).start();// 开始动画
        listView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
        adapter = new ArticleAdapter(getActivity(), articles);
        listView.setAdapter(adapter);
        listView.setonRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        // Clears article images when rows are recycled.
        listView.setRecyclerListener(new NewestRecycleListener(this));
        // The first request is sent while the view is being built, so listView and adapter must
        // already exist when the reply arrives.
        requestArticles();
    }

    private void requestArticles() {
        // Asks for 15 articles per page; handleResponse uses the same 15 to decide whether more
        // pages exist.
        RecommendRequest.getInstance(getActivity()).getNewestArticles(15, page, this);
    }

    @Override
    protected void showNetworkError() {
        super.showNetworkError();

        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }

        // After a failed load-more the listener is removed, and it comes back only when a full
        // page arrives.
        if (listView.isLoadingMore()) {
            listView.onLoadMoreComplete();
            listView.setOnLoadMoreListener(null);
        }
    }

    @Override
    public void handleResponse(EventCode eventcode, JSONObject json) {
        switch (eventcode) {
        case EventNewestArticleMain:
            Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create();
            try {
                List<Article> tmpArticles = gson.fromJson(json.getJSONArray("data").toString(),
                        new NewestArticleListType(this).getType());
                // A load-more reply is appended; an empty page adds nothing.
                if (listView.isLoadingMore()) {
                    listView.onLoadMoreComplete();
                    if (!tmpArticles.isEmpty()) {
                        adapter.addArticles(tmpArticles);
                    }
                }
                else {
                    // Any other reply replaces the whole list.
                    if (adapter.getCount() > 0)
                        adapter.clear();
                    adapter.addArticles(tmpArticles);
                }

                if (listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }

                // A short page ends paging: a reply of 9 articles removes the load-more listener,
                // while 15 keeps it.
                if (tmpArticles.size() < 15) {
                    listView.setOnLoadMoreListener(null);
                }
                else {
                    listView.setOnLoadMoreListener(this);
                }
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    loadingLayout.setVisibility(View.GONE);
                    ((AnimationDrawable) loadingIcon.getDrawable()).stop();
                }
            } catch (Exception e) {
                // A parse failure skips every list update below and only logs and shows a toast.
                Logger.logError(e.toString());
                showToast(R.string.error_move_datafailed);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflate(R.layout.fragment_list, null);
        initViews();
        return rootView;
    }

    @Override
    public void onPull() {
        // Adds one to page before requesting, so page 1 becomes 2.
        page++;
        requestArticles();
    }

    @Override
    public void onLoadMore() {
        // Resets page to 1 before requesting.
        page = 1;
        requestArticles();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 1);
        // position is shifted down by one before the lookup, so list position 1 gives the first
        // article.
        bundle.putParcelable("article", adapter.getArticle(position - 1));
        // The detail screen opens in mode 1, with request code 262.
        AppUtils.startActivityForResultWithBundle(getActivity(), ArticleDetailActivity.class, bundle,
                262);
        MobclickAgent.onEvent(getActivity(), "better_newest_list_click_item");
    }
}
