/*
 * Collects a group name and description, sends them to create the group, and on success opens
 * SetUpGroupDetailActivity for the new group and closes itself. The submit action is the right
 * text view in the title bar. onClick validates both fields, stores them in fields and calls
 * createGroup, and handleEvent later passes on those stored values together with the group_id the
 * server returns.
 */
package com.evtetec.better.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.api.ApiClient;
import com.evtetec.better.api.EventType;
import com.evtetec.better.utils.AppUtils;

import org.json.JSONObject;

public class SetupGroupActivity extends BaseActivity2 implements OnClickListener {

    private EditText nameInput;
    private EditText descInput;
    private String groupName;
    private String description;

    private void createGroup(String grouname, String des) {
        showLoading();
        ApiClient.getInstance(this).setUpGroup(this,grouname, des);
    }

    private void initViews(View view) {
        getRightTextView().setOnClickListener(this);
        ImageView iamgeview = (ImageView) view.findViewById(R.id.iv);
        // 图片高度按屏幕宽度 640:294 的比例缩放
        LinearLayout.LayoutParams imageparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.getScreenWidth(this)
                * 294 / 640);
        // For example, a screen 1080 pixels wide gives 1080 * 294 / 640 = 496 pixels in integer
        // arithmetic; multiplying before dividing keeps the rounding loss under one pixel.
        iamgeview.setLayoutParams(imageparams);
        nameInput = (EditText) view.findViewById(R.id.et_groupname);
        descInput = (EditText) view.findViewById(R.id.et_description);
    }

    @Override
    protected View createView() {
        setTitleText(R.string.setupgroup);
        getRightTextView().setText(R.string.submit);
        View view = inflateView(R.layout.activity_setup_group, null);
        initViews(view);
        return view;
    }

    @Override
    protected void handleEvent(EventType eventName,
                               JSONObject obj) {
        dismissLoading();
        if (eventName == EventType.EventSetUpGroup) {
            if (obj.has("data") && !obj.isNull("data")) {
                try {
                    // The data value is read as a string and parsed again, so either a nested
                    // object or an object sent as text is accepted.
                    JSONObject objJson = new JSONObject(obj
                            .getString("data"));
                    Bundle bundle = new Bundle();
                    String groupId = objJson.getString("group_id");
                    // The keys name, des and group_id are the ones SetUpGroupDetailActivity reads
                    // from its extras.
                    bundle.putString("name", groupName);
                    bundle.putString("des", description);
                    bundle.putString("group_id", groupId);
                    AppUtils
                            .startActivity(this,
                                    SetUpGroupDetailActivity.class, bundle);
                    // Finishing here means that going back from the detail screen skips this form.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                hideKeyboard(v);
                groupName = nameInput.getText().toString();
                description = descInput.getText().toString();
                // Both fields are required; only an exactly empty string is rejected.
                if (groupName.equals("") || description.equals("")) {
                    showToast( "群名称和内容不能为空");
                } else {
                    createGroup(groupName, description);
                }
                break;
        }
    }

}
