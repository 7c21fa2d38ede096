/*
 * Screen listing the user's groups, with a pull-to-refresh list, a first-load animation and an
 * empty-state layout. Requests go out through GroupManager with this activity as the callback, and
 * each reply comes back through handleResponse keyed by EventCode. EventGrouplist fills the
 * adapter, and EventCheckIfHasOffer opens DiscoverGroupActivity. EventCheckIfAddGroup opens either
 * UploadOfferActivity or GroupDetailActivity. The list is fetched again on every onResume and on
 * each pull. The schoolId, groupId and groupName fields are read when the EventCheckIfAddGroup
 * reply arrives, so they must describe the chosen group by then.
 */
package com.evtetec.better.activity.group;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.activity.user.UploadOfferActivity;
import com.evtetec.better.activity.user.adapter.GroupListAdapter;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.GroupManager;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.widget.CircleWaveView;
import com.evtetec.better.widget.OnLoadMoreListener;
import com.evtetec.better.widget.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGroupActivity extends BaseActivity2 implements OnClickListener, OnLoadMoreListener {

    private View contentView;
    private CircleWaveView waveView;
    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    private ImageView plusButton;
    private RelativeLayout emptyLayout;
    private PullToRefreshListView groupListView;
    
    private GroupListAdapter adapter = null;    

    /**
     * Called from onResume and onLoadMore. GroupManager's reply comes back later through
     * handleResponse as EventGrouplist.
     */
    public void registerEventListener() {
        GroupManager.getInstance(this).fetchGroupList(this);
    }
    
    @Override
    protected View createContentView() {
        setTitleText(R.string.share_my_group);
        setRightButton(R.string.discover_group);
        contentView = inflateView(R.layout.activity_my_group, null);
        loadingLayout = (LinearLayout) contentView.findViewById(R.id.loading_layout);
        loadingImage = (ImageView) contentView.findViewById(R.id.loading_image);
        ((AnimationDrawable)loadingImage.getDrawable ()).start();
        waveView = (CircleWaveView) contentView.findViewById(R.id.wave);
        plusButton = (ImageView) contentView.findViewById(R.id.user_group_plus_btn);
        plusButton.setOnClickListener(this);
        emptyLayout = (RelativeLayout)contentView.findViewById(R.id.user_group_nothing_layout);
        groupListView = (PullToRefreshListView)contentView.findViewById(R.id.user_group_list);
        adapter = new GroupListAdapter(this);
        groupListView.setAdapter(adapter);
        groupListView.setonRefreshListener(this);
        // Bottom load-more is switched off, so fetches come only from onResume and from the
        // refresh listener set above.
        groupListView.setOnLoadMoreListener(null);
        groupListView.setOnItemClickListener(new MyGroupItemClickListener(this));
        return contentView;
    }
    
    @Override
    protected void onRightClick(View contentView) {
        super.onRightClick(contentView);
        // The discover button does not open a screen directly. It sends the has-offer check, and
        // the EventCheckIfHasOffer reply opens DiscoverGroupActivity.
        requestGroupList();
        MobclickAgent.onEvent(this, "my_grp_discover_grp");
    }    
    
    @Override
    protected void handleResponse(EventCode eventCode, JSONObject param) {

        switch (eventCode){
        case EventGrouplist:
            // The first reply hides the first-load animation. Later replies find it already gone.
            if(loadingLayout.getVisibility() == View.VISIBLE){
                loadingLayout.setVisibility(View.GONE);
                ((AnimationDrawable)(loadingImage.getDrawable())).stop();                   
            }
            
            try {
                // The expected shape is a data array whose first element holds a groups array.
                // Gson maps snake_case JSON names to camelCase fields, for example group_name to
                // groupName.
                JSONArray jsonArray = param.getJSONArray("data");
                if(jsonArray.length() > 0){
                    JSONObject mapObject = (JSONObject) jsonArray.get(0);
                    JSONArray groupsArray = mapObject.getJSONArray("groups");
                    GsonBuilder builder = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
                    Gson gson = builder.create();
                    // The token's getType() gives Gson the generic list type, which a plain class
                    // literal cannot carry.
                    Type groupListType = new GroupListDetilTypeToken(this).getType();
                    List groups = gson.fromJson(groupsArray.toString(), groupListType);
                    if (!groups.isEmpty()) {
                        groupListView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        groupListView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);                       
                    }
                    // Clearing before adding makes each reply replace the list rather than append
                    // to it.
                    adapter.clear();
                    adapter.addGroups(groups);
                    groupListView.onRefreshComplete();
                }else{
                    groupListView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    // Only this branch makes the wave view visible, and nothing in this class
                    // hides it again.
                    waveView.setVisibility(View.VISIBLE);
                    groupListView.onRefreshComplete();
                }
            } catch (Exception e) {
                // A missing key or an element of the wrong type ends up here and is only logged.
                e.printStackTrace();
            }
            break;
        case EventCheckIfHasOffer:
            dismissLoading();
            if(param.has("data")){
                try {
                    JSONObject object = new JSONObject(param.getString("data"));
                    String flag = object.getString("flag");
                    Bundle bundle = new Bundle();
                    // A flag of "1" means the user has an offer. Any other value is passed on as
                    // false.
                    if(flag.equals("1")){
                        bundle.putBoolean("hasOffer", true);
                    }else{
                        bundle.putBoolean("hasOffer", false);
                    }
                    AppUtils.startActivityWithBundle(this, DiscoverGroupActivity.class, bundle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
        case EventCheckIfAddGroup:
            dismissLoading();
            try {
                // A missing or null data field only closes the loading indicator.
                if(param.has("data") && !param.isNull("data")){
                    JSONObject object = new JSONObject(param.getString("data"));
                    String memberFlag = object.getString("member_flag");
                    // A member_flag of "3" opens the offer upload screen. Every other value opens
                    // group detail. The two screens use different extra keys (groupid/groupname
                    // versus name/group_id).
                    if(memberFlag.equals("3")){
                        Bundle bundle = new Bundle();
                        bundle.putString("schoolid", schoolId);
                        bundle.putString("groupid", groupId);
                        bundle.putString("groupname", groupName);
                        AppUtils.startActivityWithBundle(this, UploadOfferActivity.class, bundle);                        
                    }else{
                        Bundle bundle = new Bundle();
                        bundle.putString("name", groupName);
                        bundle.putString("group_id", groupId);
                        AppUtils.startActivityWithBundle(this, GroupDetailActivity.class, bundle);                        
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onLoadMore() {
        registerEventListener();
    }
    
    @Override
    public void dismissLoading() {
        super.dismissLoading();
        if(loadingLayout.getVisibility() == View.VISIBLE){
            loadingLayout.setVisibility(View.GONE);
            ((AnimationDrawable)(loadingImage.getDrawable())).stop();                   
        }
        
        if(groupListView.isRefreshing()){
            groupListView.onRefreshComplete();
        }
        if(groupListView.isLoadingMore()){
            groupListView.onLoadMoreComplete();
        }
    }
        
    /**
     * Selected group's data, read by the EventCheckIfAddGroup branch. These fields are never
     * assigned in this class.
     */
    String schoolId;
    String groupId;
    String groupName;
    
    /**
     * The reply arrives as EventCheckIfAddGroup and is handled in handleResponse.
     */
    public void checkAddGroup(String groupId2){
        // The argument is what gets sent, but the reply branch reads the groupId field, so both
        // must name the same group.
        showLoading();
        GroupManager.getInstance(this).checkIfAddGroup(this, groupId2);
    }
    
    public void requestGroupList(){
        showLoading();
        // Sends the has-offer check, not a list fetch. The group list itself comes from
        // registerEventListener.
        GroupManager.getInstance(this).checkIfHasOffer(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.user_group_plus_btn:
            requestGroupList();
            MobclickAgent.onEvent(this,  "grp_click_plus_btn");
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start as well as on every return to this screen, so there is no
        // separate initial fetch.
        registerEventListener();
    }
}
