/*
 * Displays one channel, taken from the launching Intent: a header with its picture, name, comment
 * count and focus button, then a paged, pull-to-refresh list of its articles. Startup fetches
 * channel info first, and only that reply's handler requests the first page of articles, so the
 * focus state and count are always known before any articles appear. Every server reply comes back
 * through onResponse keyed by EventType. The sortType and page fields together decide which slice
 * the next article request asks for. A single emptyView header row is reused for both the network
 * tip and the no-articles tip.
 */
package com.evtetec.better.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.net.ArticleRequest;
import com.evtetec.better.net.ChannelRequest;
import com.evtetec.better.net.EventType;
import com.evtetec.better.net.cache.FocusStore;
import com.evtetec.better.net.message.MessageCounter;
import com.evtetec.better.activity.base.BaseActivity;
import com.evtetec.better.adapter.ArticleListAdapter;
import com.evtetec.better.model.Channel;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.ImageOptions;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.widget.OnLoadMoreListener2;
import com.evtetec.better.widget.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every button and as the list's load-more callback, so all paging
 * and tab switches funnel into loadArticles.
 */
public class ArticleListActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener2 {
    /**
     * Passed unchanged to getArticles: 0 when the All tab is chosen, 3 for the Essence tab.
     */
    private int sortType = 0;
    /**
     * One-based page to request. It is raised before a load-more request, lowered again if that
     * request fails, and reset to 1 whenever the list reloads from the top.
     */
    int page = 1;
    private TextView tabAll, tabEssence, focusButton, articleNumView;
    /**
     * Set from the "channel" extra in onCreate and changed in place as replies arrive, so the
     * header always reads the latest attention flag and counts from it.
     */
    private Channel channel;
    private PullToRefreshListView listView;
    private ImageView channelImage;
    private TextView channelName;
    // emptyView tag: 1 = no network tip, 2 = no articles tip
    private View channelInfoView, emptyView;
    private ArticleListAdapter adapter;

    /**
     * Fills the header from the channel exactly as passed in, requesting a square thumbnail sized
     * by a dimension resource; the focus button's icon and label are set later by updateFocusView
     * once channel info arrives.
     */
    private void bindChannelHeader(View view) {
        channelImage = (ImageView) view.findViewById(R.id.iv_channel);
        int thumbSize = (int) getResources().getDimension(R.dimen.thumb_channel_width);
        ImageLoader.getInstance().displayImage(AppUtils.getImageUrl(false, channel.getPic(), thumbSize, thumbSize), channelImage, ImageOptions.getOptions(this));
        channelName = (TextView) view.findViewById(R.id.tv_channel_name);
        channelName.setText(channel.getName());
        articleNumView = (TextView) view.findViewById(R.id.tv_article_num);
        articleNumView.setText(getString(R.string.comment_num, AppUtils.formatCount(channel.getCommentCount())));
        focusButton = (TextView) view.findViewById(R.id.tv_focus);
        focusButton.setOnClickListener(this);
    }

    /**
     * Disabling the button blocks a second focus request while one is pending; updateFocusView
     * re-enables it after the EventCodeFocusChannel reply.
     */
    private void onFocusClick(View view) {
        view.setEnabled(false);
        // 2 cancels the focus, 1 focuses the channel
        if (channel.isAttention()) {
            ChannelRequest.getInstance(this).focusChannel(channel.getId(), 2, this);
        } else {
            ChannelRequest.getInstance(this).focusChannel(channel.getId(), 1, this);
        }
    }

    /**
     * Needs channel already set. The channel header is added as the list's first header row, and
     * the adapter is keyed to the channel's id and picture.
     */
    private void initViews() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_post).setOnClickListener(this);
        tabAll = (TextView) findViewById(R.id.tab_all);
        tabAll.setOnClickListener(this);
        tabEssence = (TextView) findViewById(R.id.tab_essence);
        tabEssence.setOnClickListener(this);
        channelInfoView = inflateView(R.layout.include_channel_info, null);
        bindChannelHeader(channelInfoView);
        listView = (PullToRefreshListView) findViewById(R.id.lv);
        listView.addHeaderView(channelInfoView);
        adapter = new ArticleListAdapter(this, channel.getId(), channel.getPic());
        listView.setAdapter(adapter);
        listView.setonRefreshListener(new ArticleRefreshListener(this));
        listView.setOnLoadMoreListener(this);
    }

    private void loadChannelInfo() {
        ChannelRequest.getInstance(this).getChannelInfo(channel.getId(), this);
    }

    /**
     * Requests the current page for the current sortType; the reply is handled under
     * EventCodeGetArticlesByChannelId.
     */
    final void loadArticles() {
        ArticleRequest.getInstance(this).getArticles(channel.getId(), sortType, page, this);
    }

    /**
     * setCompoundDrawables draws nothing unless the drawable has bounds, so each icon is given its
     * minimum size first.
     */
    private void updateFocusView() {
        if (channel.isAttention()) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_focus_pressed);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            focusButton.setCompoundDrawables(null, drawable, null, null);
            focusButton.setText(R.string.cancel_focus);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_focus);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            focusButton.setCompoundDrawables(null, drawable, null, null);
            focusButton.setText(R.string.focus);
        }
        focusButton.setEnabled(true);
        articleNumView.setText(getString(R.string.comment_num, channel.getCommentCount()));
    }

    @Override
    protected void onResponse(EventType eventType, JSONObject response) {
        switch (eventType) {
        case EventCodeGetArticlesByChannelId:
            hideLoading();
            // Maps snake_case JSON keys onto the camelCase fields of the article model.
            Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            try {
                List articles = gson.fromJson(response.getJSONObject("data").getJSONArray("articles")
                        .toString(), new ArticleListType(this).getType());
                // A load-more reply with no articles marks the end of the list, so removing the
                // listener stops further page requests.
                if (listView.isLoadingMore()) {
                    listView.onLoadMoreComplete();
                    if (articles.isEmpty()) {
                        listView.setOnLoadMoreListener(null);
                    } else {
                        adapter.addData(articles);
                    }
                } else {
                    // A first-page or reload reply replaces whatever rows were shown. An empty
                    // result shows the no-articles header, either inflating it or switching an
                    // existing network tip over to it.
                    if (adapter.getCount() > 0) {
                        adapter.clearData();
                    }
                    if (articles.isEmpty()) {
                        if (emptyView == null) {
                            emptyView = inflateView(R.layout.include_no_data, null);
                            emptyView.setTag(2);
                            listView.addHeaderView(emptyView);
                        } else if ((Integer) emptyView.getTag() == 1) {
                            ((ImageView) emptyView.findViewById(R.id.iv_tip_img)).setImageResource(R.drawable.img_empty_sajiao);
                            ((TextView) emptyView.findViewById(R.id.tv_tip_text)).setText(R.string.tip_empty_article_under_channel);
                            emptyView.setTag(2);
                        }
                    } else {
                        // With articles to show, the empty header is removed. If it was the
                        // network tip, onNetworkError had detached the adapter, so it is attached
                        // again.
                        if (emptyView != null) {
                            listView.removeHeaderView(emptyView);
                            if ((Integer) emptyView.getTag() == 1)
                                listView.setAdapter(adapter);
                            emptyView = null;
                        }
                        adapter.addData(articles);
                    }
                }
                // Re-registering after a refresh restores load-more in case the previous list
                // reached its end and removed it.
                if (listView.isRefreshing()) {
                    MessageCounter.getInstance(this).clearUnread(3);
                    listView.onRefreshComplete();
                    listView.setOnLoadMoreListener(this);
                }
            } catch (Exception e) {
                Logger.e(e.toString());
                showToast(R.string.parse_data_info_error);
            }
            break;
        // The current flag tells which request was sent, so on success the local FocusStore is
        // updated to match and the flag is flipped; for example, a focused channel is removed from
        // the store and set to 0.
        case EventCodeFocusChannel:
            if (channel.isAttention()) {
                showToast(R.string.toast_cancel_focus);
                FocusStore.getInstance(this, AccountManager.getUid()).removeChannel(this, channel.getId());
                channel.setIsAttention(0);
            } else {
                showToast(R.string.toast_focus);
                FocusStore.getInstance(this, AccountManager.getUid()).addChannel(this, channel);
                channel.setIsAttention(1);
            }
            updateFocusView();
            break;
        // A missing commentCount key keeps the old count, an empty string gives 0, and "12" gives
        // 12. Articles are requested only after this parse succeeds; on failure no request
        // follows, so loading is hidden here.
        case EventCodeGetChannelInfo:
            try {
                JSONObject dataObj = response.getJSONObject("data");
                if (dataObj.has("commentCount")) {
                    String commentCount = dataObj.getString("commentCount");
                    channel.setCommentCount(!AppUtils.isEmpty(commentCount) ? Integer.valueOf(commentCount) : 0);
                }
                channel.setIsAttention(dataObj.getInt("isAttention"));
                updateFocusView();
                loadArticles();
            } catch (JSONException e) {
                Logger.e(e.toString());
                showToast(R.string.parse_data_info_error);
                hideLoading();
            }
            break;
        }
    }

    /**
     * The page goes up before the request, e.g. 1 becomes 2; onNetworkError lowers it again if the
     * request fails.
     */
    @Override
    public void onLoadMore() {
        page++;
        loadArticles();
    }

    /**
     * Stops whichever spinner is running. Rolling the page back means a failed load of page 3
     * returns to 2, so the next load-more asks for 3 again. The network tip is then shown as a
     * header, and detaching the adapter hides the old rows until data arrives.
     */
    @Override
    protected void onNetworkError() {
        super.onNetworkError();
        if (listView.isRefreshing())
            listView.onRefreshComplete();
        if (listView.isLoadingMore()) {
            listView.onLoadMoreComplete();
            page--;
        }
        if (emptyView == null) {
            emptyView = inflateView(R.layout.include_no_data, null);
            ((ImageView) emptyView.findViewById(R.id.iv_tip_img)).setImageResource(R.drawable.img_no_network);
            ((TextView) emptyView.findViewById(R.id.tv_tip_text)).setText(R.string.tip_no_network);
            emptyView.setTag(1);
            listView.addHeaderView(emptyView);
            listView.setAdapter(null);
        } else if ((Integer) emptyView.getTag() == 2) {
            ((ImageView) emptyView.findViewById(R.id.iv_tip_img)).setImageResource(R.drawable.img_no_network);
            ((TextView) emptyView.findViewById(R.id.tv_tip_text)).setText(R.string.tip_no_network);
            emptyView.setTag(1);
        }
    }

    /**
     * After a post or delete, the article count is adjusted by one and the list reloads from page
     * 1 with the current sortType, with load-more turned back on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // 261: an article was posted, 262: an article was deleted
            if (requestCode == 261 || requestCode == 262) {
                if (requestCode == 261)
                    channel.setArticleNum(channel.getArticleNum() + 1);
                else
                    channel.setArticleNum(channel.getArticleNum() - 1);
                if (listView.getVisibility() == View.VISIBLE)
                    updateFocusView();
                page = 1;
                adapter.clearData();
                listView.setOnLoadMoreListener(this);
                loadArticles();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_back:
            finish();
            break;
        // Disabling the chosen tab marks it as current and blocks a repeat tap. Both tabs reset to
        // page 1, clear the rows and re-enable load-more before loading.
        case R.id.tab_all:
            tabAll.setEnabled(false);
            tabEssence.setEnabled(true);
            sortType = 0;
            page = 1;
            adapter.clearData();
            listView.setOnLoadMoreListener(this);
            showLoading();
            loadArticles();
            break;
        case R.id.tab_essence:
            tabEssence.setEnabled(false);
            tabAll.setEnabled(true);
            sortType = 3;
            page = 1;
            adapter.clearData();
            listView.setOnLoadMoreListener(this);
            showLoading();
            loadArticles();
            break;
        case R.id.tv_post:
            Bundle bundle = new Bundle();
            bundle.putString("channelId", channel.getId());
            // Started with request code 261, so the result is handled in onActivityResult.
            AppUtils.startActivity(this, PostArticleActivity.class, bundle, 261);
            break;
        case R.id.tv_focus:
            onFocusClick(v);
            break;
        }
    }

    /**
     * The channel must be read before initViews, which uses it throughout; loading stays shown
     * until the channel-info and article replies arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list);
        channel = (Channel) getIntent().getParcelableExtra("channel");
        initViews();
        showLoading();
        loadChannelInfo();
    }

}
