/*
 * Shows the groups of one member as a single list with no pages, inside a view pager; the member
 * id comes from the fragment arguments. initViews sets up the list with load-more turned off,
 * shows the refresh spinner and sends the request. Every response, first load or pull-to-refresh,
 * goes through onDataReceived. It clears the adapter and refills it, or shows an empty tip.
 * shouldInterceptTouch passes to the touch helper whether the list is empty.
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
import com.evtetec.better.common.utils.Logger;
import com.evtetec.better.common.utils.TouchInterceptHelper;
import com.evtetec.better.common.widget.ViewLoading;
import com.evtetec.better.common.widget.ViewTip;
import com.evtetec.better.discover.group.model.GroupListDetil;
import com.evtetec.better.my.adapter.OtherGroupAdapter;
import com.evtetec.better.my.api.FriendApi;
import com.evtetec.better.net.EventCode;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OtherGroupFragment extends BaseViewPagerFragment implements
        SwipeRefreshLayout.OnRefreshListener {
    private UltimateRecyclerView recyclerView;
    OtherGroupAdapter adapter;

    private ViewLoading loadingView;
    private ViewTip tipView;
    private List<GroupListDetil> groups = new ArrayList<GroupListDetil>();
	private String memberId;
    /**
     * Set at each touch check to whether the list is currently empty; interception is decided
     * from it.
     */
    boolean emptyFlag;
    private TouchInterceptHelper touchHelper = new TouchInterceptHelper();

    /**
     * Uses the same argument keys as OtherArticleFragment; onCreate reads the member id back with
     * "other_member_id".
     */
    public static OtherGroupFragment newInstance(String memberId, int index) {
        OtherGroupFragment fragment = new OtherGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", index);
        bundle.putString("other_member_id", memberId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment has to be created through
        // newInstance.
        memberId = getArguments().getString("other_member_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflate(R.layout.fragment_other_group,
                null);
        initViews();
        return rootView;
    }

    private void initViews() {
        tipView = (ViewTip) rootView.findViewById(R.id.view_tip);
        loadingView = (ViewLoading) rootView.findViewById(R.id.image_view_loading);
        loadingView.show();

        recyclerView = (UltimateRecyclerView) rootView.findViewById(R.id.ultimate_recycler_view);
        adapter = new OtherGroupAdapter(getActivity(), groups);

        recyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);//去除动画
        // The whole group list arrives in one response, so load-more is never turned on.
        recyclerView.disableLoadmore();
        // The spinner stays visible until onDataReceived or onLoadFailed turns it off.
        recyclerView.setRefreshing(true);
        recyclerView.setDefaultOnRefreshListener(this);

        adapter.setOnItemClickListener(new OtherGroupItemListener(this));

        requestGroups();

        recyclerView.setScrollViewCallbacks(new OtherGroupScrollListener(this));
    }

    @Override
    public void onRefresh() {
        // There is no page state here, so a refresh is just the same request sent again.
        requestGroups();
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            scrollingToTop = true;
            recyclerView.scrollVerticallyToPosition(0);
        }
    }

    private void requestGroups() {
        // Passes this fragment as the callback for the request.
        FriendApi.getInstance(getActivity()).getMemberGroups(memberId, this);
    }

    @Override
    protected void onDataReceived(EventCode code, JSONObject response) {
        // The underscore naming policy maps snake_case JSON keys onto camelCase fields of
        // GroupListDetil.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(
                FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

        try {
            List<GroupListDetil> list = gson.fromJson(response.getJSONArray("data").toString(),
                    new GroupListTypeToken(this).getType());

            // The adapter is cleared before items are added, so repeated refreshes replace the
            // list instead of adding duplicate groups.
            recyclerView.setRefreshing(false);
            adapter.clearItems();
            if (!list.isEmpty()) {
                adapter.addItems(list);
                tipView.hide();
            } else {
                // An empty list shows the empty tip with the no-group message.
                tipView.setTipDesc(R.string.tipview_no_group);
                tipView.setTipImg(R.drawable.tip_empty);
                tipView.show();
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
