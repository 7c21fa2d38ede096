/*
 * Shows the assistant's messages as a paged, pull-to-refresh list inside BaseActivity2's frame,
 * whose content comes from createContentView. onCreate shows loading and requests the first page.
 * Replies arrive in onResponse under EventCodeGetChannelAssistantMsg. Load-more raises the page
 * and a network error lowers it again. An empty first page swaps the list for the empty layout.
 */
package com.evtetec.better.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.net.AssistantRequest;
import com.evtetec.better.net.EventType;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.adapter.AssistantMessageAdapter;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.widget.OnLoadMoreListener2;
import com.evtetec.better.widget.PullToRefreshListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AssistantChannelActivity extends BaseActivity2 implements OnLoadMoreListener2 {
    private PullToRefreshListView listView;
    private AssistantMessageAdapter adapter;
    private LinearLayout emptyView;
    int page = 1;

    /**
     * Once hidden, the list is not shown again by any code in this class.
     */
    private void showEmpty() {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected View createContentView() {
        setHeaderTitle(R.string.assistant_channel);
        View contentView = inflateView(R.layout.activity_assistant_message, null);
        listView = (PullToRefreshListView) contentView.findViewById(R.id.lv);
        listView.setonRefreshListener(new AssistantRefreshListener(this));
        listView.setOnLoadMoreListener(this);
        adapter = new AssistantMessageAdapter(this);
        listView.setAdapter(adapter);
        emptyView = (LinearLayout) contentView.findViewById(R.id.ll_empty);
        return contentView;
    }

    @Override
    protected void onResponse(EventType eventType, JSONObject response) {
        if (eventType == EventType.EventCodeGetChannelAssistantMsg) {
            hideLoading();
            Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            List messages;
            try {
                // The reply's data field is a JSON array of messages, mapped from snake_case keys.
                messages = gson.fromJson(response.getJSONArray("data").toString(), new AssistantMessageType(this).getType());
                if (listView.isLoadingMore()) {
                    listView.onLoadMoreComplete();
                    // fewer than a full page of 15 means there is nothing more to load
                    if (messages.size() < 15)
                        listView.setOnLoadMoreListener(null);
                    if (!messages.isEmpty())
                        adapter.addData(messages);
                } else {
                    // A first-page or refresh reply replaces the existing rows rather than
                    // appending.
                    if (adapter.getCount() > 0)
                        adapter.clearData();
                    if (messages.isEmpty())
                        showEmpty();
                    else
                        adapter.addData(messages);
                }
                // Re-registering after a refresh restores load-more if a short page had removed
                // it.
                if (listView.isRefreshing()) {
                    listView.onRefreshComplete();
                    listView.setOnLoadMoreListener(this);
                }
            } catch (JSONException e) {
                Logger.e(e.toString());
                showToast(R.string.parse_data_info_error);
            }
        }
    }

    @Override
    public void onLoadMore() {
        page++;
        loadAssistantMessages();
    }

    /**
     * Rolling the page back makes the next load-more retry the same page, e.g. a failed page 2 is
     * asked for again.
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
    }

    /**
     * Asks for pages of 15 messages, the same size the short-page check in onResponse expects.
     */
    protected void loadAssistantMessages() {
        AssistantRequest.getInstance(this).getAssistantMessages(15, 2, page, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoading();
        loadAssistantMessages();
    }

}
