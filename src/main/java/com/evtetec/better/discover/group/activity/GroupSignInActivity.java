/*
 * Shows a group's sign-in button and a grid of members who have signed in, and lets the user sign
 * in. createContentView reads the group id from the launching intent, builds the views, then
 * requests the sign-in member list. A click on the sign-in view calls signIn, which shows loading
 * and posts the sign-in request. Both requests answer through handleResponse, which dispatches on
 * the event code. A sign-in reply switches the button to its signed-in look, adds one point and
 * reloads the list; a list reply fills the grid and does the same switch when sign_flag is "1".
 */
package com.evtetec.better.discover.group.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.common.manager.PointsManager;
import com.evtetec.better.config.EventCode;
import com.evtetec.better.discover.group.adapter.GroupMemberAdapter;
import com.evtetec.better.discover.group.api.GroupApi;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

/**
 * 签到页面
 *
 */
public class GroupSignInActivity extends BaseActivity2 implements OnClickListener {

    private String      groupId;
    private TextView    signInButton;
    private GridView    gridView;
    GroupMemberAdapter   adapter;
    private TextView    hintView;

    @Override
    protected View createContentView() {
        setHeaderTitle(R.string.sign_in);
        View view = inflateView(R.layout.activity_group_sign_in, null);
        // Read before loadSignInState runs, because that request and every later sign-in request
        // send this id.
        groupId = getIntent().getExtras().getString("group_id");
        initViews(view);
        loadSignInState();
        return view;
    }

    private void initViews(View view) {
        hintView = (TextView) view.findViewById(R.id.sign_up_hint);
        signInButton = (TextView) view.findViewById(R.id.sign_up);
        signInButton.setOnClickListener(this);
        adapter = new GroupMemberAdapter(this);
        gridView = (GridView) view.findViewById(R.id.group_recommend_gv);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            }
        });
    }

    public void signIn() {
        showLoading();
        GroupApi.getInstance(this).signInGroup(this, groupId);
    }

    public void loadSignInState() {
        GroupApi.getInstance(this).getSigninMemberList(this, groupId);
    }

    @Override
    protected void handleResponse(EventCode code, JSONObject response) {
        // Loading is hidden for both replies, including the member list, whose request in
        // loadSignInState does not call showLoading.
        hideLoading();
        if(code == EventCode.EventSignInGroup){
            showSignedIn();
            PointsManager.getInstance(this).addPoints(1);
            // Reloading after sign-in fetches sign_flag and the member grid again, so the screen
            // shows the server's new state.
            loadSignInState();
        }else if(code == EventCode.EventGetSigninMemberlist){
            if (response.has("data") && !response.isNull("data")) {
                try {
                    // The "data" value is read with getString and parsed again, so it becomes a
                    // JSONObject whether the server sent an object or its JSON text.
                    JSONObject json = new JSONObject(response.getString("data"));
                    if(json.getString("sign_flag").equals("1")){
                        showSignedIn();
                    }
                    Gson gson = new GsonBuilder().setFieldNamingPolicy(
                            FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                    List users = gson.fromJson(json.getJSONArray("member_list").toString(),
                            new SignInMemberListType(this).getType());
                    // An empty member_list keeps the grid's current adapter and items and only
                    // hides the hint text.
                    if(users.size()>0){
                        adapter.clearItems();
                        adapter.addItems(users);
                        gridView.setAdapter(adapter);
                    }else{
                        hintView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // A missing key or malformed data is logged; the button and grid keep whatever
                    // was already set.
                    e.printStackTrace();
                }
            }

        }
    }

    private void showSignedIn() {
        signInButton.setText(R.string.sign_in_successful);
        signInButton.setTextColor(getResources().getColor(R.color.common_white));
        signInButton.setBackgroundResource(R.color.bg_transprant);
        signInButton.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_up:
                signIn();
                MobclickAgent.onEvent(GroupSignInActivity.this, "grp_sign_submit");
                break;
            default:
                break;
        }
    }
}
