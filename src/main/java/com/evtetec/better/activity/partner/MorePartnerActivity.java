/*
 * Shows a paged list of partners in a PullToRefreshListView, fetched 15 at a time through
 * PartnerRequest with the type and filter PartnerInfo taken from the intent. onCreate reads the
 * extras and calls initList, which wires the adapter and listeners and requests the first page.
 * handleResponse parses each reply into PartnerInfo objects, appending during load-more and
 * replacing the list otherwise, and detaches or re-attaches the load-more listener by page size.
 * onFailure only stops the list's progress states.
 */
package com.evtetec.better.activity.partner;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.activity.partner.adapter.PartnerAdapter;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.PartnerRequest;
import com.evtetec.better.model.PartnerInfo;
import com.evtetec.better.widget.ActionSheetDialog;
import com.evtetec.better.widget.DisplayMode;
import com.evtetec.better.widget.OnLoadMoreListener;
import com.evtetec.better.widget.OnPullListener;
import com.evtetec.better.widget.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MorePartnerActivity extends BaseActivity2 {

    PullToRefreshListView listView;

    private List<PartnerInfo> partners = new ArrayList<PartnerInfo>();

    /**
     * Page number sent with each request; starts at 1.
     */
    int page = 1;

    private PartnerAdapter partnerAdapter;

    private String title;

    /**
     * Overwritten in onCreate from the "type" extra, which falls back to -1.
     */
    private int type = 1;

    private PartnerInfo filterPartnerInfo;

    ActionSheetDialog listDialog;

    /**
     * Passed to setonRefreshListener in initList.
     */
    private OnLoadMoreListener refreshListener = new MorePartnerRefreshListener(this);

    /**
     * Passed to setOnLoadMoreListener; handleResponse detaches it on a short page and re-attaches
     * it after a refresh that fills a page.
     */
    private OnPullListener loadMoreListener = new MorePartnerLoadMoreListener(this);

    private AdapterView.OnItemLongClickListener itemLongClickListener = new MorePartnerLongClickListener(
            this);

    @Override
    protected View createContentView() {
        View viewContent = inflateView(R.layout.partner_list, null);
        listView = (PullToRefreshListView) viewContent.findViewById(R.id.partner_list_view);
        return viewContent;
    }

    /**
     * initList runs after super.onCreate and needs listView, which createContentView sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("title");
        setTitleText(title);
        type = getIntent().getIntExtra("type", -1);
        filterPartnerInfo = (PartnerInfo) getIntent().getParcelableExtra(
                "partnerInfo");
        initList();
    }

    private void initList() {
        partnerAdapter = new PartnerAdapter(this, partners);
        partnerAdapter.setCurrentUser(filterPartnerInfo);
        listView.setAdapter(partnerAdapter);
        listView.setonRefreshListener(refreshListener);
        listView.setOnLoadMoreListener(loadMoreListener); // 加载更多
        listView.setOnItemLongClickListener(itemLongClickListener);
        loadPartners();
    }

    /**
     * Ends both the refresh and the load-more states, so a failed request leaves no spinner
     * running.
     */
    @Override
    public void onFailure(EventCode code, HttpException httpException, String reason) {
        super.onFailure(code, httpException, reason);
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
        if (listView.isLoadingMore()) {
            listView.onLoadMoreComplete();
        }
    }

    /**
     * Parses every response the same way, whatever its code. Gson's lower-case-with-underscores
     * policy maps a key such as school_name to a field named schoolName.
     */
    @Override
    protected void handleResponse(EventCode code, JSONObject jo) {
        super.handleResponse(code, jo);
        try {
            Type setType = new PartnerListTypeToken(MorePartnerActivity.this).getType();
            // 创建自定义gson
            Gson gson = new GsonBuilder().setFieldNamingPolicy(
                    FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            List<PartnerInfo> list = (List<PartnerInfo>) gson.fromJson(
                    jo.getJSONObject("data").getJSONArray("partners").toString(), setType);
            // A page shorter than 15 is taken as the last one; for example, 9 rows detach
            // load-more while 15 keep it.
            if (list.size() < 15) {
                listView.setOnLoadMoreListener(null);

            }
            if (listView.isLoadingMore()) {
                listView.onLoadMoreComplete();
                if (!list.isEmpty()) {
                    partnerAdapter.appendPartners(list);
                }

            } else {
                // An empty reply outside load-more leaves the current rows in place.
                if (list.size() > 0) {
                    partnerAdapter.setPartners(list);
                }
            }
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
                // After a refresh, load-more returns only if the adapter holds at least one full
                // page.
                if (partnerAdapter.getCount() >= 15) {
                    listView.setOnLoadMoreListener(loadMoreListener);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows long-press actions for one partner; the chosen index goes to MorePartnerDialogListener
     * along with that partner's id.
     */
    final void showItemActions(String partnerId) {
        String[] items = this.getResources().getStringArray(R.array.moment_item_long_click);
        new AlertDialog.Builder(this)
                .setItems(items, new MorePartnerDialogListener(this, partnerId))
                .show();
    }

    /**
     * Opens a list-mode action sheet with the partner_more_operation items; clicks go to
     * MorePartnerItemClickListener with partnerId.
     */
    final void showSelectDialog(String partnerId) {
        listDialog = new ActionSheetDialog(this, null, getString(R.string.operation), null,
                getResources().getStringArray(R.array.partner_more_operation),
                DisplayMode.LIST);
        listDialog.setItemClickListener(new MorePartnerItemClickListener(this, partnerId));
        listDialog.show();
    }

    /**
     * Requests the current page with 15 entries. This size must stay equal to the 15 thresholds in
     * handleResponse.
     */
    final void loadPartners() {
        PartnerRequest.getInstance(this).listAllPartnersWithoutFlight(15, page,
                type, filterPartnerInfo, this);
    }
}
