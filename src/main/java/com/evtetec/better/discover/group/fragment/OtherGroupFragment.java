/*
 * Shows a paged list of groups for one category, given as the "type" and "title" arguments, and
 * sends a tapped group either to an upload page or to its detail page, based on the server's
 * membership answer. newInstance stores the arguments, onCreate reads them and registers on the
 * EventBus, and initViews builds the list and requests the first page. Startup, pull-to-refresh
 * and load-more all request pages through loadGroups. Page results and membership answers both
 * come back through handleResponse, keyed by EventCode. The page counter, the tapped position and
 * the tapped group's ids are fields shared by the click handler, the response handler and the
 * conversation event handler.
 */
package com.evtetec.better.discover.group.fragment;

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
import com.evtetec.better.api.EventCode;
import com.evtetec.better.base.fragment.BaseFragment;
import com.evtetec.better.common.event.ConversationEvent;
import com.evtetec.better.common.event.ConversationEventType;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.widget.ViewLoading;
import com.evtetec.better.common.widget.ViewTip;
import com.evtetec.better.discover.group.adapter.OtherGroupAdapter;
import com.evtetec.better.discover.group.activity.GroupDetailActivity;
import com.evtetec.better.discover.group.api.GroupApi;
import com.evtetec.better.discover.group.model.GroupListDetil;
import com.evtetec.better.my.settings.activity.UploadOfferActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同学群 --其他群
 */
public class OtherGroupFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private UltimateRecyclerView recyclerView;
    OtherGroupAdapter adapter;
    private ViewLoading loadingView;
    private ViewTip tipView;
    private List<GroupListDetil> groups = new ArrayList<>();
    /**
     * 1-based page number sent with each request. Refresh sets it back to 1 and each load-more
     * adds one.
     */
    int page = 1;
    private String type;
    private String title;
    /**
     * Set on every tap and read later by onEventMainThread, which updates that same row when a
     * conversation changes.
     */
    int selectedPosition; //选中的群组
    /**
     * schoolId, groupId and groupName are filled on tap and read only when the membership answer
     * arrives, so they always describe the most recently tapped group.
     */
    String schoolId;
    String groupId;
    String groupName;

    /**
     * The arguments travel in a Bundle so they survive fragment recreation. onCreate reads them
     * back under the same "type" and "title" keys, so the keys here and there must stay in step.
     */
    public static OtherGroupFragment newInstance(String jumpToCategoryId, String name) {
        OtherGroupFragment fragment = new OtherGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", jumpToCategoryId);
        bundle.putString("title", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance: without arguments, getArguments returns null and
        // this line throws.
        type = getArguments().getString("type");
        title = getArguments().getString("title");
        // Paired with the unregister in onDestroy. While registered, onEventMainThread
        // receives ConversationEvent.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup contaier,
                             Bundle savedInstanceState) {
        // The layout must contain the loading, tip and recycler_view ids that initViews looks up.
        rootView = inflateView(R.layout.fragment_setting, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        loadingView = (ViewLoading) rootView.findViewById(R.id.loading);
        loadingView.show();
        tipView=(ViewTip) rootView.findViewById(R.id.tip);
        recyclerView = (UltimateRecyclerView) rootView.findViewById(R.id.recycler_view);
        adapter=new OtherGroupAdapter(getActivity(),groups);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        // Starts the list in its refreshing state before the first request. It pairs with the
        // setRefreshing(false) calls in handleResponse and onError.
        recyclerView.setRefreshing(true);
        recyclerView.d();
        adapter.setFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.item_school_group_footer, null));
        //设置刷新监听
        recyclerView.setDefaultOnRefreshListener(this);
        //设置加载更多
        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                // The counter is raised before the request, so after the first page (page 1) the
                // first load-more asks for page 2.
                page += 1;
                loadGroups();
            }
        });
        //群组点击事件
        adapter.setOnItemClickListener(new OtherGroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedPosition = position;
                GroupListDetil detil=adapter.getItem(position);
                // Appending "" turns the int ids into strings, which later go into the Bundle
                // extras for the next activity.
                schoolId = detil.getSchool_id() + "";
                groupId = detil.getId() + "";
                groupName = detil.getName();
                // The answer arrives as EventCheckIfAddGroup in handleResponse, which uses the
                // fields set just above to decide which page to open.
                checkIfAddGroup(groupId);
            }
        });
        // First request, for page 1.
        loadGroups();
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.a(0);
        }
    }

    public void setRefreshing(boolean refreshing) {
        if (recyclerView != null) {
            recyclerView.a(refreshing);
        }
    }

    /**
     * Asks for page `page` of category `type`, 15 groups per page, and passes this fragment so the
     * result can reach it. The 15 must match the size check in handleResponse that decides whether
     * more pages may follow.
     */
    public void loadGroups() {
        GroupApi.getInstance(getActivity()).getGroupByType(type, page, 15, this);
    }

    /**
     * 判断是否是群成员
     *
     * @param groupid
     */
    public void checkIfAddGroup(String groupid) {
        // Shows a progress dialog while the membership check is in flight.
        showProgressDialog();
        GroupApi.getInstance(getActivity()).checkIfAddGroup(this, groupid);
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        // Going back to page 1 makes a refresh reload from the start rather than continue paging.
        page = 1;
        loadGroups();
    }

    @Override
    protected void onError() {
        super.onError();
        // On a failed request it stops the refresh spinner, hides the loading view and shows the
        // error tip. List items already loaded stay as they are.
        recyclerView.setRefreshing(false);
        loadingView.hide();
        tipView.showError();
    }

    @Override
    protected void handleResponse(EventCode taskCode, JSONObject response) {
        switch (taskCode) {
            case EventgetGroupByType:  //根据type获取群列表 0同学群 2我的圈子 3机构圈子
                // LOWER_CASE_WITH_UNDERSCORES maps Java field names to JSON keys. GroupListDetil's
                // fields are already lowercase with underscores, so they map unchanged, e.g.
                // school_id reads the key "school_id".
                Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                try {
                    // This local list hides the field of the same name. If the "data" array is
                    // missing, a JSONException is thrown and caught below, and the list is left
                    // untouched.
                    List<GroupListDetil> groups = gson.fromJson(response.getJSONArray("data").toString(), new TypeToken<List<GroupListDetil>>() {
                    }.getType());
                    // While refreshing, the page replaces the whole list; otherwise it is a
                    // load-more page and is appended.
                    if (recyclerView.s.isRefreshing()) {
                        recyclerView.setRefreshing(false);
                        adapter.clear();
                        // An empty first page shows the empty tip, with the category title
                        // inserted into its message.
                        if (groups.isEmpty()) {
                            tipView.show();
                            tipView.setTipDesc(getString(R.string.tip_empty_group,title));
                            tipView.setTipImg(R.drawable.tip_empty);
                        }else{
                            tipView.hide();
                            adapter.setItems(groups);
                        }
                    } else {
                        if (!groups.isEmpty()) {
                            adapter.appendItems(groups);
                        }
                    }
                    // A page shorter than 15 is taken as the last one: 7 items means no more
                    // pages, while a full 15 means another load-more may follow.
                    if (groups.size() < 15) {
                        recyclerView.g();
                    } else {
                        recyclerView.d();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even when parsing failed, so the loading view never stays up after a list
                // response.
                loadingView.hide();
                break;
            case EventCheckIfAddGroup: //判断是否加入群
                try {
                    // If "data" is absent or null, nothing opens.
                    if (response.has("data") && !response.isNull("data")) {
                        // "data" is read as a string and parsed again, so this works whether the
                        // server sends an object or a JSON string. A missing member_flag throws,
                        // is caught below, and nothing opens.
                        JSONObject data = new JSONObject(response.getString("data"));
                        // member_flag "3" opens the upload page with schoolid, groupid and
                        // groupname. Any other value opens the group detail page with name and
                        // group_id.
                        if (data.getString("member_flag").equals("3")) {//member_flag 为 3 时进入上传页面
                            Bundle bundle = new Bundle();
                            bundle.putString("schoolid", schoolId);
                            bundle.putString("groupid", groupId);
                            bundle.putString("groupname", groupName);
                            AppUtils.startActivity(getActivity(), UploadOfferActivity.class, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("name", groupName);
                            bundle.putString("group_id", groupId);
                            AppUtils.startActivity(getActivity(), GroupDetailActivity.class, bundle);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 处理群聊发生改变。
     *
     * @param conversationEvent
     */
    public void onEventMainThread(ConversationEvent conversationEvent) {
        // type must be a numeric string: null or non-digits make Integer.valueOf throw. Only
        // categories 0, 2 and 3 react. UPDATE sets the tapped row to 2 and DELETE sets it to 1;
        // other event types and categories are ignored.
        switch (Integer.valueOf(type)) {
            case 0:
            case 2:
            case 3://更新群组信息
                if (conversationEvent.type == ConversationEventType.UPDATE) {
                    adapter.updateItem(selectedPosition, 2);
                }else if(conversationEvent.type == ConversationEventType.DELETE){
                    adapter.updateItem(selectedPosition, 1);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the register call in onCreate, so no conversation events reach the fragment
        // after it is destroyed.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }
}
