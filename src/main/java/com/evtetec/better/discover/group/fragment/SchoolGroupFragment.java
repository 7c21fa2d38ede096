/*
 * Lists offer groups from one unpaged request and lets the user apply to join a group by tapping
 * it. The list header switches between a search-and-help header and an empty-state search header
 * depending on whether any groups remain. initViews builds the list and sends the first request; a
 * refresh sends the same request again. Both the list result and a join result come back through
 * handleResponse. A list result replaces the items and rebuilds the headers through updateHeaders.
 * A join result removes the applied row and opens a dialog. The tapped position and the hasGroups
 * flag are fields shared by these steps, and header taps go to onClick.
 */
package com.evtetec.better.discover.group.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evtetec.better.R;
import com.evtetec.better.api.ApiConfig;
import com.evtetec.better.api.EventCode;
import com.evtetec.better.base.fragment.BaseFragment;
import com.evtetec.better.common.hybrid.BuiltinBrowserActivity;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.widget.ViewLoading;
import com.evtetec.better.common.widget.ViewTip;
import com.evtetec.better.discover.group.adapter.SchoolGroupAdapter;
import com.evtetec.better.discover.group.activity.SearchGroupListActivity;
import com.evtetec.better.discover.group.api.GroupApi;
import com.evtetec.better.discover.group.model.OfferGroup;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolGroupFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private ViewLoading loadingView;
    private UltimateRecyclerView recyclerView;
    private View headerView;
    private View emptyHeaderView;
    private ImageView headerImage;
    SchoolGroupAdapter adapter;
    private RelativeLayout searchBar;
    private RelativeLayout searchBarEmpty;
    private List<OfferGroup> groups = new ArrayList<>();
    /**
     * Set from the size of each list response and cleared when joining removes the last row.
     * updateHeaders reads it to choose which header to install.
     */
    private boolean hasGroups=false;
    /**
     * Row whose join request is pending. handleResponse reads it to find and remove that row.
     */
    private  int position;
    /**
     * Kept so the success dialog can still name the group after its row has been removed.
     */
    OfferGroup selectedGroup;
    private ViewTip tipView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup contaier,
                             Bundle savedInstanceState) {
        rootView = inflateView(R.layout.fragment_school_group, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        tipView=(ViewTip) rootView.findViewById(R.id.tip);
        loadingView = (ViewLoading) rootView.findViewById(R.id.loading);
        loadingView.show();
        recyclerView = (UltimateRecyclerView) rootView.findViewById(R.id.recycler_view);
        adapter=new SchoolGroupAdapter(getActivity(),groups);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        // Starts in the refreshing state, paired with the setRefreshing(false) call once the list
        // arrives or the request fails.
        recyclerView.setRefreshing(true);
        //设置刷新监听
        recyclerView.setDefaultOnRefreshListener(this);
        //申请加入群组
        adapter.setOnItemClickListener(new SchoolGroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the tapped row's group id and its position, so the join response can
                // remove the same row.
                applyToGroup(groups.get(position).getLoveGroupId(), position);
            }
        });
        loadGroups();
    }


    /**
     * Inflates both headers afresh on every call, so headerView and emptyHeaderView always refer
     * to the latest copies. The join branch of handleResponse swaps these same views later.
     */
    private void updateHeaders() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_group_offer_header, recyclerView.a, false);
        emptyHeaderView=LayoutInflater.from(getActivity()).inflate(R.layout.view_group_offer_header_empty, recyclerView.a, false);
        // With groups, it wires the search bar and the help image to onClick and installs the full
        // header. Otherwise it wires the empty search bar, installs the empty header and hides the
        // loading view.
        if(hasGroups){
            searchBar=(RelativeLayout) headerView.findViewById(R.id.search_bar);
            searchBar.setOnClickListener(this);
            headerImage=(ImageView) headerView.findViewById(R.id.iv_help);
            headerImage.setOnClickListener(this);
            recyclerView.setNormalHeader(headerView);
            adapter.notifyDataSetChanged();
        }else{
            searchBarEmpty=(RelativeLayout) emptyHeaderView.findViewById(R.id.search_bar_empty);
            searchBarEmpty.setOnClickListener(this);
            recyclerView.setNormalHeader(emptyHeaderView);
            adapter.notifyDataSetChanged();
            loadingView.hide();
        }
    }
    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        // The list is unpaged, so a refresh just repeats the single request.
        loadGroups();
    }

    public void setRefreshing(boolean refreshing) {
        if (recyclerView != null) {
            recyclerView.a(refreshing);
        }
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.a(0);
        }
    }

    public void loadGroups() {
        GroupApi.getInstance(getActivity()).getOfferGroupList(this);
    }

    /**
     * 申请加入群组
     *
     * @param groupId
     */
    public void applyToGroup(String groupId, int position) {
        showProgressDialog();
        // Stored before the request is sent, because the response does not carry the row it
        // belongs to.
        this.position=position;
        GroupApi.getInstance(getActivity()).addGroupMember(this, groupId);
    }

    /**
     * Requests the groups of the given school. The join dialog's positive button calls it with 1.
     */
    public void loadSchoolGroups(int schoolId) {
        GroupApi.getInstance(getActivity()).getSchoolGroups(this, schoolId);
    }


    @Override
    protected void handleResponse(EventCode taskCode, JSONObject response) {
        switch (taskCode) {
            case EventAddGroupMember:  //申请加入群成功
                dismissProgressDialog();
                // The group is read before its row is removed, so its name is still available for
                // the dialog.
                selectedGroup=adapter.getItem(position);
                adapter.removeItem(position);
                // When the last row goes, the header switches from the search/help view to the
                // empty view and its search bar is wired to onClick again. This relies on both
                // views having been set by an earlier updateHeaders call.
                if(adapter.getDataCount()==0){
                    hasGroups=false;
                    adapter.getHeaderLayout().removeView(headerView);
                    adapter.getHeaderLayout().addView(emptyHeaderView);
                    searchBarEmpty=(RelativeLayout) emptyHeaderView.findViewById(R.id.search_bar_empty);
                    searchBarEmpty.setOnClickListener(this);
                    adapter.notifyDataSetChanged();
                }
               // The dialog is built only while attached, since getActivity returns null after the
               // fragment detaches.
               if(getActivity()!=null){
                   AlertDialog dialog=new AlertDialog.Builder(getActivity())
                           .setTitle(R.string.titile_group_join_success)
                           .setMessage(getActivity().getResources().getString(R.string.desc_group_join_success)+selectedGroup.getGroupName())
                           .setNegativeButton(R.string.end_study, new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface dialogInterface, int i) {
                                   // "End" closes the hosting activity; "enter" instead requests
                                   // school groups with id 1.
                                   getActivity().finish();
                               }
                           }).setPositiveButton(R.string.enter_group_study, new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface dialogInterface, int i) {
                                   loadSchoolGroups(1);
                               }
                           }).create();
                   dialog.show();
               }
                break;
            case EventGetOfferGroupList: //获取群组列表
                try {
                    Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                    List<OfferGroup> offerGroups = gson.fromJson(response.getJSONArray("data").toString(), new TypeToken<List<OfferGroup>>() {
                    }.getType());
                    // Items are replaced only while refreshing. The headers are still rebuilt
                    // below either way.
                    if (recyclerView.s.isRefreshing()) {
                        adapter.clear();
                        adapter.setItems(offerGroups);
                        recyclerView.setRefreshing(false);
                    }
                    loadingView.hide();
                    // hasGroups follows the count, so 0 groups leads to the empty header and 1 or
                    // more to the search/help header.
                    if (offerGroups.size() > 0) {
                        hasGroups=true;
                        tipView.hide();
                    } else {
                        hasGroups=false;
                    }
                    // Must run after hasGroups is set above, because it reads that flag to pick
                    // the header.
                    updateHeaders();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    protected void onError() {
        super.onError();
        // Stops the spinner only if it is running, then shows the plain tip in place of the list
        // state.
        if (recyclerView.s.isRefreshing()) {
            recyclerView.setRefreshing(false);
        }
        loadingView.hide();
        tipView.show();
    }

    @Override
    public void onClick(View view) {
        // Both search bars share one branch: it opens the search page and records the
        // "dis_grp_school_search" analytics event.
        switch (view.getId()) {
            case R.id.search_bar://进入搜索群组页面
            case R.id.search_bar_empty: //进入搜索群组页面
                AppUtils.startActivity(getActivity(), SearchGroupListActivity.class);
                MobclickAgent.onEvent(getActivity(), "dis_grp_school_search");
                break;
            case R.id.iv_help: //群组帮助
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.group_studying));
                // The help page address is ApiConfig.HELP_URL followed by "?help_id=6", opened in
                // the built-in browser under the group studying title.
                bundle.putString("uri", String.format("%s?help_id=6",ApiConfig.HELP_URL));
                AppUtils.startActivity(getActivity(), BuiltinBrowserActivity.class, bundle);
                break;
        }
    }


}
