/*
 * Handles signing in to a group: it shows who has signed in and offers a button to sign in.
 * createView reads group_id and requests the member list. handleEvent answers the list reply by
 * filling the grid and disabling the button when sign_flag is 1. It answers the sign-in reply by
 * disabling the button and requesting the list again.
 */
package com.evtetec.better.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.adapter.MemberGridAdapter;
import com.evtetec.better.api.ApiClient;
import com.evtetec.better.api.EventType;
import com.evtetec.better.api.data.MessageCounter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SigninActivity extends BaseActivity2 implements OnClickListener {

    private TextView signinStatusText;
    private TextView signinButton;
    private GridView gridView;
    private MemberGridAdapter adapter;
    private String groupId;
    private ArrayList<HashMap<String, Object>> memberList;

    private void initViews(View view) {
        signinStatusText = (TextView) view.findViewById(R.id.tv_daka);
        signinButton = (TextView) view.findViewById(R.id.btn_daka);
        signinButton.setOnClickListener(this);
        gridView = (GridView) view.findViewById(R.id.gridview);
        // A transparent selector and an empty item listener leave grid cells with no visible
        // reaction to taps.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }

        });
    }

    @Override
    protected View createView() {
        setTitleText(R.string.daka);
        View view = inflateView(R.layout.activity_signin, null);
        Bundle bundle = new Bundle();
        // The activity expects extras containing group_id; it is read before initViews and before
        // the first request, which needs it.
        bundle = getIntent().getExtras();
        groupId = bundle.getString("group_id");
        initViews(view);
        loadSigninMembers();
        return view;
    }

    @Override
    protected void handleEvent(EventType eventName, JSONObject obj) {
        // Both requests show a loading indicator first, so every reply dismisses it before
        // anything else.
        dismissLoading();
        if (eventName == EventType.EventSignInGroup) {
            // A successful sign-in puts the button into the same disabled grey state that a
            // sign_flag of 1 produces, calls MessageCounter's update with 1, and reloads the list
            // so the new signer appears.
            signinButton.setText(R.string.alsignin);
            signinButton.setTextColor(getResources().getColor(R.color.white));
            signinButton.setBackgroundResource(R.color.btn_grey_enable);
            signinButton.setEnabled(false);
            MessageCounter.getInstance(this).update(1);
            loadSigninMembers();
        }
        if (eventName == EventType.EventGetSigninMemberlist) {
            memberList = new ArrayList<HashMap<String, Object>>();
            if (obj.has("data") && !obj.isNull("data")) {
                JSONObject objJson;
                try {
                    // The data value is read as text and parsed, as member_list is below.
                    objJson = new JSONObject(obj.getString("data"));
                    // Only the string 1 disables the button; any other value leaves it as created,
                    // and nothing here enables it again.
                    if (objJson.getString("sign_flag").equals("1")) {
                        signinButton.setText(R.string.alsignin);
                        signinButton.setTextColor(getResources().getColor(R.color.white));
                        signinButton.setBackgroundResource(R.color.btn_grey_enable);
                        signinButton.setEnabled(false);
                    }
                    JSONArray jsonArr = new JSONArray(
                            objJson.getString("member_list"));
                    int count = jsonArr.length();
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            JSONObject item = jsonArr.getJSONObject(i);
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("ItemText", item.getString("nickname"));
                            map.put("ItemImage", item.getString("avatar"));
                            map.put("id", item.getString("member_id"));
                            // Every signer gets role 0, while the group detail screen passes each
                            // member's own role to MemberGridAdapter.
                            map.put("role", "0");
                            memberList.add(map);
                        }
                    } else {
                        // With no signers the status text is hidden, and it is not made visible
                        // again when signers appear later.
                        signinStatusText.setVisibility(View.GONE);
                    }
                    // The adapter is rebuilt on every reply, even when the list is empty.
                    adapter = new MemberGridAdapter(this, memberList);
                    gridView.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void signIn() {
        showLoading();
        ApiClient.getInstance(this).signInGroup(this,groupId);
    }

    public void loadSigninMembers() {
        showLoading();
        ApiClient.getInstance(this).getSigninMemberList(this,groupId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_daka:
                // After a successful sign-in the button is disabled, which keeps it from being
                // pressed again.
                signIn();
                break;
        }
    }

}
