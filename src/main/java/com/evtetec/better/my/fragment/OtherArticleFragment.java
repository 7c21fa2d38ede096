/*
 * Shows the articles of one member, page by page, as a page inside a view pager; the member id
 * comes from the fragment arguments. initViews sets up the list, its adapter and the refresh and
 * load-more listeners, then sends the first request. Each response goes to onDataReceived. If the
 * swipe-refresh spinner is showing, the response replaces the list; otherwise it is appended.
 * pageIndex holds the page sent with each request, and onRefresh resets it to 1.
 * shouldInterceptTouch reports to the touch helper whether the list is empty.
 */
package com.evtetec.better.my.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.base.fragment.BaseViewPagerFragment;
import com.evtetec.better.chn.api.ArticleApi;
import com.evtetec.better.chn.model.Article;
import com.evtetec.better.common.utils.Logger;
import com.evtetec.better.common.utils.TouchInterceptHelper;
import com.evtetec.better.common.widget.ViewLoading;
import com.evtetec.better.common.widget.ViewTip;
import com.evtetec.better.my.adapter.MyArticleAdapter;
import com.evtetec.better.net.EventCode;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OtherArticleFragment extends BaseViewPagerFragment implements
        SwipeRefreshLayout.OnRefreshListener {
    private UltimateRecyclerView recyclerView;
    MyArticleAdapter adapter;

    private ViewLoading loadingView;
    private ViewTip tipView;
    private List<Article> articles = new ArrayList<Article>();
    private String memberId;
    /**
     * The 1-based page number passed to getMemberArticles; it is package-private, so other classes
     * in this package can read or change it.
     */
    int pageIndex = 1;
    /**
     * True while the list is empty. It is updated on each touch check, so the touch helper gets
     * false once items arrive.
     */
    boolean emptyFlag;
    private TouchInterceptHelper touchHelper = new TouchInterceptHelper();

    /**
     * Both argument keys must match the keys read back later; onCreate reads the member id with
     * "other_member_id".
     */
    public static OtherArticleFragment newInstance(String memberId, int index) {
        OtherArticleFragment fragment = new OtherArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("other_member_id", memberId);
        bundle.putInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must have been built through newInstance, because getArguments() is
        // dereferenced here without a null check.
        memberId = getArguments().getString("other_member_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflate(R.layout.fragment_other_article, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        loadingView = (ViewLoading) rootView.findViewById(R.id.image_view_loading);
        loadingView.show();
        tipView = (ViewTip) rootView.findViewById(R.id.view_tip);

        recyclerView = (UltimateRecyclerView) rootView.findViewById(R.id.ultimate_recycler_view);
        adapter = new MyArticleAdapter(getActivity(), articles);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);//去除动画
        // Load-more starts enabled; onDataReceived turns it off once a page comes back with fewer
        // than 15 items.
        recyclerView.enableLoadmore();

        View loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.bs_progress_footerview, null);
        adapter.setCustomLoadMoreView(loadMoreView);

        // The spinner is set before the first request because onDataReceived treats a response
        // that arrives while refreshing as a first page and calls setItems instead of addItems.
        recyclerView.setRefreshing(true);
        recyclerView.setDefaultOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(new OtherArticleLoadMoreListener(this));

        adapter.setOnItemClickListener(new OtherArticleItemListener(this));

        requestArticles();

        recyclerView.setScrollViewCallbacks(new OtherArticleScrollListener(this));
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 and arriving through the swipe-refresh spinner together make the
        // response replace the current list.
        pageIndex = 1;
        requestArticles();
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            scrollingToTop = true;
            recyclerView.scrollVerticallyToPosition(0);
        }
    }

    final void requestArticles() {
        // Asks for 15 items per page; the check against 15 in onDataReceived depends on this size
        // staying the same.
        ArticleApi.getInstance(getActivity()).getMemberArticles(15, memberId, pageIndex, this);
    }

    @Override
    protected void onDataReceived(EventCode code, JSONObject response) {
        // The underscore naming policy maps snake_case JSON keys onto camelCase fields, for
        // example member_id to memberId.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(
                FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

        try {
            List<Article> list = gson.fromJson(response.getJSONArray("data").toString(),
                    new ArticleListTypeToken(this).getType());

            // The spinner state tells a first page or refresh apart from a load-more page: while
            // it spins the list is replaced, otherwise items are appended.
            if (recyclerView.mSwipeRefreshLayout.isRefreshing()) {
                recyclerView.setRefreshing(false);

                if (!list.isEmpty()) {
                    adapter.setItems(list);
                    tipView.hide();
                } else {
                    //没有发过帖子
                    tipView.setTipDesc(R.string.tipview_no_circle);
                    tipView.setTipImg(R.drawable.tip_empty);
                    tipView.show();
                }
            } else {
                // An empty later page adds nothing and leaves the current items in place.
                if (!list.isEmpty()) {
                    adapter.addItems(list);
                }
            }

            // A short page means there is nothing more to load. A full page of 15 keeps load-more
            // on; a page of 7 turns it off.
            if (list.size() < 15) {
                recyclerView.disableLoadmore();

                if (!recyclerView.mSwipeRefreshLayout.isRefreshing())
                    adapter.notifyDataSetChanged();
            } else {
                recyclerView.enableLoadmore();
            }

            loadingView.hide();
        } catch (Exception e) {
            Logger.e(e.toString());
            showToast(R.string.data_exception_server);
        }
    }

    @Override
    protected void onLoadFailed() {
        super.onLoadFailed();

        recyclerView.setRefreshing(false);
        loadingView.hide();
        tipView.showDefault();
    }

    @Override
    public boolean shouldInterceptTouch(MotionEvent event) {
        if(adapter.getAdapterItemCount() == 0) {
            emptyFlag = true;
        } else {
            emptyFlag = false;
        }
        return touchHelper.shouldIntercept(emptyFlag);
    }


}
