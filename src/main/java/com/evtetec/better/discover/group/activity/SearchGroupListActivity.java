/*
 * Searches groups by keyword, lists the results with pull-to-refresh and load-more, and handles
 * the follow-up steps for joining one. Each search path calls searchGroups with the shared page
 * field, and every reply comes back through handleResponse. These paths are the "keywords" extra,
 * the keyboard search action, a refresh and a load-more. A search reply either replaces or extends
 * the adapter's list, and its size is checked against 15. A checkIfAddGroup reply branches on
 * member_flag into an immediate add, a dialog or UploadOfferActivity, reading selectedGroup, so
 * that field must be set before the reply arrives.
 */
package com.evtetec.better.discover.group.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtetec.better.R;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.widget.ViewTip;
import com.evtetec.better.config.EventCode;
import com.evtetec.better.discover.group.adapter.SearchGroupAdapter;
import com.evtetec.better.discover.group.api.GroupApi;
import com.evtetec.better.discover.group.model.SearchGroupDetail;
import com.evtetec.better.discover.partner.widget.ErasableEditText;
import com.evtetec.better.my.settings.activity.UploadOfferActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchGroupListActivity extends BaseActivity2 {
    private ViewTip tipView;

    UltimateRecyclerView recyclerView;
    ErasableEditText searchEdit;

    /**
     * The same list instance is passed to SearchGroupAdapter when it is created.
     */
    private List<SearchGroupDetail> groups = new ArrayList<SearchGroupDetail>();
    SearchGroupAdapter adapter;
    /**
     * Shared by every search path: a new search, the search key and refresh use 1, load-more adds
     * one. Example: a search then two load-mores request pages 1, 2 and 3.
     */
    int page = 1;

    /**
     * Read by the member_flag branches for the group id, school id and school name of the group
     * being joined.
     */
    SearchGroupDetail selectedGroup;

    @Override
    protected View createContentView() {
        // The shared header is hidden; the layout's btn_cancel closes the screen instead.
        headerView.setVisibility(View.GONE);
        View view = inflateView(R.layout.activity_search_group_list, null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {

        Bundle bundle = getIntent().getExtras();

        searchEdit = (ErasableEditText) view.findViewById(R.id.search_content_et);
        // With extras, the "keywords" text is shown with the cursor at its end and searched at
        // once, trimmed, at the initial page 1.
        if (bundle != null) {

            searchEdit.setText(bundle.getString("keywords"));
            searchEdit.setSelection(searchEdit.getText().length());
            searchGroups(bundle.getString("keywords").trim());
        }

        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imManager = (InputMethodManager) searchEdit.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard, restarts at page 1 and searches the trimmed text;
                    // returning true marks the action handled, while any other action returns
                    // false for default handling.
                    imManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                    page = 1;
                    searchGroups(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        tipView = (ViewTip) view.findViewById(R.id.tip);
        recyclerView = (UltimateRecyclerView) view.findViewById(R.id.recycler_view);

        adapter = new SearchGroupAdapter(this, groups);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setRefreshing(true);
        recyclerView.d();
        adapter.setCustomLoadMoreView(getLayoutInflater().inflate(R.layout.item_simple_grou_list_footer, null));

        recyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts at page 1 with the current trimmed text.
                page = 1;
                searchGroups(searchEdit.getText().toString().trim());
            }
        });

        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {

            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                // page is advanced before searching with whatever text is in the box now, so text
                // changed without a new search is fetched at the advanced page.
                page++;
                searchGroups(searchEdit.getText().toString().trim());
            }
        });

        adapter.setOnItemClickListener(new GroupItemClickListener(this));

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void searchGroups(String keywords) {
        GroupApi.getInstance(this).searchSchoolGroupList(this, keywords, page);
    }

    public void checkMembership(String id) {
        GroupApi.getInstance(this).checkIfAddGroup(this, id);
    }

    public void fetchPage(int page) {
        GroupApi.getInstance(this).getGroupList(this, page);
    }

    @Override
    protected void handleResponse(EventCode code, JSONObject response) {
        hideLoading();
        switch (code) {
            case EventSearchSchoolGrpList:
                try {
                    List<SearchGroupDetail> data = new Gson().fromJson(response.getJSONArray("data").toString(),
                            new TypeToken<List<SearchGroupDetail>>() {
                            }.getType());
                    // When the isRefreshing check is true the reply replaces the items and ends
                    // refreshing; otherwise only non-empty results are appended.
                    if (recyclerView.s.isRefreshing()) {
                        // An empty refresh result shows the tip but leaves the previous items in
                        // the adapter.
                        if (data.isEmpty()) {
                            tipView.show();
                        } else {
                            adapter.clearItems();
                            adapter.addItems(data);
                            tipView.hide();
                        }
                        recyclerView.setRefreshing(false);
                    } else {
                        if (!data.isEmpty()) {
                            adapter.addItems(data);
                        }
                    }

                    // 15 splits the two load-more calls: a reply of 14 or fewer items takes the
                    // first, 15 or more the second, on both the refresh and append paths.
                    if (data.size() < 15) {
                        recyclerView.g();
                    } else {
                        recyclerView.d();
                    }

                } catch (Exception e) {
                    // A parse failure is logged, and setRefreshing(false) is skipped when it fails
                    // before that call.
                    e.printStackTrace();
                }
                break;
            case EventCheckIfAddGroup:
                try {
                    JSONObject json = new JSONObject(response.getString("data"));
                    // member_flag "0" adds the member at once through AddGroupMemberCallback, "1",
                    // "2" and "4" ask in a dialog, "3" opens UploadOfferActivity for result 13,
                    // and any other value does nothing.
                    switch (json.getString("member_flag")) {
                        case "0":
                            GroupApi.getInstance(this).addGroupMember(new AddGroupMemberCallback(this),
                                    selectedGroup.getGroup_id());
                            break;
                        case "1":
                            hideLoading();
                            // The positive button hands off to ReauditClickListener; the negative
                            // one only closes the dialog.
                            new AlertDialog.Builder(this)
                                    .setTitle("提示").setMessage(R.string.group_userpt_unaudited)
                                    .setPositiveButton(R.string.groups_reaudit, new ReauditClickListener(this))
                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }

                            }).create().show();
                            break;
                        case "2":
                        case "4":
                            hideLoading();
                            // The positive button hands off to JoinGroupClickListener; cancel only
                            // closes the dialog.
                            new AlertDialog.Builder(this).setTitle("提示").
                                    setMessage(R.string.group_userpt_allow)
                                    .setPositiveButton(R.string.apply_join, new JoinGroupClickListener(this))
                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }

                            }).create().show();
                            break;
                        case "3":
                            hideLoading();
                            Bundle bundle = new Bundle();
                            // groupname carries selectedGroup's school name, next to its school
                            // and group ids.
                            bundle.putString("schoolid", selectedGroup.getSchool_id());
                            bundle.putString("groupid", selectedGroup.getGroup_id());
                            bundle.putString("groupname", selectedGroup.getSchool_name());
                            AppUtils.startActivityForResult(SearchGroupListActivity.this, UploadOfferActivity.class,
                                    bundle, 13);
                            MobclickAgent.onEvent(SearchGroupListActivity.this, "grp_verify_join");
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // This reply only shows a notice whose button closes it; other event codes are ignored
            // after loading is hidden.
            case EventApplyCreateGroup:
                new AlertDialog.Builder(this).setTitle(R.string.tip_common).setMessage(R.string.argee_join_memtype_opt)
                        .setPositiveButton(R.string.i_see, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create().show();
                break;
        }
    }
}
